/*
 * Sends one POST with the body {"accepted":true} to the customer privacy-policy endpoint and hands
 * the outcome to the listener. A reply body goes to onSuccess with its HTTP code, and a request
 * failure goes to onError.
 */
package org.ta.easy.queries.api.privacy;

import org.json.JSONObject;
import org.ta.easy.AppDB;
import org.ta.easy.instances.TaxiService;
import org.ta.easy.queries.api.utils.ServerFails;
import org.ta.easy.utils.net.OkAsyncPost;

/**
 * Records on the server that the signed-in customer accepted the service's privacy policy.
 */
public class PostPrivacyPolicy {

    public interface OnPostPrivacyPolicyListener {
        void onSuccess(String message, int code);

        void onError(ServerFails fails);
    }

    public void SendPostPrivacyPolicy(final OnPostPrivacyPolicyListener listener) {
        String url = String.format("https://%s/taxi/api/v2/customer/privacy-policy", TaxiService.getInstance().getIp());
        OkAsyncPost service = new OkAsyncPost(url);
        service.addHeader("Content-Type", "application/json");
        // The token is read from the stored customer row with id 1, so that row must exist before
        // this runs, which means after sign-in.
        service.addHeader("Authorization", "Bearer " + AppDB.getInstance().getDatabase().getMyinfoDAO().getById(1L).get_token());
        service.addBodyString("{\"accepted\":true}");
        service.doRequest_andCode(new OkAsyncPost.CustomCallback2() {
            @Override
            public void onSucess(String body, int code) {
                JSONObject root = null;
                try {
                    root = new JSONObject(body);
                } catch (Exception ignored) {
                }
                // For a JSON body, the "message" field is sent, or the raw body when that field is
                // absent. A body that is not JSON is passed on unchanged.
                listener.onSuccess(root == null ? body : root.optString("message", body), code);
            }

            @Override
            public void onFailure(String errorValue) {
                // The failure text is dropped, and every failure is reported as SERVER_ERROR.
                listener.onError(ServerFails.SERVER_ERROR);
            }
        });
    }
}
