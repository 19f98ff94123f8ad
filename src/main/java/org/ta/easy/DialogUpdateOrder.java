/*
 * Builds the dialog from one OrderDB passed in at construction: onCreate styles it with the
 * ColorStyle colours and the brand colour, fills the body text from the order, and wires the two
 * buttons. The listener is called only from the open button.
 */
package org.ta.easy;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import org.ta.easy.activity.dialog.DialogA;
import org.ta.easy.bd_data.clas.order.OrderDB;
import org.ta.easy.instances.ColorStyle;
import org.ta.easy.instances.TaxiService;

/**
 * Tells that another of the customer's orders changed: its pickup address and new status. "Open"
 * hands the order to the listener, "Close" only closes.
 */
public class DialogUpdateOrder extends DialogA {

    public interface DialogUpdateOrderListener {
        void GoToOrderUpdate(OrderDB order);
    }

    private final DialogUpdateOrderListener mListener;
    private final OrderDB mOrder;

    public DialogUpdateOrder(Activity activity, DialogUpdateOrderListener listener, OrderDB order) {
        super(activity);
        mListener = listener;
        mOrder = order;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_up_order);
        onStartSize(95);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        findViewById(R.id.main).setBackgroundResource(ColorStyle.getInstance().getBckDialog2());
        TextView title = findViewById(R.id.title);
        TextView body = findViewById(R.id.body);
        title.setTextColor(ColorStyle.getInstance().getTextMainColor());
        body.setTextColor(ColorStyle.getInstance().getTextMainColor());
        // A null status becomes an empty string, because a null format argument would print the
        // word null in the body.
        String status = mOrder.getStatus() == null ? "" : mOrder.getStatus();
        // getAdr_Main(0) is the order's first address, the pickup point. The string resource takes
        // it and the status as its two format arguments.
        body.setText(getContext().getString(R.string.order_update_body, mOrder.getAdr_Main(0), status));
        Button ok = findViewById(R.id.coment_ok);
        set_buttons(ok, TaxiService.getInstance().getBrandColor());
        ok.setOnClickListener(v -> {
            // The dialog is dismissed before the callback, so the listener can open another screen
            // without this dialog still showing over it.
            dismiss();
            mListener.GoToOrderUpdate(mOrder);
        });
        findViewById(R.id.cancel).setOnClickListener(v -> dismiss());
    }
}
