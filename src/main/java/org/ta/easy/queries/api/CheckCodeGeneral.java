package org.ta.easy.queries.api;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;

import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;
import org.ta.easy.AppDB;
import org.ta.easy.bd_data.MyInfo;
import org.ta.easy.instances.TaxiService;
import org.ta.easy.instances.code.TokenCheckCodeBase;
import org.ta.easy.queries.api.utils.ServerFails;
import org.ta.easy.utils.net.OkAsyncPost;

/**
 * Sends phone, code, captcha token and the push token to the auth endpoint as soon as it is
 * constructed, like CheckCode. A reply with status true and a token is stored in MyInfo row 1
 * (token, phone, code) and its raw body goes to onSuccess. With anyStatus a readable reply with
 * status false also goes to onSuccess, so the caller decides; without it, or from a server error
 * (5xx), that reply is an error. Callbacks run on an OkHttp worker thread.
 */
public class CheckCodeGeneral {
    private final String mPhone;
    private final String mCode;
    private final OnCheckCodeGeneralTaskListener mListener;

    public CheckCodeGeneral(Context context, String phone, String code, String captcha, boolean anyStatus, OnCheckCodeGeneralTaskListener listener) {
        mListener = listener;
        mPhone = phone;
        mCode = code;
        String url = String.format("https://%s/taxi/api/v2/customer/service/%s/auth",
                TaxiService.getInstance().getIp(), TaxiService.getInstance().getId());
        JSONObject params = new JSONObject();
        try {
            params.put("phone", mPhone);
            params.put("password", mCode);
            params.put("captcha", captcha);
            params.put("push_token", TaxiService.getInstance().getPushToken());
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
        OkAsyncPost service = new OkAsyncPost(url);
        service.addHeader("Content-Type", "application/json");
        String lang = context.getSharedPreferences("prefs", 0).getString("lang_app", "_");
        if (lang.equals("_")) {
            lang = Locale.getDefault().getLanguage();
        }
        service.addHeader("Accept-Language", lang);
        service.addBodyString(params.toString());
        service.doRequest_andCode(new OkAsyncPost.CustomCallback2() {
            @Override
            public void onSucess(String data, int code) {
                TokenCheckCodeBase answer;
                try {
                    answer = new Gson().fromJson(data, TokenCheckCodeBase.class);
                } catch (Exception e) {
                    answer = null;
                }
                if (answer == null) {
                    mListener.onError(ServerFails.fromHttpCode(code));
                    return;
                }
                if (answer.getStatus() && answer.getTokenCheckCode() != null && answer.getTokenCheckCode().getToken() != null) {
                    saveToken(answer.getTokenCheckCode().getToken());
                    mListener.onSuccess(data);
                } else if (anyStatus && code < 500) {
                    mListener.onSuccess(data);
                } else {
                    mListener.onError(code >= 400 ? ServerFails.fromHttpCode(code) : ServerFails.PARAMS_ERROR);
                }
            }

            @Override
            public void onFailure(String ErrorValue) {
                Log.d("CheckCodeGeneral", "onFailure " + ErrorValue);
                mListener.onError(ServerFails.HTTP_TIMEOUT);
            }
        });
    }

    private void saveToken(String token) {
        MyInfo myInfo = AppDB.getInstance().getDatabase().getMyinfoDAO().getById(1);
        if (myInfo == null) {
            myInfo = new MyInfo();
            myInfo.setId(1);
        }
        myInfo.set_token(token);
        myInfo.set_phone(mPhone);
        myInfo.set_sms(mCode);
        AppDB.getInstance().getDatabase().getMyinfoDAO().insert(myInfo);
    }

    public interface OnCheckCodeGeneralTaskListener {
        void onSuccess(String result);

        void onError(ServerFails failType);
    }
}
