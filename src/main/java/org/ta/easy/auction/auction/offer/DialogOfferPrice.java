/*
 * A price-offer dialog. The constructor replaces missing values: min becomes 0, a missing or
 * non-positive step becomes 1, and the opening price is raised to at least min. The minus and plus
 * buttons move mPrice by the step, round it to cents and redraw it with the currency. OK closes
 * the dialog and then passes mPrice to PutAddCost.
 */
package org.ta.easy.auction.auction.offer;

import android.content.Context;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import org.ta.easy.R;
import org.ta.easy.activity.dialog.DialogA;
import org.ta.easy.activity.order_activity.dialogs.DialogColors;
import org.ta.easy.activity.pending.dialog.DialogAddCost_Interface;
import org.ta.easy.bd_data.clas.order.OrderDB;
import org.ta.easy.instances.TaxiService;
import org.ta.easy.utils.TextUtils;

/**
 * The user's price offer for an order: starts at the current price and moves by the auction
 * step, never below the auction minimum. OK hands the price to PutAddCost.
 */
public class DialogOfferPrice extends DialogA {
    private final DialogAddCost_Interface mListener;
    private final double mMin;
    private final double mStep;
    private double mPrice;

    public DialogOfferPrice(Context context, DialogAddCost_Interface listener, OrderDB order, Double min, Double step, Double current) {
        super(context);
        mListener = listener;
        mMin = min == null ? 0 : min;
        mStep = (step == null || step <= 0) ? 1 : step;
        // With min 150 and current 120 the dialog opens at 150, and a null current with min 0
        // opens at 0.
        mPrice = Math.max(mMin, current == null ? 0 : current);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_propose_price);
        onStartSize(95);

        final TextView price = findViewById(R.id.price_value);
        price.setText(format(mPrice));
        findViewById(R.id.price_minus).setOnClickListener(v -> {
            // The value is rounded first and then clamped, so from 160 with step 25 and min 150 it
            // goes to 135 and is held at 150.
            mPrice = Math.max(mMin, round(mPrice - mStep));
            price.setText(format(mPrice));
        });
        findViewById(R.id.price_plus).setOnClickListener(v -> {
            // Plus has no upper limit.
            mPrice = round(mPrice + mStep);
            price.setText(format(mPrice));
        });
        Button ok = findViewById(R.id.price_ok);
        DialogColors.paint(this, findViewById(R.id.main), ok);
        ok.setOnClickListener(v -> {
            dismiss();
            mListener.PutAddCost(mPrice);
        });
        findViewById(R.id.cancel).setOnClickListener(v -> dismiss());
    }

    private static double round(double value) {
        // This keeps repeated fractional steps from showing float noise: 0.1 + 0.2 is
        // 0.30000000000000004, which times 100 rounds to 30 and becomes 0.3.
        return Math.round(value * 100) / 100.0;
    }

    private static String format(double value) {
        // String.valueOf gives text such as "150.0", which goes through removePointZero before a
        // space and the service currency are added.
        return TextUtils.removePointZero(String.valueOf(value)) + " " + TaxiService.getInstance().getCurrency();
    }
}
