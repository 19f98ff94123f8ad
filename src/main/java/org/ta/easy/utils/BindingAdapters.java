package org.ta.easy.utils;

import android.graphics.Color;
import android.widget.Button;

import androidx.core.graphics.ColorUtils;
import androidx.databinding.BindingAdapter;

import org.ta.easy.instances.ColorStyle;

/**
 * Static binding adapters called from the generated bindings.
 */
public class BindingAdapters {

    /**
     * Styles the text of a button that sits on the brand colour: with onBrand true the text is
     * white or black, whichever reads better on BrandColor, otherwise it takes the main text
     * colour. The text is shown as written (no all caps). The background is left alone, since the
     * screens paint it themselves (set_buttons).
     */
    @BindingAdapter("setTextOnButton")
    public static void setTextOnButton(Button button, boolean onBrand) {
        int color;
        if (onBrand) {
            int brand = ColorStyle.getInstance().BrandColor();
            color = ColorUtils.calculateLuminance(brand) > 0.6 ? Color.BLACK : Color.WHITE;
        } else {
            color = ColorStyle.getInstance().getTextMainColor();
        }
        button.setAllCaps(false);
        button.setTextColor(color);
    }
}
