/*
 * Connects PaymentActivity's layout views to its fields and click methods through the ButterKnife
 * library. The constructor looks up each required view in the source view (by default the window's
 * decor view) and assigns it to the target's field. The card-add and action buttons get debouncing
 * listeners that call the target's methods. unbind clears those fields and listeners once; a
 * second call throws.
 */
package org.ta.easy.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import org.ta.easy.R;
import org.ta.easy.view.widget.StatefulRecyclerView;

public class PaymentActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind and used as the guard against unbinding twice.
     */
    private PaymentActivity target;

    /**
     * Button views are kept so unbind can detach their listeners.
     */
    private View btnCardaddView;
    private View btnActionView;

    public PaymentActivity_ViewBinding(PaymentActivity target) {
        // Binds against the whole window content of the activity.
        this(target, target.getWindow().getDecorView());
    }

    public PaymentActivity_ViewBinding(final PaymentActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is missing or the view has the wrong type; the
        // description string names the field in that error.
        target.history_date = Utils.findRequiredViewAsType(source, R.id.history_date, "field 'history_date'", TextView.class);
        target.history_time = Utils.findRequiredViewAsType(source, R.id.history_time, "field 'history_time'", TextView.class);
        target.history_address_start = Utils.findRequiredViewAsType(source, R.id.history_address_start, "field 'history_address_start'", TextView.class);
        target.history_address_finish = Utils.findRequiredViewAsType(source, R.id.history_address_finish, "field 'history_address_finish'", TextView.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.list, "field 'mRecyclerView'", StatefulRecyclerView.class);
        target.date_lin = Utils.findRequiredViewAsType(source, R.id.date_lin, "field 'date_lin'", LinearLayout.class);
        target.ride_value = Utils.findRequiredViewAsType(source, R.id.ride_value, "field 'ride_value'", TextView.class);
        target.order_lenght = Utils.findRequiredViewAsType(source, R.id.order_lenght, "field 'order_lenght'", TextView.class);
        target.waiting_value = Utils.findRequiredViewAsType(source, R.id.waiting_value, "field 'waiting_value'", TextView.class);
        target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
        btnCardaddView = Utils.findRequiredView(source, R.id.btn_Cardadd, "method 'btn_Cardadd'");
        // DebouncingOnClickListener ignores a click that arrives right after another, so rapid
        // taps call btn_Cardadd once.
        btnCardaddView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.btn_Cardadd();
            }
        });
        btnActionView = Utils.findRequiredView(source, R.id.btnAction, "method 'btnAction'");
        btnActionView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.btnAction();
            }
        });
    }

    @Override
    public void unbind() {
        PaymentActivity target = this.target;
        // A second unbind hits this check and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.history_date = null;
        target.history_time = null;
        target.history_address_start = null;
        target.history_address_finish = null;
        target.mRecyclerView = null;
        target.date_lin = null;
        target.ride_value = null;
        target.order_lenght = null;
        target.waiting_value = null;
        target.swipeRefreshLayout = null;

        // Removing the listeners stops the views from keeping a reference to the activity after
        // unbinding.
        btnCardaddView.setOnClickListener(null);
        btnCardaddView = null;
        btnActionView.setOnClickListener(null);
        btnActionView = null;
    }
}
