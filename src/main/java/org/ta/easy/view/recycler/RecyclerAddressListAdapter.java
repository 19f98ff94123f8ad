/*
 * Lists the addresses of the currently selected active order in a vertical RecyclerView, laid out
 * by the LinearLayoutManager it builds itself. getItemCount and onBindViewHolder both load every
 * active job from AppDB and take the one at TaxiService's selected index, so row count and text
 * follow the stored order on each call. The string list given to setDataChanged is kept apart from
 * that and is read and shrunk only by onItemDismiss. Click and menu listeners are handed to each
 * ViewAddressItemHolder when it is created.
 */
package org.ta.easy.view.recycler;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.ta.easy.AppDB;
import org.ta.easy.R;
import org.ta.easy.bd_data.clas.order.OrderDB;
import org.ta.easy.instances.TaxiService;

public class RecyclerAddressListAdapter extends RecyclerView.Adapter<ViewAddressItemHolder> {

    private final LayoutInflater mInflater;

    private List<String> mItems;
    private final LinearLayoutManager mLinearLayoutManager;
    private OnRecyclerViewClickListener mListener;
    private OnRecyclerViewMenuListener mMenuListener;

    Context context;

    public RecyclerAddressListAdapter(Context context) {
        this.mInflater = LayoutInflater.from(context);
        this.mLinearLayoutManager = new LinearLayoutManager(context);
        this.mLinearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        this.context = context;
    }

    public LinearLayoutManager getLayoutManager() {
        return this.mLinearLayoutManager;
    }

    /**
     * Listeners are read in onCreateViewHolder, so set them before holders are created; holders
     * made earlier keep the old ones.
     */
    public void setOnRecyclerViewClickListener(OnRecyclerViewClickListener l) {
        this.mListener = l;
    }

    public void setOnRecyclerViewMenuListener(OnRecyclerViewMenuListener l) {
        this.mMenuListener = l;
    }

    public void setDataChanged(List<String> d) {
        // A copy, so the caller's list and mItems do not change each other, and removals in
        // onItemDismiss leave the caller's list alone.
        this.mItems = new ArrayList<>(d);
        this.notifyDataSetChanged();
    }

    /**
     * Returns the internal list itself, null before setDataChanged.
     */
    public List<String> getData() {
        return mItems;
    }

    /**
     * setDataChanged must run first, as mItems is dereferenced. canRemove is a floor: removal
     * happens only when the list holds more than canRemove items. Example: canRemove 2 with three
     * items removes one; with two items nothing happens.
     */
    public void onItemDismiss(int position, int canRemove) {
        // Если позиция не определена или выходит за пределы списка, выходим
        if (position == RecyclerView.NO_POSITION || position >= mItems.size()) {
            return;
        }
        if (mItems.size() <= canRemove) {
            return;
        }
        mItems.remove(position);

        // Example with four items: removing position 1 leaves three and 1 < 3, so the row is
        // removed and rows from 1 on rebind; removing position 3 leaves three and 3 == 3, so the
        // whole list is refreshed.
        if (position < mItems.size()) {
            notifyItemRemoved(position);
            // The count here comes from getItemCount, which reads the database, not from mItems.
            notifyItemRangeChanged(position, getItemCount());
        } else if (position == mItems.size()) {
            notifyDataSetChanged();
        }
    }

    @Override
    public int getItemCount() {
        // Loads every active job on each call and picks the selected index; get throws if that
        // index is outside the loaded list.
        OrderDB order = AppDB.getInstance().getDatabase().activeJobDAO().getAll().get(TaxiService.getInstance().getSelectOrder());
        return order.getAdress_j().size();
    }

    @Override
    public ViewAddressItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = mInflater.inflate(R.layout.item_address_list2, parent, false);
        return new ViewAddressItemHolder(v, mListener, mMenuListener);
    }

    @Override
    public void onBindViewHolder(ViewAddressItemHolder holder, int position) {
        if (holder == null) return;

        OrderDB order = AppDB.getInstance().getDatabase().activeJobDAO().getAll().get(TaxiService.getInstance().getSelectOrder());
        // Three cases by adapter position: the first gets the start marker, the last the end
        // marker, and all others the middle marker with the flag true. Example: three addresses
        // give start, middle, end; with one address, position 0 takes the start branch and returns
        // before the end check.
        if (holder.getAdapterPosition() == 0) {
            holder.setRecentView(context, order.getAdress_j().get(holder.getAdapterPosition()),
                    "ic_marker_start", false
            );
            return;
        }
        if (holder.getAdapterPosition() != 0 && holder.getAdapterPosition() != getItemCount() - 1) {
            holder.setRecentView(context, order.getAdress_j().get(holder.getAdapterPosition()),
                    "ic_marker_top_address", true
            );
            return;
        }
        if (holder.getAdapterPosition() == getItemCount() - 1) {
            holder.setRecentView(context, order.getAdress_j().get(holder.getAdapterPosition()),
                    "ic_marker_end", false
            );
        }
    }

    /**
     * Only delegates to the base class.
     */
    @Override
    public void onViewRecycled(ViewAddressItemHolder holder) {
        super.onViewRecycled(holder);
    }
}
