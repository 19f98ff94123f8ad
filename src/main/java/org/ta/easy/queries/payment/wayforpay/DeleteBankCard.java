package org.ta.easy.queries.payment.wayforpay;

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
 * Deletes one saved bank card: DELETE card/{id}. The server answers 204 with no body when the
 * card is gone. Every HTTP answer goes to onSuccess with its code; only a network failure goes to
 * onFailure. Both arrive on an OkHttp worker thread.
 */
public class DeleteBankCard {
    public interface CustomCallback {
        void onSuccess(String value, int code);

        void onFailure(String error);
    }

    private final int mCardId;

    public DeleteBankCard(int cardId) {
        this.mCardId = cardId;
    }

    public void delete(final CustomCallback callback) {
        String url = String.format("https://%s/taxi/api/v2/customer/card/" + mCardId, TaxiService.getInstance().getIp());

        // No Context is given, so the device language is sent.
        Request request = new Request
                .Builder()
                .url(url)
                .header("Accept", "application/json")
                .header("Accept-Language", Locale.getDefault().getLanguage())
                .header("Authorization", "Bearer " + AppDB.getInstance().getDatabase().getMyinfoDAO().getAll().get(0).get_token())
                .delete()
                .build();

        new OkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callback.onFailure(String.valueOf(e.getMessage()));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String body = response.body() != null ? response.body().string() : "";
                int code = response.code();
                response.close();
                callback.onSuccess(body, code);
            }
        });
    }
}
