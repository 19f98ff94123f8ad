package org.ta.easy.utils.sip;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.util.Log;

import androidx.appcompat.app.AlertDialog;

import java.util.List;
import java.util.Locale;

import org.ta.easy.AppDB;
import org.ta.easy.R;
import org.ta.easy.bd_data.settings.Service;
import org.ta.easy.bd_data.settings.SettingsAn;
import org.ta.easy.bd_data.settings.SettingsServerVoip;
import org.ta.easy.instances.TaxiService;
import org.ta.easy.sip.sample.sip.SipManager;
import org.ta.easy.sip.sample.sip.models.SipStatus;
import org.ta.easy.utils.net.OkAsyncPost;

/**
 * What the service's settings (row 0) allow for calls over SIP, and the permissions such calls need.
 */
public class SipHelper {
    /**
     * Set once the outgoing call of the current registration has been started.
     */
    public static boolean isIncCall = false;

    private static Service service() {
        List<SettingsAn> all = AppDB.getInstance().getDatabase().getSettingALL().getAll();
        return all.isEmpty() || all.get(0).getResponse() == null ? null : all.get(0).getResponse().getService();
    }

    /**
     * True when the service lets customers call drivers over its VoIP server (allowVoipCalls).
     */
    public static boolean isEnableServiceAllowVoipCalls() {
        Service service = service();
        return service != null && Boolean.TRUE.equals(service.getAllowVoipCalls());
    }

    /**
     * True when the service bridges calls to the driver itself (callDriverViaSip).
     */
    public static boolean anotherSip() {
        Service service = service();
        return service != null && Boolean.TRUE.equals(service.getCallDriverViaSip());
    }

    public static String[] getStringsPermissionUseSip() {
        return new String[]{Manifest.permission.RECORD_AUDIO};
    }

    public static String[] getStrings() {
        return getStringsPermissionUseSip();
    }

    /**
     * Tells that calls need the microphone and offers the app's system settings page. With
     * finishOnCancel the activity is closed when the user declines.
     */
    public static void showSettingsDialog(Activity activity, boolean finishOnCancel) {
        new AlertDialog.Builder(activity)
                .setMessage(R.string.sip_permission_needed)
                .setPositiveButton(R.string.open_settings, (d, w) -> activity.startActivity(
                        new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", activity.getPackageName(), null))))
                .setNegativeButton(android.R.string.cancel, (d, w) -> {
                    if (finishOnCancel) activity.finish();
                })
                .show();
    }

    /**
     * Registers the customer's VoIP account from the stored SIP server settings before a call to
     * the driver `name`; the result reaches SipManager's status. A new registration may start one
     * outgoing call again (isIncCall).
     */
    public static void connectServerSip(Context context, boolean incoming, String name) {
        isIncCall = false;
        SipManager.getInstance().setStatus(SipStatus.REGISTERING);
        SettingsServerVoip voip = null;
        try {
            voip = AppDB.getInstance().getDatabase().getSettingServerVoip().get();
        } catch (Exception e) {
            Log.d("SipHelper", "connectServerSip " + e.getMessage());
        }
        if (voip == null || voip.getHost() == null || voip.getHost().trim().isEmpty()
                || voip.getLogin() == null || voip.getLogin().trim().isEmpty()) {
            Log.d("SipHelper", "connectServerSip: no SIP server settings");
            SipManager.getInstance().setStatus(SipStatus.ERROR);
            return;
        }
        Log.d("SipHelper", "connectServerSip: register " + voip.getLogin() + "@" + voip.getHost()
                + (incoming ? " for an incoming call" : " to call " + name));
        SipManager.getInstance().register(voip);
    }

    /**
     * Asks the server to wake the callee's VoIP client with a push (POST voip/push {"login"}).
     */
    public static void sendPushLogin(Context context, String login) {
        String url = String.format("https://%s/taxi/api/v2/customer/voip/push", TaxiService.getInstance().getIp());
        String lang = context.getSharedPreferences("prefs", Context.MODE_PRIVATE).getString("lang_app", "_");
        if (lang.equals("_")) lang = Locale.getDefault().getLanguage();
        OkAsyncPost request = new OkAsyncPost(url);
        request.addHeader("Content-Type", "application/json");
        request.addHeader("Accept-Language", lang);
        try {
            request.addHeader("Authorization", "Bearer " + AppDB.getInstance().getDatabase().getMyinfoDAO().getAll().get(0).get_token());
            request.addBodyString(new org.json.JSONObject().put("login", login).toString());
        } catch (Exception e) {
            Log.d("SipHelper", "sendPushLogin " + e.getMessage());
            return;
        }
        request.doRequest(new OkAsyncPost.CustomCallback() {
            @Override
            public void onSucess(String value) {
            }

            @Override
            public void onFailure(String ErrorValue) {
                Log.d("SipHelper", "sendPushLogin " + ErrorValue);
            }
        });
    }
}
