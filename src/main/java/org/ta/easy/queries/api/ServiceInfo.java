/*
 * Fetches a taxi service's info JSON, with Accept-Language set to the user's chosen app language.
 * It parses the reply with Gson and applies the brand colors to the TaxiService singleton. The
 * request starts in the constructor. Listener callbacks run on OkHttp's background thread, so a UI
 * caller must switch threads itself. Colors received are saved to the "UserInfo" preferences. When
 * a color is missing or blank, the last saved value, or the built-in default string, is used
 * instead. The parsed info is stored on the singleton before onSuccess fires.
 */
package org.ta.easy.queries.api;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;

import com.google.gson.Gson;

import java.io.IOException;
import java.util.Locale;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.ta.easy.activity.favorit.fav_adapter.service_info.NewServiceInfo;
import org.ta.easy.instances.TaxiService;
import org.ta.easy.queries.api.utils.ServerFails;

public class ServiceInfo {
    /**
     * onSuccess's flag is true only when the response carries a non-blank privacy policy text;
     * every failure is reported as SERVER_ERROR.
     */
    public interface OnServiceInfoListener {
        void onSuccess(NewServiceInfo newServiceInfo, boolean flag);
        void onError(ServerFails status);
    }

    private final OnServiceInfoListener mListener;
    Context ctx;

    public ServiceInfo(Context ctx, TaxiService taxiService, OnServiceInfoListener listener) {
        this.mListener = listener;
        this.ctx = ctx;

        SharedPreferences prefs = ctx.getSharedPreferences("prefs", Context.MODE_PRIVATE);
        // "_" is the marker for "no language chosen"; in that case the device locale's language
        // code, e.g. "en", is sent instead.
        String languageToUse = prefs.getString("lang_app", "_");
        if (languageToUse.equals("_")) languageToUse = Locale.getDefault().getLanguage();

        OkHttpClient okHttpClient = new OkHttpClient();
        String url_request = String.format("https://%s/taxi/api/v2/customer/service/" + taxiService.getId() + "/info",
                taxiService.getIp());

        Request request = new Request
                .Builder()
                .url(url_request)
                .header("Accept", "application/json")
                .header("Accept-Language", languageToUse)
                .header("Device", "-1")
                .build();

        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (mListener != null)
                    mListener.onError(ServerFails.SERVER_ERROR);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Any exception, including Color.parseColor rejecting a malformed color, ends in
                // onError. By that point colors set earlier in this block may already be applied
                // and saved.
                try {
                    // A non-2xx reply is closed without its body being read.
                    if (!response.isSuccessful()) {
                        response.close();
                        if (mListener != null) mListener.onError(ServerFails.SERVER_ERROR);
                        return;
                    }

                    if (response.body() == null) {
                        if (mListener != null) mListener.onError(ServerFails.SERVER_ERROR);
                        return;
                    }

                    String responseBody;
                    responseBody = response.body().string();
                    if (responseBody.trim().isEmpty()) {
                        if (mListener != null) mListener.onError(ServerFails.SERVER_ERROR);
                        return;
                    }

                    NewServiceInfo ServiceInfo = new Gson().fromJson(responseBody, NewServiceInfo.class);
                    // A body that parses but has no "response" object is treated the same as a
                    // failure.
                    if (ServiceInfo == null || ServiceInfo.getResponse() == null) {
                        if (mListener != null) mListener.onError(ServerFails.SERVER_ERROR);
                        return;
                    }

                    SharedPreferences taxiServiceInfo_local = ctx.getSharedPreferences("UserInfo", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor_TaxiServiceInfo_local = taxiServiceInfo_local.edit();

                    // Applies and saves fresh colors only when a non-blank branded color arrives.
                    // In both other branches, the main and alternate colors are restored from
                    // preferences.
                    if (ServiceInfo.getResponse().getColor() != null && ServiceInfo.getResponse().getColor().getBranded() != null) {
                        String colorBranded = ServiceInfo.getResponse().getColor().getBranded().trim();
                        if (!colorBranded.isEmpty()) {
                            TaxiService.getInstance().setBrandColor(Color.parseColor(colorBranded));
                            TaxiService.getInstance().setBrandColor2(colorBranded);
                            // The main color is saved with apply(), which writes asynchronously,
                            // while the alternate color below uses commit(), which writes
                            // synchronously.
                            editor_TaxiServiceInfo_local.putString("colorBrand", colorBranded).apply();
                            // A null brandedDark is treated as blank, so the last stored
                            // alternate color is kept.
                            String colorBrandedAlt = ServiceInfo.getResponse().getColor().getBrandedDark();
                            colorBrandedAlt = colorBrandedAlt == null ? "" : colorBrandedAlt.trim();
                            if (!colorBrandedAlt.trim().isEmpty()) {
                                TaxiService.getInstance().setBrandedColorAlt(Color.parseColor(colorBrandedAlt));
                                editor_TaxiServiceInfo_local.putString("colorBrandAlt", colorBrandedAlt).commit();
                            } else {
                                // A blank alternate color keeps the stored one, so a service can
                                // change its main color without touching the alternate.
                                int colorBrandAlt_old = Color.parseColor(taxiServiceInfo_local.getString("colorBrandAlt", "#05C800"));
                                TaxiService.getInstance().setBrandedColorAlt(colorBrandAlt_old);
                            }
                        } else {
                            String colorBranded_old = taxiServiceInfo_local.getString("colorBrand", "#05C800");
                            TaxiService.getInstance().setBrandColor(Color.parseColor(colorBranded_old));
                            TaxiService.getInstance().setBrandColor2(colorBranded_old);
                            int colorBrandAlt_old = Color.parseColor(taxiServiceInfo_local.getString("colorBrandAlt", "#05C800"));
                            TaxiService.getInstance().setBrandedColorAlt(colorBrandAlt_old);
                        }
                    } else {
                        String colorBranded_old = taxiServiceInfo_local.getString("colorBrand", "#05C800");
                        TaxiService.getInstance().setBrandColor(Color.parseColor(colorBranded_old));
                        TaxiService.getInstance().setBrandColor2(colorBranded_old);
                        int colorBrandAlt_old = Color.parseColor(taxiServiceInfo_local.getString("colorBrandAlt", "#05C800"));
                        TaxiService.getInstance().setBrandedColorAlt(colorBrandAlt_old);
                    }


                    // The singleton is updated even when there is no listener, so other code can
                    // read the info later.
                    TaxiService.getInstance().setNewServiceInfo(ServiceInfo);
                    if (mListener != null){
                        boolean privacyPolicy = false;
                        if (ServiceInfo.getResponse().getPrivacyPolicy() != null) {
                            privacyPolicy = !ServiceInfo.getResponse().getPrivacyPolicy().trim().isEmpty();
                        }
                        mListener.onSuccess(ServiceInfo,privacyPolicy);}
                } catch (Exception e) {
                    if (mListener != null) mListener.onError(ServerFails.SERVER_ERROR);
                }
            }
        });
    }
}
