package org.ta.easy.queries.api.autocomplete;

import android.os.Handler;
import android.os.Looper;

import es.dmoral.toasty.Toasty;

import org.json.JSONException;
import org.json.JSONObject;
import org.ta.easy.AppDB;
import org.ta.easy.queries.api.utils.ServerFails;

/**
 * Records an address the geocoder does not know: POST address/undefined with
 * {"address","lat","lng"} (0, 0 when the customer does not know the point). The server answers
 * {"status":true,"response":{address object}}, which goes to onSuccess with the HTTP code. A
 * refusal (an error code) shows the server's message, as the sign-in calls do, and goes to
 * onError, like a network failure. Both arrive on an OkHttp thread.
 */
public class PostUndefined {
    public interface OnPostUndefined {
        void onSuccess(String value, int statusCode);

        void onError(ServerFails fails);
    }

    private final String address;
    private final double lat;
    private final double lng;

    public PostUndefined(String address, double lat, double lng) {
        this.address = address;
        this.lat = lat;
        this.lng = lng;
    }

    public void SendPostUndefined(final OnPostUndefined listener) {
        String json;
        try {
            json = new JSONObject().put("address", address == null ? "" : address).put("lat", lat).put("lng", lng).toString();
        } catch (JSONException e) {
            listener.onError(ServerFails.PARAMS_ERROR);
            return;
        }
        AddressApi.send(null, "POST", "address/undefined", json, new AddressApi.Reply() {
            @Override
            public void onReply(String body, int code) {
                if (code >= 200 && code < 300) {
                    listener.onSuccess(body, code);
                    return;
                }
                String message = body;
                try {
                    message = new JSONObject(body).optString("message", body);
                } catch (JSONException ignored) {
                }
                String text = message;
                new Handler(Looper.getMainLooper()).post(() -> Toasty.error(AppDB.getContext(), text).show());
                listener.onError(ServerFails.fromHttpCode(code));
            }

            @Override
            public void onFailure(String error) {
                listener.onError(ServerFails.SERVER_ERROR);
            }
        });
    }
}
