package org.ta.easy.queries.api;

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

import org.ta.easy.AppDB;
import org.ta.easy.instances.TaxiService;

/**
 * Loads the free drivers of one car type near a point: GET drivers/near?lat=&lng=&carType=. The
 * reply {"status":true,"response":[{"id","fullName","img","phone","call","lat","lng","azimuth",
 * "car":{"model","color","plateNumber","img"}}]} goes to onSucess as it is (see NearDriver); an
 * HTTP error or a network failure goes to onFailure. Both arrive on an OkHttp worker thread.
 */
public class GetNearDriver {
    public interface CustomCallback {
        void onSucess(String value);

        void onFailure(String ErrorValue);
    }

    private final LatLng mLocation;
    private final int mCarType;
    private final Context ctx;

    public GetNearDriver(LatLng location, int carType, Context ctx) {
        this.mLocation = location;
        this.mCarType = carType;
        this.ctx = ctx;
    }

    public void GetNearDriver(final CustomCallback callback) {
        HttpUrl url = HttpUrl.get(String.format("https://%s/taxi/api/v2/customer/drivers/near", TaxiService.getInstance().getIp()))
                .newBuilder()
                .addQueryParameter("lat", String.valueOf(mLocation.latitude))
                .addQueryParameter("lng", String.valueOf(mLocation.longitude))
                .addQueryParameter("carType", String.valueOf(mCarType))
                .build();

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
                    callback.onSucess(body);
                } else {
                    callback.onFailure("HTTP " + response.code());
                }
                response.close();
            }
        });
    }
}
