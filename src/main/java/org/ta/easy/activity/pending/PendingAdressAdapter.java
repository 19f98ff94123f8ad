/*
 * RecyclerView adapter that binds each stored address of an OrderDB to a row with main text,
 * optional secondary text and a marker icon. The item count is the number of stored addresses, or
 * zero when the order or its list is null. setOrderInfo swaps the order and recomputes the dashed
 * line from that count. Colors come from ColorStyle.
 */
package org.ta.easy.activity.pending;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import org.ta.easy.BaseActivity;
import org.ta.easy.R;
import org.ta.easy.bd_data.clas.order.OrderDB;
import org.ta.easy.instances.ColorStyle;

/**
 * Lists the addresses of the order on the waiting screen: the pickup first, the destination last.
 * The dashed connector line beside the list shows only when there is more than one address.
 */
public class PendingAdressAdapter extends RecyclerView.Adapter<PendingAdressAdapter.ViewItemHolder> {

    private final LayoutInflater mInflater;
    private final LinearLayout dashedLine;
    /**
     * Not final because setOrderInfo replaces it.
     */
    private OrderDB orderDB;

    public PendingAdressAdapter(Context context, OrderDB orderDB, LinearLayout dashedLine) {
        this.mInflater = LayoutInflater.from(context);
        this.dashedLine = dashedLine;
        setOrderInfo(orderDB);
    }

    /**
     * The caller refreshes the list with notifyDataSetChanged.
     */
    public void setOrderInfo(OrderDB orderDB) {
        this.orderDB = orderDB;
        if (dashedLine != null) {
            // A null order or address list counts as zero items, which hides the line.
            dashedLine.setVisibility(getItemCount() > 1 ? View.VISIBLE : View.GONE);
        }
    }

    @NonNull
    @Override
    public ViewItemHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewItemHolder(mInflater.inflate(R.layout.item_pending_address, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewItemHolder holder, int position) {
        String main = orderDB.getAdr_Main(position);
        String secondary = orderDB.getAdr_Secondary(position);
        // A null main address is shown as empty text.
        holder.address_main.setText(main == null ? "" : main);
        holder.address_main.setTextColor(ColorStyle.getInstance().getTextMainColor());
        // Blank text or the literal string "null" hides the secondary line. Visibility is set in
        // both branches because a recycled row may still carry the previous row's state.
        if (secondary == null || secondary.trim().isEmpty() || secondary.trim().equals("null")) {
            holder.address_secondary.setVisibility(View.GONE);
        } else {
            holder.address_secondary.setVisibility(View.VISIBLE);
            holder.address_secondary.setText(secondary);
        }
        holder.address_secondary.setTextColor(ColorStyle.getInstance().getLightGray());
        // The pickup gets the start marker and every later stop the end marker.
        BaseActivity.changeColorVectorImageStartMarker(holder.point_icon,
                position == 0 ? "ic_marker_start" : "ic_marker_end", ColorStyle.getInstance().BrandColor());
    }

    @Override
    public int getItemCount() {
        if (orderDB == null || orderDB.getAdress_j() == null) return 0;
        return orderDB.getAdress_j().size();
    }

    /**
     * The holder looks up its three views once per row, so binding does not call findViewById
     * again.
     */
    static class ViewItemHolder extends RecyclerView.ViewHolder {
        private final ImageView point_icon;
        private final TextView address_main;
        private final TextView address_secondary;

        ViewItemHolder(View itemView) {
            super(itemView);
            point_icon = itemView.findViewById(R.id.point_icon);
            address_main = itemView.findViewById(R.id.address_main);
            address_secondary = itemView.findViewById(R.id.address_secondary);
        }
    }
}
