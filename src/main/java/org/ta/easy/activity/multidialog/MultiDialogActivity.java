/*
 * Shows the stored active orders in a RecyclerView and keeps them current by observing the order
 * table, which rebuilds the rows on every change. Two parallel lists carry the state: the orders
 * shown and, for each one, its index among all stored rows, because TaxiService.selectOrder counts
 * rows including the draft. Opening an order or starting a new one both set selectOrder and then
 * replace the task with the next screen.
 */
package org.ta.easy.activity.multidialog;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.ta.easy.AppDB;
import org.ta.easy.BaseActivity;
import org.ta.easy.R;
import org.ta.easy.activity.map_adress_pick_up.MapAddressPickUp;
import org.ta.easy.activity.pending.MapPendingOrder;
import org.ta.easy.bd_data.clas.order.OrderDB;
import org.ta.easy.instances.ColorStyle;
import org.ta.easy.instances.TaxiService;
import org.ta.easy.utils.TextUtils;
import org.ta.easy.utils.parse_json.RespToOrder;

/**
 * Lists the customer's active orders (every stored order except the draft with id -1). Choosing
 * one selects it and opens its waiting screen; "New order" opens the pickup screen on a new draft;
 * the toolbar arrow closes the list.
 */
public class MultiDialogActivity extends BaseActivity {

    /**
     * Same length and order as orders: the index of each shown order in the full row list.
     * Example: rows [draft -1, 101, 102] give orders [101, 102] and positions [1, 2].
     */
    private final List<OrderDB> orders = new ArrayList<>();
    private final List<Integer> positions = new ArrayList<>();
    private OrdersAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_multi_dialog);
        setTitle(getString(R.string.active_orders));

        Toolbar toolbar = findViewById(R.id.toolbar);
        // The layout may have no toolbar, so the listener is only set when one is found.
        if (toolbar != null) toolbar.setNavigationOnClickListener(v -> finish());

        RecyclerView list = findViewById(R.id.multi_order_list);
        list.setLayoutManager(new LinearLayoutManager(this));
        adapter = new OrdersAdapter();
        list.setAdapter(adapter);
        findViewById(R.id.multi_order_new).setOnClickListener(v -> newOrder());

        // The list follows the stored orders while it is open.
        AppDB.getInstance().getDatabase().activeJobDAO().getAllRx().observe(this, rows -> loadOrders(rows));
    }

    /**
     * Rebuilds both lists together so that index i means the same order in each.
     */
    private void loadOrders(List<OrderDB> rows) {
        orders.clear();
        positions.clear();
        if (rows != null) {
            for (int i = 0; i < rows.size(); i++) {
                // The draft (id -1) is never listed.
                if (rows.get(i).getId_order() != -1) {
                    orders.add(rows.get(i));
                    positions.add(i);
                }
            }
        }
        adapter.notifyDataSetChanged();
        View empty = findViewById(R.id.empty_view);
        // Shown only when no real order is left.
        if (empty != null) empty.setVisibility(orders.isEmpty() ? View.VISIBLE : View.GONE);
    }

    private void openOrder(int index) {
        // Uses the full-list index, since that is what selectOrder counts.
        TaxiService.getInstance().setSelectOrder(positions.get(index));
        Intent intent = new Intent(this, MapPendingOrder.class);
        // The waiting screen becomes the only screen in the task.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }

    /**
     * As BaseActivity does before it restarts the pickup screen: a new draft row with id -1,
     * selected.
     */
    private void newOrder() {
        OrderDB draft = new OrderDB();
        draft.setId_order(-1);
        AppDB.getInstance().getDatabase().activeJobDAO().insert(draft);
        // The position is looked up after the insert so that it finds the new draft row.
        TaxiService.getInstance().setSelectOrder(RespToOrder.getPositionOrder(-1));
        startActivity(new Intent(this, MapAddressPickUp.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
        finish();
    }

    @Override
    public boolean setDisplayHomeAsUpEnabled() {
        return true;
    }

    private class OrdersAdapter extends RecyclerView.Adapter<OrdersAdapter.Holder> {

        @NonNull
        @Override
        public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.dialog_multi_order, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull Holder holder, int position) {
            OrderDB order = orders.get(position);
            holder.title.setText(getString(R.string.order_number, order.getId_order()));
            holder.status.setText(statusText(order.getStatus()));
            String route = "";
            // A null address list counts as empty. The route is the first address, then an arrow
            // and the last one when there are two or more; with three addresses A, B, C it reads
            // "A → C".
            int count = order.getAdress_j() == null ? 0 : order.getAdress_j().size();
            if (count > 0) route = order.getAdr_Main(0);
            if (count > 1) route += " \u2192 " + order.getAdr_Main(count - 1);
            holder.route.setText(route);
            // A null cost leaves the price blank.
            holder.price.setText(order.getCost() == null ? ""
                    : TextUtils.removePointZero(order.getCost().toString()) + " " + TaxiService.getInstance().getCurrency());
            holder.title.setTextColor(ColorStyle.getInstance().getTextMainColor());
            holder.route.setTextColor(ColorStyle.getInstance().getTextMainColor());
            holder.price.setTextColor(ColorStyle.getInstance().getTextMainColor());
            holder.status.setTextColor(TaxiService.getInstance().getBrandColor());
            // The order on screen now is marked.
            holder.itemView.setAlpha(positions.get(position) == TaxiService.getInstance().getSelectOrder() ? 0.6f : 1f);
            // The position is read at click time, so rows that moved after binding still open the
            // right order.
            holder.itemView.setOnClickListener(v -> openOrder(holder.getAbsoluteAdapterPosition()));
        }

        @Override
        public int getItemCount() {
            return orders.size();
        }

        class Holder extends RecyclerView.ViewHolder {
            final TextView title, status, route, price;

            Holder(View itemView) {
                super(itemView);
                title = itemView.findViewById(R.id.multi_order_title);
                status = itemView.findViewById(R.id.multi_order_status);
                route = itemView.findViewById(R.id.multi_order_route);
                price = itemView.findViewById(R.id.multi_order_price);
            }
        }
    }

    /**
     * "new" and "new_" share one label, an unknown status is shown as it arrives, and null gives
     * an empty string.
     */
    private String statusText(String status) {
        if (status == null) return "";
        switch (status) {
            case "new":
            case "new_":
                return getString(R.string.status_searching);
            case "accepted":
                return getString(R.string.status_accepted);
            case "arrived":
                return getString(R.string.car_has_arrived);
            case "in_progress":
                return getString(R.string.nice_trip);
            default:
                return status;
        }
    }
}
