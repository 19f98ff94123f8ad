package org.ta.easy.sip.sample.common.interfaces;

import android.os.SystemClock;
import android.view.View;

/**
 * Click listener that ignores taps arriving within MIN_CLICK_INTERVAL ms of the last accepted one,
 * so a double tap runs the action only once.
 */
public abstract class OnSingleClickListener implements View.OnClickListener {

    private static final long MIN_CLICK_INTERVAL = 600;

    private long mLastClickTime = 0;

    public abstract void onSingleClick(View v);

    @Override
    public final void onClick(View v) {
        long currentClickTime = SystemClock.uptimeMillis();
        long elapsedTime = currentClickTime - mLastClickTime;
        if (mLastClickTime != 0 && elapsedTime <= MIN_CLICK_INTERVAL) {
            return;
        }
        mLastClickTime = currentClickTime;
        onSingleClick(v);
    }
}
