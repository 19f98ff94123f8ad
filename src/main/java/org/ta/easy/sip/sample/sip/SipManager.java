package org.ta.easy.sip.sample.sip;

import android.os.Handler;
import android.os.Looper;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import org.ta.easy.sip.sample.sip.models.SipStatus;

/**
 * Holds the registration state of the SIP account. Screens observe getStatusData(); the SIP
 * connection code reports each change through setStatus, from any thread.
 */
public class SipManager {

    private static SipManager instance;

    private final MutableLiveData<SipStatus> statusData = new MutableLiveData<>(SipStatus.NONE);

    private SipManager() {
    }

    public static synchronized SipManager getInstance() {
        if (instance == null) {
            instance = new SipManager();
        }
        return instance;
    }

    public LiveData<SipStatus> getStatusData() {
        return statusData;
    }

    public SipStatus getStatus() {
        return statusData.getValue();
    }

    /**
     * Every status reaches the observers, also two equal ones in a row.
     */
    public void setStatus(SipStatus status) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            statusData.setValue(status);
        } else {
            new Handler(Looper.getMainLooper()).post(() -> statusData.setValue(status));
        }
    }
}
