package org.ta.easy.queries.payment.wayforpay;

import android.content.Context;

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
 * Loads the customer's saved bank cards: GET card. The reply body
 * {"status":true,"response":[{"id","number","default"}]} goes to onSuccess as it is; an HTTP
 * error or a network failure goes to onFailure. Both arrive on an OkHttp worker thread.
 */
public class GetBankCards {
    public interface CustomCallback {
        void onSuccess(String value);

        void onFailure(String error);
    }

    private final Context ctx;

    public GetBankCards(Context ctx) {
        this.ctx = ctx;
    }

    public void getBankCards(final CustomCallback callback) {
        String url = String.format("https://%s/taxi/api/v2/customer/card", TaxiService.getInstance().getIp());

        // "_" means no app language was chosen, so the device language is sent instead.
        String lang = ctx.getSharedPreferences("prefs", Context.MODE_PRIVATE).getString("lang_app", "_");
        if (lang.equals("_")) {
            lang = Locale.getDefault().getLanguage();
        }

        Request request = new Request
                .Builder()
                .url(url)
                .header("Accept", "application/json")
                .header("Accept-Language", lang)
                .header("Authorization", "Bearer " + AppDB.getInstance().getDatabase().getMyinfoDAO().getAll().get(0).get_token())
                .get()
                .build();

        new OkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callback.onFailure(String.valueOf(e.getMessage()));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String body = response.body() != null ? response.body().string() : "";
                if (response.isSuccessful()) {
                    callback.onSuccess(body);
                } else {
                    callback.onFailure("HTTP " + response.code());
                }
                response.close();
            }
        });
    }
}
