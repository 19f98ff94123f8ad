/*
 * Asks the server to place a verification call to a phone number and passes back the code from the
 * reply. A JSON POST carries the phone and the captcha token held by the TaxiService singleton,
 * along with the user's app language. Results reach the callback on the UI thread through the
 * context cast to Activity, so the context must be an Activity. A null status in onError means the
 * server's error message has already been shown as a toast; SERVER_ERROR covers every other
 * failure.
 */
package org.ta.easy.queries.api.sign_up;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.widget.Toast;

import es.dmoral.toasty.Toasty;

import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;
import org.ta.easy.R;
import org.ta.easy.instances.TaxiService;
import org.ta.easy.queries.api.utils.ServerFails;
import org.ta.easy.utils.net.OkAsyncPost;

public class CallInSms {
    private final String phone;
    private final Context context;

    public CallInSms(String phone, Context context) {
        this.phone = phone;
        this.context = context;
    }

    public interface OnGetSMSFromCall {
        void onSuccess(String phone, String sms);
        void onError(ServerFails status);
    }

    public void getSmsFromCall(final OnGetSMSFromCall onGetSMSFromCall) {
        String userResponseToken = TaxiService.getInstance().get_UserResponseToken();
        String url = String.format("https://%s/taxi/api/v2/customer/service/" + TaxiService.getInstance().getId() + "/call",
                TaxiService.getInstance().getIp());

        JSONObject params = new JSONObject();
        try {
            // The leading plus is dropped, e.g. "+380501234567" is sent as "380501234567".
            params.put("phone", phone.replace("+", ""));
            // Only JSONException is caught here, so a null captcha token throws
            // NullPointerException from the trim call to the caller.
            params.put("captcha", userResponseToken.trim());
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }

        final String reqUrl = String.format(url);

        OkAsyncPost okAsyncPost = new OkAsyncPost(reqUrl);
        okAsyncPost.addHeader("Content-Type", "application/json");
        SharedPreferences prefs = context.getSharedPreferences("prefs", Context.MODE_PRIVATE);
        String languageToUse = prefs.getString("lang_app", "_");
        if (languageToUse.equals("_")) languageToUse = Locale.getDefault().getLanguage();
        okAsyncPost.addHeader("Accept-Language", languageToUse);
        okAsyncPost.addBodyString(params.toString());

        okAsyncPost.doRequest_andCode(new OkAsyncPost.CustomCallback2() {
            @Override
            public void onSucess(String responseValue, int responseCode) {
                ((Activity) context).runOnUiThread(() -> {
                    // Both 200 and 204 count as success. A null or empty body, as a 204 has,
                    // yields onSuccess with an empty code.
                    if (responseCode == 204 || responseCode == 200) {
                        if (responseValue != null) {
                            if (!responseValue.equals("")) {
                                try {
                                    JSONObject jsonObject = new JSONObject(responseValue);
                                    // A missing "status" counts as false; a true status with no
                                    // "code" in "response" passes an empty string.
                                    boolean status = jsonObject.optBoolean("status", false);
                                    if (status) {
                                        JSONObject resp = jsonObject.getJSONObject("response");
                                        String smsCode = resp.optString("code", "");
                                        onGetSMSFromCall.onSuccess(phone,smsCode);
                                    } else {
                                        onGetSMSFromCall.onError(ServerFails.SERVER_ERROR);
                                    }
                                } catch (JSONException e) {
                                    onGetSMSFromCall.onError(ServerFails.SERVER_ERROR);
                                }
                            } else {
                                onGetSMSFromCall.onSuccess(phone,"");
                            }
                        } else {
                            onGetSMSFromCall.onSuccess(phone,"");
                        }
                    } else {
                        // Проверяем: есть ли сообщение в JSON
                        try {
                            // Non-success replies are expected to carry {"error":{"message":...}}.
                            // A missing message falls back to the server_error string resource. A
                            // body that is not JSON, or has no "error" object, gives SERVER_ERROR
                            // with no toast.
                            JSONObject root = new JSONObject(responseValue);
                            JSONObject errorObj = root.getJSONObject("error");
                            String message = errorObj.optString("message", context.getString(R.string.server_error));
                            ((Activity) context).runOnUiThread(() ->
                                    Toasty.error(context, message, Toast.LENGTH_SHORT).show()
                            );
                            // Null tells the caller that the toast already informed the user.
                            onGetSMSFromCall.onError(null);
                        } catch (Exception e) {
                            onGetSMSFromCall.onError(ServerFails.SERVER_ERROR);
                        }
                    }
                });
            }

            @Override
            public void onFailure(String ErrorValue) {
                ((Activity) context).runOnUiThread(() -> onGetSMSFromCall.onError(ServerFails.SERVER_ERROR));
            }
        });
    }
}
