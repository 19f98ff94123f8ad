/*
 * Shows a driver card: the car-confirm layout is inflated into this LinearLayout, filled from a
 * Driver with colors from the ColorStyle singleton, and an EasyFlipView in it keeps flipping on a
 * timer. setDriverInfo is the entry point and ends in setAutoFlip, which stores the flip view and
 * a Timer in fields. onDetachedFromWindow cancels and clears the timer, and onAttachedToWindow
 * starts it again only when a flip view was stored and no timer runs, so the flipping follows the
 * view's time in a window. viewDriverPhoto and viewCarPhoto hand out the two image views so
 * callers can load photos into them.
 */
package org.ta.easy.view;

import android.content.Context;
import android.graphics.PorterDuff;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wajahatkarim3.easyflipview.EasyFlipView;

import java.util.Timer;
import java.util.TimerTask;

import org.ta.easy.BaseActivity;
import org.ta.easy.R;
import org.ta.easy.instances.ColorStyle;
import org.ta.easy.instances.Driver;
import org.ta.easy.view.widget.AutoScrollableTextView;

public class DriverView extends LinearLayout {

    /**
     * Null means no flipping is scheduled; set by setAutoFlip and cleared on detach.
     */
    private Timer flipTimer;
    /**
     * Kept so onAttachedToWindow can restart flipping without another setDriverInfo call.
     */
    private EasyFlipView flipView;

    public DriverView(Context context) {
        this(context, null);
    }

    public DriverView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // With this as the root, the layout's children go straight under this view, so the
        // findViewById calls below search them.
        inflate(getContext(), R.layout.dialog_car_confirm, this);
    }

    /**
     * Fills the rows from driver and tints icons and text from the current ColorStyle. Every call
     * replaces the running flip timer with a new one.
     */
    public void setDriverInfo(Driver driver) {
        BaseActivity.VecImage1(findViewById(R.id.ic_clipboard_account), "ic_clipboard_account", ColorStyle.getInstance().getLightGray());
        BaseActivity.VecImage1(findViewById(R.id.ic_barcode1), "ic_barcode", ColorStyle.getInstance().getLightGray());
        BaseActivity.VecImage1(findViewById(R.id.ic_car_sports1), "ic_car_sports", ColorStyle.getInstance().getLightGray());
        BaseActivity.VecImage1(findViewById(R.id.ic_palette1), "ic_palette", ColorStyle.getInstance().getLightGray());

       ((LinearLayout) findViewById(R.id.main)).setBackgroundColor(ColorStyle.getInstance().getBackgroundGreyColor());

        ((ImageView) findViewById(R.id.photo_driver)).setColorFilter(ColorStyle.getInstance().getLightGray(), android.graphics.PorterDuff.Mode.SRC_IN);
        ((ImageView) findViewById(R.id.photo_car)).setColorFilter(ColorStyle.getInstance().getLightGray(), android.graphics.PorterDuff.Mode.SRC_IN);

        ((AutoScrollableTextView) findViewById(R.id.driver)).setText(driver.getDriverName());
        ((AutoScrollableTextView) findViewById(R.id.driver)).setTextColor(ColorStyle.getInstance().getTextMainColor());

        ((TextView) findViewById(R.id.model)).setText(driver.getModelCar());
        ((TextView) findViewById(R.id.model)).setTextColor(ColorStyle.getInstance().getLightGray());

        ((TextView) findViewById(R.id.color)).setText(driver.getColor());
        ((TextView) findViewById(R.id.color)).setTextColor(ColorStyle.getInstance().getLightGray());

        ((TextView) findViewById(R.id.number)).setText(driver.getNumber());
        ((TextView) findViewById(R.id.number)).setTextColor(ColorStyle.getInstance().getLightGray());

        ((TextView) findViewById(R.id.call_number)).setText(driver.getCallsign());
        ((TextView) findViewById(R.id.call_number)).setTextColor(ColorStyle.getInstance().getLightGray());


        ((ImageView) findViewById(R.id.ic_clipboard_account)).setColorFilter(ColorStyle.getInstance().getLightGray(), PorterDuff.Mode.SRC_IN);
        ((ImageView) findViewById(R.id.ic_car_sports1)).setColorFilter(ColorStyle.getInstance().getLightGray(), PorterDuff.Mode.SRC_IN);
        ((ImageView) findViewById(R.id.ic_barcode1)).setColorFilter(ColorStyle.getInstance().getLightGray(), PorterDuff.Mode.SRC_IN);
        ((ImageView) findViewById(R.id.ic_palette1)).setColorFilter(ColorStyle.getInstance().getLightGray(), PorterDuff.Mode.SRC_IN);

        // The flip view is looked up afresh on each call; setAutoFlip stores it for later
        // restarts.
        EasyFlipView view = findViewById(R.id.flip_view);
        setAutoFlip(view);
    }

    /**
     * setDriverInfo leaves a light-gray SRC_IN filter on this view, so any image put in it is
     * drawn in that gray unless the caller clears the filter.
     */
    public ImageView viewDriverPhoto() {
        return findViewById(R.id.photo_driver);
    }

    public ImageView viewCarPhoto() {
        return findViewById(R.id.photo_car);
    }

    /**
     * The card flips right away and then every 4500 ms. Timer runs on its own thread, so each flip
     * is posted to the main looper, because views may only be touched there. The Timer is kept
     * so it can be cancelled on detach and started again on attach.
     */
    private void setAutoFlip(final EasyFlipView view) {
        // Cancelling first means repeated setDriverInfo calls leave one timer running, not several
        // flipping the same card.
        if (flipTimer != null) flipTimer.cancel();
        flipView = view;
        flipTimer = new Timer();
        // Initial delay 0, period 4500 ms. At a fixed rate, runs that start late are followed by
        // catch-up runs in quick succession.
        flipTimer.scheduleAtFixedRate(new java.util.TimerTask() {
            public void run() {
                // A new Handler on the main looper is made for every tick.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    public void run() {
                        // Uses the captured parameter; it is the same object stored in flipView.
                        view.flipTheView(true);
                    }
                });
            }
        }, 0, 4500);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // flipView null means setDriverInfo never ran, so there is nothing to flip; a non-null
        // timer means flipping already started, for example when setDriverInfo ran after attach,
        // and a second timer would double the flips.
        if (flipView != null && flipTimer == null) setAutoFlip(flipView);
    }

    @Override
    protected void onDetachedFromWindow() {
        // cancel stops future ticks only; a flip already posted to the main looper can still run
        // after detach. Clearing the field lets onAttachedToWindow restart.
        if (flipTimer != null) {
            flipTimer.cancel();
            flipTimer = null;
        }
        super.onDetachedFromWindow();
    }
}
