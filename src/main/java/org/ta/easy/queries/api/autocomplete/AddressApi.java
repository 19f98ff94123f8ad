package org.ta.easy.queries.api.autocomplete;

import android.content.Context;

import androidx.annotation.NonNull;

import java.io.IOException;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.ta.easy.AppDB;
import org.ta.easy.bd_data.MyInfo;
import org.ta.easy.instances.TaxiService;

/**
 * Sends one call of the address API (https://ip/taxi/api/v2/customer/address/...) with the
 * customer's token and language. The reply arrives on an OkHttp worker thread.
 */
public final class AddressApi {

    /** onReply gets the body and HTTP code of every reply; only an I/O error goes to onFailure. */
    public interface Reply {
        void onReply(String body, int code);

        void onFailure(String error);
    }

    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    private static final OkHttpClient CLIENT = new OkHttpClient.Builder()
            .connectTimeout(20, TimeUnit.SECONDS)
            .readTimeout(20, TimeUnit.SECONDS)
            .build();

    private AddressApi() {
    }

    /**
     * @param ctx  for the app language in prefs "lang_app"; null uses the device language
     * @param path below /customer/, query already encoded, e.g. "address/history"
     * @param json the body of a POST or PUT, null for GET and DELETE
     */
    public static void send(Context ctx, String method, String path, String json, Reply reply) {
        String lang = ctx == null ? "_" : ctx.getSharedPreferences("prefs", Context.MODE_PRIVATE).getString("lang_app", "_");
        if (lang.equals("_")) {
            lang = Locale.getDefault().getLanguage();
        }
        Request.Builder request = new Request.Builder()
                .url(String.format("https://%s/taxi/api/v2/customer/%s", TaxiService.getInstance().getIp(), path))
                .header("Accept", "application/json")
                .header("Accept-Language", lang)
                .method(method, json == null ? null : RequestBody.create(json, JSON));
        MyInfo myInfo = AppDB.getInstance().getDatabase().getMyinfoDAO().getById(1);
        if (myInfo != null && myInfo.get_token() != null) {
            request.header("Authorization", "Bearer " + myInfo.get_token());
        }
        CLIENT.newCall(request.build()).enqueue(new Callback() {
            @Override
            public void onFailure(@NonNull Call call, @NonNull IOException e) {
                reply.onFailure(String.valueOf(e.getMessage()));
            }

            @Override
            public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
                try (ResponseBody body = response.body()) {
                    reply.onReply(body == null ? "" : body.string(), response.code());
                }
            }
        });
    }

    /** For callers that take only a 2xx reply as success: other codes go to onFailure. */
    public abstract static class Success implements Reply {
        public abstract void onSuccess(String body);

        @Override
        public void onReply(String body, int code) {
            if (code >= 200 && code < 300) {
                onSuccess(body);
            } else {
                onFailure("HTTP " + code + " " + body);
            }
        }
    }
}
