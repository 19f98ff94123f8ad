/*
 * Fetches the customer's VoIP settings through GetSettingNew with the path "voip/settings" and
 * narrows the reply to its "response" object. Because GetSettingNew posts its results to the main
 * looper, both callbacks here also run on the main thread.
 */
package org.ta.easy.utils.net;

import android.content.Context;

import org.json.JSONObject;
import org.ta.easy.AppDB;

/**
 * GET https://{ip}/taxi/api/v2/customer/voip/settings with the customer's bearer token: the SIP
 * server account of the customer. onSuccess gets the "response" object as JSON.
 */
public class GetSettingsServerVoip {
    private final Context ctx;

    public interface CustomCallback {
        void onSuccess(String json);

        void onFailure(String errorValue);
    }

    public GetSettingsServerVoip(Context context) {
        this.ctx = context;
    }

    public void get(final CustomCallback callback) {
        // The token comes from the stored customer record with id 1.
        String token = AppDB.getInstance().getDatabase().getMyinfoDAO().getById(1L).get_token();
        new GetSettingNew(token, ctx, "voip/settings").get(new GetSettingNew.CustomCallback() {
            @Override
            public void onSucess(String body) {
                try {
                    callback.onSuccess(new JSONObject(body).getJSONObject("response").toString());
                } catch (Exception e) {
                    // GetSettingNew treats 4xx replies as success, so a body that is not JSON or
                    // lacks "response" lands here and the raw body is forwarded as the error.
                    callback.onFailure(body);
                }
            }

            @Override
            public void onFailure(String errorValue) {
                callback.onFailure(errorValue);
            }
        });
    }
}
