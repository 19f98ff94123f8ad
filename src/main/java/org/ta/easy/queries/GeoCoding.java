/*
 * Reverse geocoding runs the moment the object is built: the constructor picks the language,
 * builds the URL and bearer header, and enqueues the call. Each outcome reaches the listener
 * exactly once. Transport failures, non-2xx codes and unparsable bodies go to onError.
 */
package org.ta.easy.queries;

import android.content.Context;

import com.google.android.gms.maps.model.LatLng;

import java.io.IOException;
import java.util.Locale;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONObject;
import org.ta.easy.AppDB;
import org.ta.easy.bd_data.MyInfo;
import org.ta.easy.instances.TaxiService;
import org.ta.easy.queries.api.utils.ServerFails;

/**
 * Reverse geocoding of one point, sent as soon as it is constructed: GET
 * https://{ip}/taxi/api/v2/customer/address/geocode?lat=&lng=&lang=. A "status" true answer gives
 * the "response" address object as JSON to onSuccess; status false gives the server's message to
 * OutOfArea. Callbacks run on an OkHttp worker thread.
 */
public class GeoCoding {

    public interface GeoCodingListener {
        void onSuccess(String address);

        void onError(ServerFails fails);

        void OutOfArea(String message);
    }

    public GeoCoding(Context context, LatLng point, final GeoCodingListener listener) {
        // "_" is the stored default meaning no app language was chosen, so the device language
        // goes into both the query and the Accept-Language header.
        String lang = context.getSharedPreferences("prefs", 0).getString("lang_app", "_");
        if (lang.equals("_")) {
            lang = Locale.getDefault().getLanguage();
        }
        HttpUrl url = HttpUrl.parse(String.format("https://%s/taxi/api/v2/customer/address/geocode", TaxiService.getInstance().getIp()))
                .newBuilder()
                .addQueryParameter("lat", String.valueOf(point.latitude))
                .addQueryParameter("lng", String.valueOf(point.longitude))
                .addQueryParameter("lang", lang)
                .build();
        // MyInfo row 1 is where the auth flow stores the token. With no row, the header is "Bearer
        // " followed by an empty token.
        MyInfo myInfo = AppDB.getInstance().getDatabase().getMyinfoDAO().getById(1L);
        Request request = new Request.Builder()
                .url(url)
                .header("Accept", "application/json")
                .header("Accept-Language", lang)
                .header("Authorization", "Bearer " + (myInfo == null ? "" : myInfo.get_token()))
                .build();
        // enqueue returns at once, so the constructor never blocks. A fresh client is made for
        // each lookup.
        new OkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                listener.onError(ServerFails.SERVER_ERROR);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read before the code check because OkHttp lets it be consumed only
                // once.
                String body = response.body() == null ? "" : response.body().string();
                if (!response.isSuccessful()) {
                    listener.onError(ServerFails.fromHttpCode(response.code()));
                    return;
                }
                JSONObject root;
                try {
                    root = new JSONObject(body);
                } catch (Exception e) {
                    listener.onError(ServerFails.SERVER_ERROR);
                    return;
                }
                // A true status without a "response" object also goes to OutOfArea, with an empty
                // message when "message" is missing.
                if (root.optBoolean("status", false) && root.optJSONObject("response") != null) {
                    listener.onSuccess(root.optJSONObject("response").toString());
                } else {
                    listener.OutOfArea(root.optString("message", ""));
                }
            }
        });
    }
}
