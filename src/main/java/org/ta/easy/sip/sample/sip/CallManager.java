package org.ta.easy.sip.sample.sip;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import javax.sip.Dialog;
import javax.sip.ResponseEvent;
import javax.sip.header.CSeqHeader;

import org.ta.easy.sip.sample.sip.models.SipStatus;

/**
 * Keeps the one VoIP call the app can have: placed (INVITE) once the account is registered,
 * acknowledged when answered, ended with endCall (BYE). Its sound is the device's.
 */
public class CallManager {

    private static final String TAG = "CallManager";
    private static CallManager manager;

    private String activeCallLogin;
    private long activeCallStart;
    private Dialog dialog;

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
    public synchronized void startOutCall(Context context, String login, boolean video) {
        if (login == null || login.trim().isEmpty()) {
            Log.d(TAG, "startOutCall: no login");
            return;
        }
        if (SipManager.getInstance().getStatus() != SipStatus.REGISTERED) {
            Log.d(TAG, "startOutCall: account not registered");
            return;
        }
        activeCallLogin = login;
        activeCallStart = System.currentTimeMillis();
        Log.d(TAG, "startOutCall " + login + (video ? " (video)" : ""));
        SipManager.getInstance().invite(login);
    }

    /**
     * An answer to the call: a 2xx is acknowledged (ACK), a refusal ends the call.
     */
    synchronized void onInviteResponse(ResponseEvent event) {
        int status = event.getResponse().getStatusCode();
        if (status < 200) return;
        if (status >= 300) {
            Log.d(TAG, "call refused " + status);
            endCall();
            return;
        }
        dialog = event.getDialog();
        try {
            dialog.sendAck(dialog.createAck(((CSeqHeader) event.getResponse().getHeader(CSeqHeader.NAME)).getSeqNumber()));
        } catch (Exception e) {
            Log.d(TAG, "ACK " + e);
        }
        if (activeCallLogin == null) endCall();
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

    public synchronized void endCall() {
        if (dialog != null) SipManager.getInstance().bye(dialog);
        dialog = null;
        activeCallLogin = null;
        activeCallStart = 0;
    }
}
