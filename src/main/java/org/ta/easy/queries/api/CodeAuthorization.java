package org.ta.easy.queries.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import es.dmoral.toasty.Toasty;

import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;
import org.ta.easy.R;
import org.ta.easy.instances.TaxiService;
import org.ta.easy.queries.api.utils.ServerFails;
import org.ta.easy.utils.net.OkAsyncPost;

/**
 * Asks the service to send a sign-in code to the phone as soon as it is constructed, with the
 * captcha token held by TaxiService. Results arrive on the main thread.
 */
public class CodeAuthorization {

    /**
     * What to send. viaCall true asks for the code by a call ("/call") instead of an SMS ("/sms").
     */
    public static class Message {
        final Context context;
        final TaxiService service;
        final String phone;
        final boolean viaCall;

        public Message(Context context, TaxiService service, String phone, boolean viaCall) {
            this.context = context;
            this.service = service;
            this.phone = phone;
            this.viaCall = viaCall;
        }
    }

    public interface OnGetSMSTaskListener {
        void onSuccess(String phone, String code);

        /**
         * A null failure means the server's own message has already been shown.
         */
        void onError(ServerFails fail);
    }

    public CodeAuthorization(final Message message, final OnGetSMSTaskListener listener) {
        Context context = message.context;
        Handler main = new Handler(Looper.getMainLooper());
        String url = String.format("https://%s/taxi/api/v2/customer/service/%s/%s",
                message.service.getIp(), message.service.getId(), message.viaCall ? "call" : "sms");
        String token = TaxiService.getInstance().get_UserResponseToken();
        JSONObject params = new JSONObject();
        try {
            params.put("phone", message.phone);
            params.put("captcha", token == null ? "" : token.trim());
        } catch (JSONException ignored) {
        }
        OkAsyncPost service = new OkAsyncPost(url);
        service.addHeader("Content-Type", "application/json");
        // "_" means no app language was chosen, so the device language is sent instead.
        String lang = context.getSharedPreferences("prefs", 0).getString("lang_app", "_");
        if (lang.equals("_")) {
            lang = Locale.getDefault().getLanguage();
        }
        service.addHeader("Accept-Language", lang);
        service.addBodyString(params.toString());
        service.doRequest_andCode(new OkAsyncPost.CustomCallback2() {
            @Override
            public void onSucess(String body, int code) {
                main.post(() -> {
                    try {
                        JSONObject root = new JSONObject(body);
                        if (code >= 200 && code < 300 && root.optBoolean("status", false)) {
                            JSONObject response = root.optJSONObject("response");
                            listener.onSuccess(message.phone, response == null ? "" : response.optString("code", ""));
                        } else if (root.has("error")) {
                            String text = root.getJSONObject("error").optString("message", context.getString(R.string.server_error));
                            Toasty.error(context, text, Toast.LENGTH_SHORT).show();
                            listener.onError(null);
                        } else {
                            listener.onError(ServerFails.SERVER_ERROR);
                        }
                    } catch (Exception e) {
                        listener.onError(ServerFails.SERVER_ERROR);
                    }
                });
            }

            @Override
            public void onFailure(String errorValue) {
                main.post(() -> listener.onError(ServerFails.SERVER_ERROR));
            }
        });
    }
}
