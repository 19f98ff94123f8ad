/*
 * Sends the phone, code and captcha token to the service's auth endpoint. On a reply that parses,
 * it stores the returned token with the phone and code in customer row 1. The request starts from
 * the constructor. The listener gets onSuccess after the save, or onError(SERVER_ERROR) on a
 * network failure or a reply that cannot be read.
 */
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

public class CheckCode {
    Context ctx;
    private String mPhone;
    private String mCode;
    private final OnCheckCodeTaskListener mListener;

    public CheckCode(Context context, String phone, String code, String token, OnCheckCodeTaskListener listener) {
        mListener = listener;
        mPhone = phone;
        mCode = code;
        ctx = context;
        String url = "https://%s/taxi/api/v2/customer/service/" + TaxiService.getInstance().getId();
        url = url + "/auth";
        url = String.format(url, TaxiService.getInstance().getIp());
        JSONObject params;
        params = new JSONObject();
        try {
            params.put("phone", mPhone);
            params.put("password", mCode);
            params.put("captcha", token);
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
        String urls = String.format(url);
        OkAsyncPost service = new OkAsyncPost(urls);
        service.addHeader("Content-Type", "application/json");
        // "_" marks no saved app language, and the device language (for example "en") is sent
        // instead.
        String lang = context.getSharedPreferences("prefs", 0).getString("lang_app", "_");
        if (lang.equals("_")) {
            lang = Locale.getDefault().getLanguage();
        }
        service.addHeader("Accept-Language", lang);
        service.addBodyString(params.toString());
        service.doRequest_andCode(new OkAsyncPost.CustomCallback2() {


            @Override
            public void onSucess(String data, int code) {
                try {
                    TokenCheckCodeBase tokenCheckCodeBaseSerial = new Gson().fromJson(data, TokenCheckCodeBase.class);
                    MyInfo myInfo = new MyInfo();
                    myInfo.setId(1);

                    // Row 1 is reused when the table has any rows, so only the token, phone and
                    // code change and the other fields are kept.
                    if (AppDB.getInstance().getDatabase().getMyinfoDAO().getAll().size() > 0) {
                        myInfo = AppDB.getInstance().getDatabase().getMyinfoDAO().getById(1);
                    } else {
                        myInfo.setId(1);
                    }
                    // A reply without the token object throws here. The catch below reports it as
                    // SERVER_ERROR, and nothing is saved.
                    myInfo.set_token(tokenCheckCodeBaseSerial.getTokenCheckCode().getToken());
                    myInfo.set_phone(mPhone);
                    myInfo.set_sms(mCode);
                    Log.d("MYINFO CheckCode ", "onSucess 88 " + myInfo.getService_id());
                    AppDB.getInstance().getDatabase().getMyinfoDAO().insert(myInfo);
                    if (mListener != null) {
                        mListener.onSuccess();
                    }
                } catch (Exception e) {
                    mListener.onError(ServerFails.SERVER_ERROR);

                }
            }

            // Failures reach the listener as SERVER_ERROR, and onServerError is never called from
            // here.
            @Override
            public void onFailure(String ErrorValue) {
                if (mListener != null) {
                    mListener.onError(ServerFails.SERVER_ERROR);
                }
            }
        });
    }

    public interface OnCheckCodeTaskListener {
        void onServerError(int code);

        void onSuccess();

        void onError(ServerFails failType);
    }
}
