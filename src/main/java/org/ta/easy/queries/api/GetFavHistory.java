package org.ta.easy.queries.api;

import android.content.Context;

import org.ta.easy.queries.api.autocomplete.AddressApi;

/**
 * Addresses of the customer's past orders, newest first: GET address/history. The reply
 * {"status":true,"response":[{address object}, ...]} goes to onSuccess as it is; an HTTP error or a
 * network failure to onFailure (OkHttp thread).
 */
public class GetFavHistory {
    public interface CustomCallback {
        void onSuccess(String value);

        void onFailure(String errorValue);
    }

    private final Context ctx;

    public GetFavHistory(Context ctx) {
        this.ctx = ctx;
    }

    public void getHis(final CustomCallback callback) {
        AddressApi.send(ctx, "GET", "address/history", null, new AddressApi.Success() {
            @Override
            public void onSuccess(String body) {
                callback.onSuccess(body);
            }

            @Override
            public void onFailure(String error) {
                callback.onFailure(error);
            }
        });
    }
}
