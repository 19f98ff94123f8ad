package org.ta.easy.utils.net;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.Locale;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

import org.ta.easy.instances.TaxiService;

/**
 * GET https://{ip}/taxi/api/v2/customer/settings with the customer's bearer token. Every HTTP answer
 * but a server error (5xx) goes to onSucess with its body (a body without "response" tells the
 * caller to sign in again); a server error and a failed connection go to onFailure. Both arrive on
 * the main thread.
 */
public class GetSettingNew {
    private final String token;
    private final Context ctx;
    private final String path;

    public interface CustomCallback {
        void onSucess(String body);

        void onFailure(String errorValue);
    }

    public GetSettingNew(String bearerToken, Context context) {
        this(bearerToken, context, "settings");
    }

    GetSettingNew(String bearerToken, Context context, String path) {
        this.token = bearerToken;
        this.ctx = context;
        this.path = path;
    }

    public void get(final CustomCallback callback) {
        String lang = ctx.getSharedPreferences("prefs", 0).getString("lang_app", "_");
        if (lang.equals("_")) {
            lang = Locale.getDefault().getLanguage();
        }
        Request request = new Request.Builder()
                .url(String.format("https://%s/taxi/api/v2/customer/%s", TaxiService.getInstance().getIp(), path))
                .header("Accept", "application/json")
                .header("Accept-Language", lang)
                .header("Authorization", "Bearer " + token)
                .build();
        Handler main = new Handler(Looper.getMainLooper());
        OkAsyncPost.CLIENT.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                main.post(() -> callback.onFailure(String.valueOf(e.getMessage())));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String body = OkAsyncPost.bodyOf(response);
                if (response.code() >= 500) {
                    main.post(() -> callback.onFailure("HTTP " + response.code()));
                } else {
                    main.post(() -> callback.onSucess(body));
                }
            }
        });
    }
}
