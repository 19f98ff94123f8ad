package org.ta.easy.queries.api;

import android.content.Context;
import android.net.Uri;

import com.google.android.gms.maps.model.LatLng;

import org.ta.easy.instances.TaxiService;
import org.ta.easy.queries.api.autocomplete.AddressApi;

/**
 * Address suggestions for typed text: GET address/autocomplete?query=&sessionToken=&lang=&lat=&lng=
 * (lat/lng = the service position, to rank nearby places first). The reply
 * {"status":true,"response":[{address object}, ...]} goes to onSucess as it is. An entry that still
 * needs a details lookup has a placeId and no coordinate.
 */
public class GetNewGeoCode {
    public interface CustomCallback {
        void onSucess(String value);

        void onFailure(String errorValue);
    }

    private final Context ctx;
    private final String text;
    private final String token;
    private final String lang;

    public GetNewGeoCode(Context ctx, String text, String token, String lang) {
        this.ctx = ctx;
        this.text = text;
        this.token = token;
        this.lang = lang;
    }

    public void getAutCompl(final CustomCallback callback) {
        String path = "address/autocomplete?query=" + Uri.encode(text) + "&sessionToken=" + Uri.encode(token)
                + "&lang=" + Uri.encode(lang);
        LatLng position = TaxiService.getInstance().getLatLng();
        if (position != null) {
            path += "&lat=" + position.latitude + "&lng=" + position.longitude;
        }
        AddressApi.send(ctx, "GET", path, null, new AddressApi.Success() {
            @Override
            public void onSuccess(String body) {
                callback.onSucess(body);
            }

            @Override
            public void onFailure(String error) {
                callback.onFailure(error);
            }
        });
    }
}
