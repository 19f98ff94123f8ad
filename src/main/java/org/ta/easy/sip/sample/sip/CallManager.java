package org.ta.easy.sip.sample.sip;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import javax.sip.ClientTransaction;
import javax.sip.Dialog;
import javax.sip.ResponseEvent;
import javax.sip.header.CSeqHeader;

import org.ta.easy.sip.sample.sip.models.CallStatus;
import org.ta.easy.sip.sample.sip.models.SipStatus;

/**
 * Keeps the one VoIP call the app can have: placed (INVITE) once the account is registered,
 * acknowledged when answered, ended with endCall (BYE, or CANCEL while it rings) or by the
 * callee's BYE. SipActivity shows it. Its sound is the device's.
 */
public class CallManager {

    private static final String TAG = "CallManager";
    private static CallManager manager;

    private final MutableLiveData<CallStatus> statusData = new MutableLiveData<>(CallStatus.ENDED);
    private String activeCallLogin;
    private Dialog dialog;
    private ClientTransaction inviteTransaction;

    private CallManager() {
    }

    public static synchronized CallManager getManager() {
        if (manager == null) {
            manager = new CallManager();
        }
        return manager;
    }

    public LiveData<CallStatus> getStatusData() {
        return statusData;
    }

    /**
     * Starts an outgoing call to the SIP login and opens its screen. Without a registered account
     * nothing starts.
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
        statusData.setValue(CallStatus.CALLING);
        Log.d(TAG, "startOutCall " + login + (video ? " (video)" : ""));
        SipManager.getInstance().invite(login);
        context.startActivity(new Intent(context, SipActivity.class));
    }

    /**
     * An answer to the call: a 2xx is acknowledged (ACK), a first digest challenge (401 or 407) is
     * answered by the INVITE again with the password, any other refusal ends the call.
     */
    synchronized void onInviteResponse(ResponseEvent event) {
        int status = event.getResponse().getStatusCode();
        if (status < 200) {
            inviteTransaction = event.getClientTransaction();
            return;
        }
        inviteTransaction = null;
        // A 2xx sent again may come without its transaction, so only refusals are looked into.
        if (status >= 300 && activeCallLogin != null && SipManager.isFirstChallenge(event.getClientTransaction().getRequest(), status)) {
            SipManager.getInstance().authorize(event);
            return;
        }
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
        else statusData.postValue(CallStatus.ANSWERED);
    }

    /**
     * The callee hung up (BYE, answered by SipManager): the call ends without a BYE of its own.
     */
    synchronized void onBye() {
        dialog = null;
        endCall();
    }

    public boolean hasActiveCall() {
        return activeCallLogin != null;
    }

    public String getActiveCallLogin() {
        return activeCallLogin;
    }

    /**
     * Called when a screen resumes: a call still going on is shown on its screen again, so the screen
     * does not start a second one.
     */
    public void checkActiveCall(Activity activity) {
        if (hasActiveCall()) activity.startActivity(new Intent(activity, SipActivity.class));
    }

    public synchronized void endCall() {
        if (dialog != null) SipManager.getInstance().bye(dialog);
        else if (inviteTransaction != null) SipManager.getInstance().cancel(inviteTransaction);
        inviteTransaction = null;
        dialog = null;
        activeCallLogin = null;
        statusData.postValue(CallStatus.ENDED);
    }
}
