/*
 * Asks the user to confirm cancelling an order. onCreate inflates the layout with view binding and
 * then binds the main field and the two click handlers through DilaogCancelOrder_ViewBinding. The
 * confirm handler dismisses the dialog and then notifies the listener. The other button only
 * dismisses.
 */
package org.ta.easy.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import org.ta.easy.R;
import org.ta.easy.activity.dialog.DialogA;
import org.ta.easy.databinding.DialogCancelBinding;
import org.ta.easy.instances.ColorStyle;
import org.ta.easy.instances.TaxiService;

public class DilaogCancelOrder extends DialogA {

    Context ctx;
    @BindView(R.id.main)
    LinearLayout main;

    Listener listener;

    public DilaogCancelOrder(Context context, Listener listener) {
        super(context);
        ctx = context;
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is inflated with the plain ctx, because this dialog is not wrapped in a
        // themed context.
        DialogCancelBinding binding = DialogCancelBinding.inflate(LayoutInflater.from(ctx));
        setContentView(binding.getRoot());
        // Must come after setContentView, because the binding looks up main, cancel and okk in the
        // window's decor view.
        ButterKnife.bind(this);
        onStartSize(95);
        // SRC_IN repaints the confirm button's background in the brand colour while keeping the
        // drawable's shape.
        binding.okk.getBackground().setColorFilter(TaxiService.getInstance().getBrandColor(), PorterDuff.Mode.SRC_IN);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        main.setBackgroundResource(ColorStyle.getInstance().getBckDialog2());

    }

    @OnClick(R.id.cancel)
    @Override
    public void cancel() {
        dismiss();
    }

    @OnClick(R.id.okk)
    public void okk() {
        // Dismissing first takes the dialog down before the listener starts its cancellation work.
        dismiss();
        listener.cancel();

    }


    /**
     * Implemented by the caller to carry out the order cancellation once the user confirms.
     */
    public interface Listener {

        void cancel();
    }

}
