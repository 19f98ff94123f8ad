/*
 * Sends one DELETE for a driver's offer and reports the result through CustomCallback. delete
 * builds the URL from the service host, sets the JSON headers and attaches the token of the first
 * stored MyInfo row. A failure while building the request reaches onFailure at once on the
 * caller's thread. A network failure reaches onFailure later, and any response goes to onSuccess
 * with its body and code.
 */
package org.ta.easy.auction.auction.request;

import java.io.IOException;
import java.util.Locale;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.ta.easy.AppDB;
import org.ta.easy.instances.TaxiService;

/**
 * Declines a driver's auction offer (DELETE offer/{id}). It gets no Context, so the language sent
 * is the device's. Any HTTP answer goes to onSuccess with its code; the callbacks run on an OkHttp
 * worker thread.
 */
public class OfferDecline {

    public interface CustomCallback {
        void onSuccess(String value, int code);

        void onFailure(String ErrorValue);
    }

    private final Integer offerId;

    public OfferDecline(Integer offerId) {
        this.offerId = offerId;
    }

    public void delete(CustomCallback callback) {
        // offerId is joined to the pattern before String.format adds the host, so a null id gives
        // the path offer/null.
        String url = String.format("https://%s/taxi/api/v2/customer/offer/" + offerId, TaxiService.getInstance().getIp());
        Request request;
        // The token lookup is inside the try: an empty my_info table makes get(0) throw, and that
        // comes back through onFailure instead of propagating.
        try {
            request = new Request.Builder()
                    .url(url)
                    .delete()
                    .header("Accept", "application/json")
                    .header("Content-Type", "application/json")
                    .header("Accept-Language", Locale.getDefault().getLanguage())
                    .header("Authorization", "Bearer " + AppDB.getInstance().getDatabase().getMyinfoDAO().getAll().get(0).get_token())
                    .build();
        } catch (Exception e) {
            callback.onFailure(e.getMessage());
            return;
        }
        // Every call creates its own OkHttpClient and sends the request asynchronously.
        new OkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callback.onFailure(e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // string() reads the whole body; a response without a body is reported with an
                // empty string.
                String body = response.body() != null ? response.body().string() : "";
                callback.onSuccess(body, response.code());
            }
        });
    }
}
