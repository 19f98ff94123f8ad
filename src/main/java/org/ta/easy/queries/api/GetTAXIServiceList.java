/*
 * Downloads the directory of taxi services, optionally near a position, and turns the reply into
 * TaxiService objects with Gson. The request carries no token or language, and each call builds
 * its own client with a whole-call timeout. Network errors, non-2xx codes, malformed JSON and an
 * empty body all end in onFailure with a message.
 */
package org.ta.easy.queries.api;

import android.content.Context;

import com.google.android.gms.maps.model.LatLng;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONObject;
import org.ta.easy.R;
import org.ta.easy.instances.TaxiService;

/**
 * Reads the directory of taxi services: GET {services_url}[?lat=&lng=], answered by a JSON array of
 * services (or an object holding it under "response"). The address is the system property
 * "org.ta.easy.services_url" when set, else the string resource services_url. Callbacks run on an
 * OkHttp worker thread.
 */
public class GetTAXIServiceList {
    public static final String URL_PROPERTY = "org.ta.easy.services_url";

    public interface CustomCallback {
        void onSuccess(List<TaxiService> services);

        void onFailure(String errorValue);
    }

    private final LatLng mPosition;
    private final int mTimeoutSeconds;
    private final Context ctx;

    public GetTAXIServiceList(LatLng position, int timeoutSeconds, Context context, TaxiServices.OnTaxiServiceTaskListener listener) {
        this.mPosition = position;
        this.mTimeoutSeconds = timeoutSeconds;
        this.ctx = context;
    }

    public void getTaxiList(final CustomCallback callback, TaxiServices.OnTaxiServiceTaskListener listener) {
        // The system property wins when it is set; otherwise the resource value is used as the
        // address.
        String address = System.getProperty(URL_PROPERTY, ctx.getString(R.string.services_url));
        HttpUrl.Builder url = HttpUrl.parse(address).newBuilder();
        // Without a position, no query parameters are added and the bare address is requested.
        if (mPosition != null) {
            url.addQueryParameter("lat", String.valueOf(mPosition.latitude))
                    .addQueryParameter("lng", String.valueOf(mPosition.longitude));
        }
        // callTimeout bounds the whole call from connect to reading the body. With 10, a slow call
        // ends in onFailure after 10 s; 0 means no limit.
        OkHttpClient client = new OkHttpClient.Builder().callTimeout(mTimeoutSeconds, TimeUnit.SECONDS).build();
        Request request = new Request.Builder().url(url.build()).header("Accept", "application/json").build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callback.onFailure(String.valueOf(e.getMessage()));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String body = response.body() == null ? "" : response.body().string();
                List<TaxiService> services;
                try {
                    // A non-2xx code is thrown so it shares the catch below, e.g. onFailure("HTTP
                    // 503").
                    if (!response.isSuccessful()) throw new IOException("HTTP " + response.code());
                    // Both shapes are accepted: a bare array passes through, and an object is
                    // unwrapped to its "response" array. An object without that key throws and
                    // reaches onFailure.
                    if (body.trim().startsWith("{")) body = new JSONObject(body).getJSONArray("response").toString();
                    services = new Gson().fromJson(body, new TypeToken<List<TaxiService>>() {
                    }.getType());
                    // Gson returns null for an empty body, which is reported as "empty answer".
                    if (services == null) throw new IOException("empty answer");
                } catch (Exception e) {
                    callback.onFailure(String.valueOf(e.getMessage()));
                    return;
                }
                callback.onSuccess(services);
            }
        });
    }
}
