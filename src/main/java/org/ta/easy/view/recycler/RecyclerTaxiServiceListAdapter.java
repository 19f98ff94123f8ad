/*
 * Shows taxi services, each row with the service's name and its place line. putServices refills
 * one list in place and redraws every row. The listener is set again on each bind and reads the
 * row's position at tap time. getLayoutManager creates a new vertical LinearLayoutManager on every
 * call, so the caller should take one and set it on the RecyclerView.
 */
package org.ta.easy.view.recycler;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.ta.easy.R;
import org.ta.easy.instances.ColorStyle;
import org.ta.easy.instances.TaxiService;

/**
 * Rows of taxi services to choose from: the name, and the city and country below it.
 */
public class RecyclerTaxiServiceListAdapter extends RecyclerView.Adapter<RecyclerTaxiServiceListAdapter.Holder> {
    private final Context ctx;
    /**
     * Final, and cleared and refilled by putServices rather than replaced.
     */
    private final List<TaxiService> mServices = new ArrayList<>();
    private OnRecyclerViewClickListener mListener;

    public RecyclerTaxiServiceListAdapter(Context context) {
        this.ctx = context;
    }

    public void setOnRecyclerViewClickListener(OnRecyclerViewClickListener listener) {
        this.mListener = listener;
    }

    public LinearLayoutManager getLayoutManager() {
        return new LinearLayoutManager(ctx);
    }

    public TaxiService getItem(int position) {
        return mServices.get(position);
    }

    public void putServices(List<TaxiService> services) {
        mServices.clear();
        // The list must not be null: addAll throws on null. The services are copied in, so later
        // changes to the caller's list do not show until the next putServices.
        mServices.addAll(services);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(ctx).inflate(R.layout.item_taxi_service_list, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        TaxiService service = mServices.get(position);
        holder.name.setText(service.getName());
        holder.name.setTextColor(ColorStyle.getInstance().getTextMainColor());
        holder.place.setText(joinPlace(service.getCity(), service.getCountry()));
        // The position is read when the row is tapped, not when it is bound. It is passed on as it
        // is, so the listener may receive RecyclerView.NO_POSITION (-1) for a row being removed.
        holder.itemView.setOnClickListener(v -> {
            if (mListener != null) mListener.onClick(v, holder.getAdapterPosition());
        });
    }

    /**
     * Joins the two parts while skipping missing ones. City "A" with country "B" gives "A, B"; an
     * empty city with "B" gives "B"; "A" with a null country gives "A"; both null gives "".
     */
    private static String joinPlace(String city, String country) {
        if (city == null || city.isEmpty()) return country == null ? "" : country;
        return country == null || country.isEmpty() ? city : city + ", " + country;
    }

    @Override
    public int getItemCount() {
        return mServices.size();
    }

    /**
     * A static holder whose fields onBindViewHolder fills directly.
     */
    static class Holder extends RecyclerView.ViewHolder {
        final TextView name;
        final TextView place;

        Holder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.service_name);
            place = itemView.findViewById(R.id.service_place);
        }
    }
}
