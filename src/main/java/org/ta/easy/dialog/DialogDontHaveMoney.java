/*
 * Shows a one-button notice dialog. onCreate inflates the layout, then paints the rounded
 * background and both texts for ColorStyle's current light or dark mode, and makes the OK button
 * dismiss the dialog.
 */
package org.ta.easy.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import org.ta.easy.R;
import org.ta.easy.activity.dialog.DialogA;
import org.ta.easy.instances.ColorStyle;
import org.ta.easy.instances.TaxiService;

/**
 * Tells the customer that the last order was cancelled because the card payment failed for lack
 * of funds (the pickup screen opens with cancelReason 7).
 */
public class DialogDontHaveMoney extends DialogA {

    public DialogDontHaveMoney(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_dont_have_money);
        onStartSize(95);
        // The window is made transparent so that the themed drawable set on R.id.main shows
        // through.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // getBckDialog2 returns a drawable resource id, not a colour, so it goes to
        // setBackgroundResource.
        findViewById(R.id.main).setBackgroundResource(ColorStyle.getInstance().getBckDialog2());
        ((TextView) findViewById(R.id.textView)).setTextColor(ColorStyle.getInstance().getTextMainColor());
        ((TextView) findViewById(R.id.message)).setTextColor(ColorStyle.getInstance().getTextMainColor());
        Button ok = findViewById(R.id.coment_ok);
        // getBrandColor is ColorStyle's light-theme brand colour, so this button keeps that colour
        // in the dark theme too.
        set_buttons(ok, TaxiService.getInstance().getBrandColor());
        ok.setOnClickListener(v -> dismiss());
    }
}
