/*
 * Asks for an extra cost on an order. It colours its views from ColorStyle and the brand colour
 * and shows the currency from TaxiService. The field is pre-filled with the order's current extra
 * cost. On OK the text is parsed with a comma taken as the decimal mark, before the number goes to
 * the listener. Cancel closes without calling the listener.
 */
package org.ta.easy.activity.pending.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.ta.easy.R;
import org.ta.easy.activity.dialog.DialogA;
import org.ta.easy.bd_data.clas.order.OrderDB;
import org.ta.easy.instances.ColorStyle;
import org.ta.easy.instances.TaxiService;
import org.ta.easy.utils.TextUtils;

/**
 * Free entry of an extra cost for an order. OK hands the amount to PutAddCost and closes; an
 * empty, unreadable or negative amount keeps the dialog open.
 */
public class DialogAddCost extends DialogA {

    /**
     * May be null; then OK only closes the dialog.
     */
    private final DialogAddCost_Interface listener;
    /**
     * May be null; then the field starts empty.
     */
    private final OrderDB orderDB;

    public DialogAddCost(Context context, DialogAddCost_Interface listener, OrderDB orderDB) {
        super(context);
        this.listener = listener;
        this.orderDB = orderDB;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_add_cost);
        onStartSize(95);

        LinearLayout main = findViewById(R.id.main);
        TextView title = findViewById(R.id.title);
        EditText value = findViewById(R.id.add_cost_value);
        TextView currency = findViewById(R.id.add_cost_currency);
        Button ok = findViewById(R.id.btnAddCostOk);
        Button cancel = findViewById(R.id.btnAddCostCancel);

        main.setBackgroundColor(ColorStyle.getInstance().getBackgroundGreyColor());
        title.setTextColor(ColorStyle.getInstance().getTextMainColor());
        value.setTextColor(ColorStyle.getInstance().getTextMainColor());
        value.setHintTextColor(ColorStyle.getInstance().getLightGray());
        currency.setTextColor(ColorStyle.getInstance().getTextMainColor());
        currency.setText(TaxiService.getInstance().getCurrency());
        // Digits with a decimal flag and no sign flag, so the keyboard offers no minus; the check
        // below still rejects negatives.
        value.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        // The field starts with the extra cost the order already has, if any.
        if (orderDB != null && orderDB.getAdditionalCost() > 0) {
            // String.valueOf gives e.g. "50.0" before TextUtils.removePointZero; the cursor then
            // goes to the end.
            value.setText(TextUtils.removePointZero(String.valueOf(orderDB.getAdditionalCost())));
            value.setSelection(value.getText().length());
        }
        set_buttons(ok, TaxiService.getInstance().getBrandColor());
        cancel.setTextColor(TaxiService.getInstance().getBrandColor());

        ok.setOnClickListener(v -> {
            double cost;
            try {
                // A comma becomes a point, so "12,5" gives 12.5; empty text throws
                // NumberFormatException and shows the error.
                cost = Double.parseDouble(value.getText().toString().trim().replace(",", "."));
            } catch (NumberFormatException e) {
                value.setError(getContext().getString(R.string.enter_amount));
                return;
            }
            // Zero passes, so an existing extra cost can be set to 0.
            if (cost < 0) {
                value.setError(getContext().getString(R.string.enter_amount));
                return;
            }
            if (listener != null) listener.PutAddCost(cost);
            dismiss();
        });
        cancel.setOnClickListener(v -> dismiss());
    }
}
