package org.ta.easy.queries.api;

import android.content.Context;
import android.net.Uri;

import org.ta.easy.queries.api.autocomplete.AddressApi;

/**
 * Full address of a suggestion: GET address/details?placeId=&sessionToken=&lang=. The reply
 * {"status":true,"response":{address object with coordinate and geocode}} goes to onSucess as it
 * is; it also ends the autocomplete session.
 */
public class GetNewDetailGeoCode {
    public interface CustomCallback {
        void onSucess(String value);

        void onFailure(String errorValue);
    }

    private final Context ctx;
    private final String placeId;
    private final String token;
    private final String lang;

    public GetNewDetailGeoCode(Context ctx, String placeId, String token, String lang) {
        this.ctx = ctx;
        this.placeId = placeId;
        this.token = token;
        this.lang = lang;
    }

    public void getAutDetailCompl(final CustomCallback callback) {
        String path = "address/details?placeId=" + Uri.encode(placeId) + "&sessionToken=" + Uri.encode(token)
                + "&lang=" + Uri.encode(lang);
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
