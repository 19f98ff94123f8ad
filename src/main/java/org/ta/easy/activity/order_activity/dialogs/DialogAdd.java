package org.ta.easy.activity.order_activity.dialogs;

import android.content.Context;
import android.os.Bundle;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

import org.ta.easy.AppDB;
import org.ta.easy.R;
import org.ta.easy.activity.dialog.DialogA;
import org.ta.easy.bd_data.clas.order.OrderDB;
import org.ta.easy.instances.ColorStyle;
import org.ta.easy.instances.TaxiService;
import org.ta.easy.instances.TaxiServiceTariffs;

/**
 * Extra options of an order (child seat, luggage …): one check box per option of the service,
 * ticked for those the order already has. OK saves the ticked ids to the stored order and hands
 * them to the listener.
 */
public class DialogAdd extends DialogA {
    private final TaxiServiceTariffs mTariffs;
    private final OrderDB mOrder;
    private final Listener mListener;

    public DialogAdd(Context context, TaxiServiceTariffs tariffs, OrderDB order, Listener listener) {
        super(context);
        mTariffs = tariffs;
        mOrder = order;
        mListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_options_add);
        onStartSize(95);

        LinearLayout list = findViewById(R.id.options_list);
        final List<CheckBox> boxes = new ArrayList<>();
        final List<TaxiServiceTariffs.Additional> options = mTariffs.getAdditionalList();
        for (TaxiServiceTariffs.Additional option : options) {
            CheckBox box = new CheckBox(getContext());
            box.setText(option.getName());
            box.setTextColor(ColorStyle.getInstance().getTextMainColor());
            box.setChecked(mOrder.getAdd_tariff().contains(option.getId()));
            list.addView(box);
            boxes.add(box);
        }

        Button ok = findViewById(R.id.add_ok);
        DialogColors.paint(this, findViewById(R.id.main), ok);
        ok.setOnClickListener(v -> {
            List<Integer> ids = new ArrayList<>();
            for (int i = 0; i < boxes.size(); i++) {
                if (boxes.get(i).isChecked())
                    ids.add(options.get(i).getId());
            }
            // The stored row is re-read so that changes made since the caller loaded its copy
            // (payment type, comment …) are kept.
            OrderDB order = AppDB.getInstance().getDatabase().activeJobDAO().getById(mOrder.getId_order());
            if (order == null)
                order = mOrder;
            order.getAdd_tariff().clear();
            order.getAdd_tariff().addAll(ids);
            AppDB.getInstance().getDatabase().activeJobDAO().insert(order);
            mOrder.getAdd_tariff().clear();
            mOrder.getAdd_tariff().addAll(ids);
            dismiss();
            mListener.addListener(ids);
        });
        findViewById(R.id.cancel).setOnClickListener(v -> dismiss());
    }

    public interface Listener {
        void addListener(List<Integer> addCost);
    }
}
