package org.ta.easy.queries.api;

import android.content.Context;

import org.ta.easy.queries.api.autocomplete.AddressApi;

/**
 * The customer's saved addresses: GET address/favorites. The reply
 * {"status":true,"response":[{"id","type":"home"|"work"|"favorite","name","address":{...}}]} goes
 * to onSucess as it is; an HTTP error or a network failure to onFailure (OkHttp thread).
 */
public class GetFavoritesAdress {
    public interface CustomCallback {
        void onSucess(String value);

        void onFailure(String errorValue);
    }

    private final Context ctx;

    public GetFavoritesAdress(Context ctx) {
        this.ctx = ctx;
    }

    public void getAutFav(final CustomCallback callback) {
        AddressApi.send(ctx, "GET", "address/favorites", null, new AddressApi.Success() {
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
