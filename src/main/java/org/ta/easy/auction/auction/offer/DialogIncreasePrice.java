/*
 * A price-raising dialog. The constructor fixes the step and sets current one step above start.
 * onCreate paints the views and wires the buttons to one shared show runnable, which redraws the
 * value and the minus state after every change. Plus has no upper bound. Minus stops at start plus
 * one step. OK passes current to the listener and closes the dialog, while getCurrent lets a
 * caller read the value at any time.
 */
package org.ta.easy.auction.auction.offer;

import android.content.Context;
import android.os.Bundle;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.ta.easy.R;
import org.ta.easy.activity.dialog.DialogA;
import org.ta.easy.auction.auction.helper.OnIncreasePriceInterface;
import org.ta.easy.bd_data.clas.order.OrderDB;
import org.ta.easy.instances.ColorStyle;
import org.ta.easy.instances.TaxiService;
import org.ta.easy.utils.UIUtil;

/**
 * Raises a price in steps. The value starts one step above start and never goes below that; OK
 * hands the new sum to increasePrice and closes.
 */
public class DialogIncreasePrice extends DialogA {

    private final OnIncreasePriceInterface listener;
    private final OrderDB orderDB;
    private final double start;
    private final double step;
    private double current;

    public DialogIncreasePrice(Context context, OnIncreasePriceInterface listener, OrderDB orderDB, double start, double step) {
        super(context);
        this.listener = listener;
        this.orderDB = orderDB;
        this.start = start;
        // A missing step in the settings would leave the buttons without effect.
        this.step = step > 0 ? step : 1;
        // With start 100 and step 10 the dialog opens at 110, which is also the lowest value minus
        // allows.
        this.current = start + this.step;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_increase_price);
        onStartSize(95);

        LinearLayout main = findViewById(R.id.main);
        TextView title = findViewById(R.id.title);
        TextView value = findViewById(R.id.increase_value);
        TextView currency = findViewById(R.id.increase_currency);
        Button minus = findViewById(R.id.btnMinus);
        Button plus = findViewById(R.id.btnPlus);
        Button ok = findViewById(R.id.btnIncreaseOk);
        Button cancel = findViewById(R.id.btnIncreaseCancel);

        main.setBackgroundColor(ColorStyle.getInstance().getBackgroundGreyColor());
        title.setTextColor(ColorStyle.getInstance().getTextMainColor());
        value.setTextColor(ColorStyle.getInstance().getTextMainColor());
        currency.setTextColor(ColorStyle.getInstance().getTextMainColor());
        currency.setText(TaxiService.getInstance().getCurrency());
        set_buttons(minus, TaxiService.getInstance().getBrandColor());
        set_buttons(plus, TaxiService.getInstance().getBrandColor());
        set_buttons(ok, TaxiService.getInstance().getBrandColor());
        cancel.setTextColor(TaxiService.getInstance().getBrandColor());

        // Every button runs this after changing current, so the text and the minus state never lag
        // behind the value.
        Runnable show = () -> {
            // Any plus sign from NumParseString is stripped before display.
            value.setText(UIUtil.NumParseString(current).replace("+", ""));
            // The 0.000001 slack absorbs rounding from adding fractional steps to a double. With
            // start 100 and step 10, current 120 keeps minus enabled, because 110 is at least 110,
            // while at 110 it turns off.
            minus.setEnabled(current - step >= start + step - 0.000001);
            minus.setAlpha(minus.isEnabled() ? 1f : 0.4f);
        };
        show.run();
        minus.setOnClickListener(v -> {
            // The click repeats show's test, so current cannot drop below start plus one step even
            // if the button state were out of date.
            if (current - step >= start + step - 0.000001) current -= step;
            show.run();
        });
        plus.setOnClickListener(v -> {
            current += step;
            show.run();
        });
        ok.setOnClickListener(v -> {
            // A null listener is allowed: OK then just closes the dialog.
            if (listener != null) listener.increasePrice(current);
            dismiss();
        });
        cancel.setOnClickListener(v -> dismiss());
    }

    public double getCurrent() {
        return current;
    }
}
