/*
 * Requests the trip-sharing link of one order with an authenticated GET and passes the raw reply
 * text to a callback. The headers hold JSON accept and content type, the app's language setting or
 * else the device language, and the bearer token of the first stored customer record. Only a 2xx
 * status counts as success; a build error, a network error or any other status goes to onFailure.
 */
package org.ta.easy.utils.net;

import android.content.Context;

import java.io.IOException;
import java.util.Locale;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

import org.ta.easy.AppDB;
import org.ta.easy.instances.TaxiService;

/**
 * Asks the server for a link that lets others follow the trip of an order. The callbacks run on an
 * OkHttp worker thread.
 */
public class GetSharing {

    public interface CustomCallback {
        void onSuccess(String value);

        void onFailure(String ErrorValue);
    }

    private final int orderId;
    private final Context context;

    public GetSharing(int orderId, Context context) {
        this.orderId = orderId;
        this.context = context;
    }

    public void getOrders(CustomCallback callback) {
        String url = String.format("https://%s/taxi/api/v2/customer/order/" + orderId + "/share", TaxiService.getInstance().getIp());
        String lang = context.getSharedPreferences("prefs", Context.MODE_PRIVATE).getString("lang_app", "_");
        if (lang.equals("_")) lang = Locale.getDefault().getLanguage();
        Request request;
        try {
            request = new Request.Builder()
                    .url(url)
                    .header("Accept", "application/json")
                    .header("Content-Type", "application/json")
                    .header("Accept-Language", lang)
                    .header("Authorization", "Bearer " + AppDB.getInstance().getDatabase().getMyinfoDAO().getAll().get(0).get_token())
                    .build();
        } catch (Exception e) {
            // An empty customer table (get(0) throws) or a malformed URL ends here before anything
            // is sent, and the exception message is passed on.
            callback.onFailure(e.getMessage());
            return;
        }
        OkAsyncPost.CLIENT.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callback.onFailure(e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String body = response.body() != null ? response.body().string() : "";
                if (response.isSuccessful()) {
                    callback.onSuccess(body);
                } else {
                    // A non-2xx reply is reported as the code, a space and the body, for example
                    // "404 " followed by the server's text.
                    callback.onFailure(response.code() + " " + body);
                }
            }
        });
    }
}
