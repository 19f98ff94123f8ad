package org.ta.easy.sip.sample.sip;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import org.ta.easy.sip.sample.sip.models.SipStatus;

/**
 * Keeps the one VoIP call the app can have. No SIP stack is available to the app, so a call is
 * only recorded here once the account is registered; it ends with endCall.
 */
public class CallManager {

    private static final String TAG = "CallManager";
    private static CallManager manager;

    private String activeCallLogin;
    private boolean activeCallVideo;
    private long activeCallStart;

    private CallManager() {
    }

    public static synchronized CallManager getManager() {
        if (manager == null) {
            manager = new CallManager();
        }
        return manager;
    }

    /**
     * Starts an outgoing call to the SIP login. Without a registered account nothing starts.
     */
    public void startOutCall(Context context, String login, boolean video) {
        if (login == null || login.trim().isEmpty()) {
            Log.d(TAG, "startOutCall: no login");
            return;
        }
        if (SipManager.getInstance().getStatus() != SipStatus.REGISTERED) {
            Log.d(TAG, "startOutCall: account not registered");
            return;
        }
        activeCallLogin = login;
        activeCallVideo = video;
        activeCallStart = System.currentTimeMillis();
        Log.d(TAG, "startOutCall " + login + (video ? " (video)" : ""));
    }

    public boolean hasActiveCall() {
        return activeCallLogin != null;
    }

    public String getActiveCallLogin() {
        return activeCallLogin;
    }

    /**
     * Called when a screen resumes: reports a call still going on, so the screen does not start a
     * second one.
     */
    public void checkActiveCall(Activity activity) {
        if (hasActiveCall()) {
            Log.d(TAG, activity.getClass().getSimpleName() + ": call with " + activeCallLogin + " running for "
                    + ((System.currentTimeMillis() - activeCallStart) / 1000) + " s");
        }
    }

    public void endCall() {
        activeCallLogin = null;
        activeCallVideo = false;
        activeCallStart = 0;
    }
}
