package org.ta.easy.activity.order_activity.dialogs;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatSeekBar;

/**
 * Price slider of the older offer screen: getCurrentValue() gives the chosen price in hundredths
 * of the currency (12 gives 1200).
 */
public class SwitchPriceView extends AppCompatSeekBar {
    public SwitchPriceView(Context context) {
        super(context);
    }

    public SwitchPriceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public int getCurrentValue() {
        return getProgress() * 100;
    }
}
