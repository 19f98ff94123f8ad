/*
 * Sends an empty JSON body to order/<id>/call with language and bearer-token headers, then reports
 * the outcome with a toast on the main thread. The class has no instances; call is the only entry
 * point.
 */
package org.ta.easy.activity.pending;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import java.util.Locale;

import org.json.JSONObject;
import org.ta.easy.AppDB;
import org.ta.easy.R;
import org.ta.easy.instances.TaxiService;
import org.ta.easy.utils.net.OkAsyncPost;

/**
 * Asks the server to connect the customer and the driver of an order by phone (POST
 * order/{id}/call); the server's own telephony then rings both sides.
 */
public class POSTSipCall {

    private POSTSipCall() {
    }

    public static void call(Context context, int orderId) {
        // orderId is an int joined into the pattern before formatting, so it cannot add a format
        // specifier.
        String url = String.format("https://%s/taxi/api/v2/customer/order/" + orderId + "/call", TaxiService.getInstance().getIp());
        String lang = context.getSharedPreferences("prefs", Context.MODE_PRIVATE).getString("lang_app", "_");
        // "_" means no app language was chosen, so the device language is sent.
        if (lang.equals("_")) lang = Locale.getDefault().getLanguage();

        OkAsyncPost request = new OkAsyncPost(url);
        request.addHeader("Content-Type", "application/json");
        request.addHeader("Accept-Language", lang);
        try {
            // If no MyInfo row exists, the exception is logged and nothing is sent or shown.
            request.addHeader("Authorization", "Bearer " + AppDB.getInstance().getDatabase().getMyinfoDAO().getAll().get(0).get_token());
        } catch (Exception e) {
            Log.d("POSTSipCall", "no token " + e.getMessage());
            return;
        }
        request.addBodyString(new JSONObject().toString());
        // The callbacks hold the application context, not the caller's context, so the toasts do
        // not keep a closed screen alive.
        Context appContext = context.getApplicationContext();
        request.doRequest(new OkAsyncPost.CustomCallback() {
            @Override
            public void onSucess(String value) {
                // The success toast ignores the answer body.
                new Handler(Looper.getMainLooper()).post(() ->
                        Toast.makeText(appContext, R.string.call_requested, Toast.LENGTH_LONG).show());
            }

            @Override
            public void onFailure(String ErrorValue) {
                Log.d("POSTSipCall", "onFailure " + ErrorValue);
                new Handler(Looper.getMainLooper()).post(() ->
                        Toast.makeText(appContext, R.string.call_failed, Toast.LENGTH_LONG).show());
            }
        });
    }
}
