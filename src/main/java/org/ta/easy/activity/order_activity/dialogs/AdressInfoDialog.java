/*
 * Edits the pickup details of the draft order (id -1). When no draft is stored, a new one is built
 * in memory and is saved only when OK is pressed. Each field is shown or hidden by the service
 * settings but always filled from the draft, and on OK all three are trimmed, written back and
 * summarised for the listener, so a hidden field keeps its stored value. Cancel closes the dialog
 * without saving.
 */
package org.ta.easy.activity.order_activity.dialogs;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.ta.easy.AppDB;
import org.ta.easy.R;
import org.ta.easy.activity.dialog.DialogA;
import org.ta.easy.bd_data.clas.order.OrderDB;
import org.ta.easy.instances.ColorStyle;
import org.ta.easy.instances.TaxiService;

/**
 * Asks for the building, entrance and apartment of the pickup address (each only when the service
 * allows it), saves them in the draft order (id -1) and reports the summary to the listener.
 */
public class AdressInfoDialog extends DialogA {
    private final AdressInfoInterface listener;
    private final String startText;

    public AdressInfoDialog(Context context, AdressInfoInterface listener, String startText) {
        super(context);
        this.listener = listener;
        this.startText = startText;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_address_confirm);
        onStartSize(95);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        findViewById(R.id.main).setBackgroundResource(ColorStyle.getInstance().getBckDialog2());

        // Not inserted here, so cancelling leaves the table unchanged.
        OrderDB order = AppDB.getInstance().getDatabase().activeJobDAO().getById(-1);
        if (order == null) {
            order = new OrderDB();
            order.setId_order(-1);
        }
        TextView title = findViewById(R.id.adress_title);
        title.setText(startText);
        title.setTextColor(ColorStyle.getInstance().getTextMainColor());

        // Hidden fields are still filled and read, so their stored values are saved back unchanged
        // apart from trimming.
        EditText building = field(R.id.et_building, TaxiService.getInstance().getSettings().isallow_input_building(), order.getHousing());
        EditText entrance = field(R.id.et_entrance, TaxiService.getInstance().getSettings().isallow_input_entrance(), order.getEntrance());
        EditText apartment = field(R.id.et_apartment, TaxiService.getInstance().getSettings().isallow_input_apartment(), order.getRoom());

        Button ok = findViewById(R.id.coment_ok);
        set_buttons(ok, TaxiService.getInstance().getBrandColor());
        // A final copy that the click lambda can capture.
        final OrderDB draft = order;
        ok.setOnClickListener(v -> {
            draft.setHousing(building.getText().toString().trim());
            draft.setEntrance(entrance.getText().toString().trim());
            draft.setRoom(apartment.getText().toString().trim());
            AppDB.getInstance().getDatabase().activeJobDAO().insert(draft);
            // Closed before the listener runs, and the listener gets the same draft that was
            // saved.
            dismiss();
            listener.setContata(summary(getContext(), draft), draft);
        });
        findViewById(R.id.cancel).setOnClickListener(v -> dismiss());
    }

    private EditText field(int id, boolean allowed, String value) {
        EditText field = findViewById(id);
        field.setVisibility(allowed ? View.VISIBLE : View.GONE);
        field.setText(value == null ? "" : value);
        field.setTextColor(ColorStyle.getInstance().getTextMainColor());
        return field;
    }

    /**
     * "bld. 2, ent. 3, apt. 15" from the order's pickup details; blank parts are left out.
     */
    public static String summary(Context context, OrderDB order) {
        // Parts are trimmed and blank or null ones are skipped; if all three are blank the result
        // is "". Example: building "2", entrance " ", apartment "15" give two parts joined by ",
        // ".
        List<String> parts = new ArrayList<>();
        String[] values = {order.getHousing(), order.getEntrance(), order.getRoom()};
        int[] labels = {R.string.porch_building, R.string.porch_entrance, R.string.porch_apartment};
        for (int i = 0; i < values.length; i++) {
            if (values[i] != null && !values[i].trim().isEmpty()) {
                parts.add(context.getString(labels[i]) + " " + values[i].trim());
            }
        }
        return String.join(", ", parts);
    }
}
