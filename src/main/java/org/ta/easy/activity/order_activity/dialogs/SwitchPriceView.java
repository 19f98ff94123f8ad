package org.ta.easy.activity.order_activity.dialogs;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatSeekBar;

/**
 * Price slider of the older offer screen. It moves in steps from a minimum to a maximum, and
 * getCurrentValue() gives the chosen price in hundredths of the currency (12.50 gives 1250).
 */
public class SwitchPriceView extends AppCompatSeekBar {
    private double mMin = 0;
    private double mStep = 1;

    public SwitchPriceView(Context context) {
        super(context);
    }

    public SwitchPriceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * A step of 0 counts as 1.
     */
    public void setRange(double min, double max, double current, double step) {
        mMin = min;
        mStep = step > 0 ? step : 1;
        setMax((int) Math.max(0, Math.round((max - min) / mStep)));
        setProgress((int) Math.round((current - min) / mStep));
    }

    public int getCurrentValue() {
        return (int) Math.round((mMin + getProgress() * mStep) * 100);
    }
}
