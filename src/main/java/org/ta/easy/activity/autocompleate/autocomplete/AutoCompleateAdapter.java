/*
 * RecyclerView adapter over a list of JSON strings that it shares with its owner. onBindViewHolder
 * parses each string with SuperParser, choosing the icon from the type and the two text lines from
 * the address part. A single listener set by the owner receives the clicked row's string and
 * position. The list is held by reference, so the owner changes it and notifies the adapter, and
 * setEmpty reads the same list to show or hide the empty view.
 */
package org.ta.easy.activity.autocompleate.autocomplete;

import android.content.Context;
import android.graphics.PorterDuff;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import org.ta.easy.R;
import org.ta.easy.instances.ColorStyle;
import org.ta.easy.utils.parse_json.SuperParser;

/**
 * Rows of the address search: saved addresses, history, suggestions and the "not found" row. Each
 * item is a JSON string, either an address object or a favourite {"type","name","address"}.
 */
public class AutoCompleateAdapter extends RecyclerView.Adapter<AutoCompleateAdapter.Holder> {

    public interface OnItemClickListener {
        void onItemClick(String item, int position);
    }

    private final LayoutInflater inflater;
    private final List<String> items;
    private OnItemClickListener listener;

    public AutoCompleateAdapter(Context context, List<String> items) {
        this.inflater = LayoutInflater.from(context);
        this.items = items;
    }

    /** Shows the given view while the list is empty and hides it otherwise. */
    public void setEmpty(TextView empty) {
        // A null view is ignored. Call this after each change to the list so the view matches the
        // current size.
        if (empty != null) {
            empty.setVisibility(items.isEmpty() ? View.VISIBLE : View.GONE);
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(inflater.inflate(R.layout.item_address_autocomplete, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        String item = items.get(position);
        // type must not be null, because a switch on a null String throws NullPointerException.
        String type = SuperParser.getTypePoleString(item, "type");
        String address = SuperParser.getAdressString(item);
        String name = SuperParser.getTypePoleString(item, "name");
        // main and secondary are read from the address part, not from the whole item.
        String main = SuperParser.getTypePoleString(address, "main");
        int icon;
        switch (type) {
            case "home":
                icon = R.drawable.ic_home2_vector;
                break;
            case "work":
                icon = R.drawable.ic_work2_vector;
                break;
            case "favorite":
                icon = R.drawable.ic_favorite_border_vector;
                break;
            case "unknown":
                icon = R.drawable.ic_marker_new;
                break;
            // Any other type value gets the plain address marker.
            default:
                icon = R.drawable.ic_marker_top_address;
        }
        holder.icon.setImageResource(icon);
        holder.icon.setColorFilter(ColorStyle.getInstance().getLightGray(), PorterDuff.Mode.SRC_IN);
        // A favourite shows its own name unless that name is blank; every other row shows the
        // address's main line.
        holder.main.setText(type.equals("favorite") && !name.trim().isEmpty() ? name : main);
        holder.main.setTextColor(ColorStyle.getInstance().getTextMainColor());
        String secondary = SuperParser.getTypePoleString(address, "secondary");
        // The literal text "null" is shown as an empty second line.
        holder.secondary.setText(secondary.equals("null") ? "" : secondary);
        holder.secondary.setTextColor(ColorStyle.getInstance().getLightGray());
        holder.itemView.setOnClickListener(v -> {
            // The position is read at click time rather than captured at bind, so a row moved by
            // later inserts or removals reports its current index. NO_POSITION, a row being
            // removed, is ignored.
            int pos = holder.getAdapterPosition();
            if (listener != null && pos != RecyclerView.NO_POSITION) {
                listener.onItemClick(items.get(pos), pos);
            }
        });
    }

    /**
     * Holds the three views of item_address_autocomplete so that binding does no view lookups.
     */
    static class Holder extends RecyclerView.ViewHolder {
        final ImageView icon;
        final TextView main;
        final TextView secondary;

        Holder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.ivAddressIcon);
            main = itemView.findViewById(R.id.tvAddressMain);
            secondary = itemView.findViewById(R.id.tvAddressSecondary);
        }
    }
}
