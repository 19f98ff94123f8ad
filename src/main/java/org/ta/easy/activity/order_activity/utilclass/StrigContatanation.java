package org.ta.easy.activity.order_activity.utilclass;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import org.ta.easy.AppDB;
import org.ta.easy.R;
import org.ta.easy.bd_data.clas.order.OrderDB;
import org.ta.easy.instances.TaxiService;

/**
 * Builds the one-line summary of the pickup details (building, entrance, apartment) of the
 * selected order, e.g. "bld. 2, ent. 3, apt. 15". Blank parts are left out.
 */
public class StrigContatanation {

    public static String contatanation(Context context) {
        OrderDB order;
        try {
            order = AppDB.getInstance().getDatabase().activeJobDAO().getAll().get(TaxiService.getInstance().getSelectOrder());
        } catch (Exception e) {
            return "";
        }
        List<String> parts = new ArrayList<>();
        add(parts, context.getString(R.string.porch_building), order.getHousing());
        add(parts, context.getString(R.string.porch_entrance), order.getEntrance());
        add(parts, context.getString(R.string.porch_apartment), order.getRoom());
        return String.join(", ", parts);
    }

    private static void add(List<String> parts, String label, String value) {
        if (value != null && !value.trim().isEmpty())
            parts.add(label + " " + value.trim());
    }
}
