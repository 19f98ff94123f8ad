package org.ta.easy.activity.order_activity.dialogs;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import org.ta.easy.activity.dialog.DialogA;
import org.ta.easy.instances.ColorStyle;
import org.ta.easy.instances.TaxiService;
import org.ta.easy.view.ViewUtil;

/**
 * Paints a dialog in the app's colours: the rounded panel of the theme behind main, every text in
 * the theme's main colour, and the confirm button in the brand colour with a text that reads on
 * it.
 */
public final class DialogColors {

    private DialogColors() {
    }

    public static void paint(DialogA dialog, View main, Button ok) {
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        main.setBackgroundResource(ColorStyle.getInstance().getBckDialog2());
        paintText(main, ColorStyle.getInstance().getTextMainColor());
        dialog.set_buttons(ok, TaxiService.getInstance().getBrandColor());
        ok.setTextColor(ViewUtil.getContrastColor());
    }

    private static void paintText(View view, int color) {
        if (view instanceof TextView) {
            ((TextView) view).setTextColor(color);
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++)
                paintText(group.getChildAt(i), color);
        }
    }
}
