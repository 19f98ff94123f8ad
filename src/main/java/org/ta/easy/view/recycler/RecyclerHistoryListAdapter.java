/*
 * Shows past orders as cards in a vertical RecyclerView, each inflated from
 * item_order_history_list. setDataChanged copies the given OrderDB list; onBindViewHolder looks
 * the order up by the holder's adapter position and passes it to ViewListItemHolder.onBind, which
 * applies ColorStyle colors and writes the creation date and time, the first and last addresses,
 * and the cost with the TaxiService currency. A tap on the card goes to the click listener with
 * the row position, while a tap on the address_menu view opens a popup menu whose choices go to
 * the menu listener. Both listeners are handed to each holder when it is created, so they must be
 * set before rows are first made.
 */
package org.ta.easy.view.recycler;

import android.content.Context;
import android.text.Html;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.ta.easy.R;
import org.ta.easy.bd_data.clas.order.OrderDB;
import org.ta.easy.instances.ColorStyle;
import org.ta.easy.instances.TaxiService;
import org.ta.easy.queries.api.utils.Utility;
import org.ta.easy.utils.TextUtils;
import org.ta.easy.view.widget.NoParentTextView;

public class RecyclerHistoryListAdapter extends RecyclerView.Adapter<RecyclerHistoryListAdapter.ViewListItemHolder> {

    private final LayoutInflater mInflater;
    private List<OrderDB> mItems;
    private final LinearLayoutManager mLinearLayoutManager;
    private OnRecyclerViewClickListener mListener;
    private OnRecyclerViewMenuListener mMenuListener;

    /**
     * Read by the holders to check the 12/24-hour setting while binding.
     */
    Context context;

    public RecyclerHistoryListAdapter(Context context) {
        this.mInflater = LayoutInflater.from(context);
        this.mLinearLayoutManager = new LinearLayoutManager(context);
        this.mLinearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        this.context = context;
    }

    public void setOnRecyclerViewClickListener(OnRecyclerViewClickListener l) {
        this.mListener = l;
    }

    public void setOnRecyclerViewMenuListener(OnRecyclerViewMenuListener l) {
        this.mMenuListener = l;
    }

    public LinearLayoutManager getLayoutManager() {
        return this.mLinearLayoutManager;
    }

    public void setDataChanged(List<OrderDB> d) {
        // A copy, so later changes to the caller's list do not reach the adapter without another
        // setDataChanged.
        this.mItems = new ArrayList<>(d);
        this.notifyDataSetChanged();
    }

    /**
     * Returns the internal list itself, null before setDataChanged.
     */
    public List<OrderDB> getData() {
        return this.mItems;
    }

    @Override
    public int getItemCount() {
        // Zero rows until setDataChanged has run.
        return mItems != null ? this.mItems.size() : 0;
    }

    private OrderDB getItem(int position) {
        // Null only when the list is empty; any other index goes straight to List.get.
        return getItemCount() > 0 ? this.mItems.get(position) : null;
    }

    /**
     * A non-static inner class so it can read the adapter's context. Its listener fields hide the
     * adapter's and keep the values passed at creation.
     */
    class ViewListItemHolder extends RecyclerView.ViewHolder
            implements View.OnClickListener {

        private final OnRecyclerViewClickListener mListener;
        private final OnRecyclerViewMenuListener mMenuListener;
        private final TextView mDate;

        private final TextView mTime;

        private final TextView mStart;
        private final TextView mFinish;
        private final TextView mCost;

        LinearLayout main;
        LinearLayout date_lin;
        NoParentTextView address_menu;

        ViewListItemHolder(View itemView,
                           OnRecyclerViewClickListener listener,
                           OnRecyclerViewMenuListener lMenu) {
            super(itemView);

            this.mListener = listener;
            this.mMenuListener = lMenu;

            this.mDate = itemView.findViewById(R.id.history_date);
            this.mTime = itemView.findViewById(R.id.history_time);

            this.mStart = itemView.findViewById(R.id.start);
            this.mFinish = itemView.findViewById(R.id.finish);

            this.mCost = itemView.findViewById(R.id.cost);
            main = itemView.findViewById(R.id.main);
            date_lin = itemView.findViewById(R.id.date_lin);
            address_menu = itemView.findViewById(R.id.address_menu);
            // The row and the menu view share this listener; onClick tells them apart by view id.
            itemView.setOnClickListener(this);
            itemView.findViewById(R.id.address_menu).setOnClickListener(this);
        }

        void onBind(OrderDB order) {
            // Theme colors are applied before the null check, so even a row without an order gets
            // them.
            main.setBackgroundColor(ColorStyle.getInstance().getBLACKorWHITE());
            mDate.setTextColor(ColorStyle.getInstance().getTextMainColor());
            mTime.setTextColor(ColorStyle.getInstance().getTextMainColor());
            // The light theme uses background_item_style and the dark one background_item_style_2.
            if (!ColorStyle.getInstance().isDark()) {
                date_lin.setBackgroundResource(R.drawable.background_item_style);
            } else {
                date_lin.setBackgroundResource(R.drawable.background_item_style_2);
            }

            // order is null only when the list is empty, as getItem returns.
            if (order == null) return;

            // Locale.UK keeps parsing independent of the device language. ZZ expects a numeric
            // zone offset such as +0300; +03:00 loses its colon first. A createdAt that does not
            // match makes binding throw a RuntimeException.
            SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZZ", Locale.UK);
            if (order.getCreatedAt() != null) {
                Date d;
                try {
                    d = df.parse(Utility.offsetWithoutColon(order.getCreatedAt()));
                    // The parsed Date is an instant, and these formatters use the device's time
                    // zone. Example: a createdAt ending T12:00:00+03:00 shows 09:00 on a device
                    // set to UTC.
                    String date = new SimpleDateFormat("dd.MM.yyyy").format(d);
                    this.mDate.setText(date);
                    SimpleDateFormat tf;
                    // Follows the user's system 12/24-hour setting; "h:mm a" gives the hour
                    // without a leading zero plus an AM/PM marker.
                    if (DateFormat.is24HourFormat(context)) {
                        tf = new SimpleDateFormat("HH:mm");
                    } else {
                        tf = new SimpleDateFormat("h:mm a");
                    }
                    String time = tf.format(d);
                    this.mTime.setText(time);
                } catch (ParseException e) {
                    throw new RuntimeException(e);
                }
            }

            // Start is the first address and finish is the last. The finish text is left empty when
            // there are fewer than two addresses.
            int count = order.getAdress_j().size();
            // Main and secondary parts of the first address, joined by a comma without a space.
            String start = order.getAdr_Main(0) + "," + order.getAdr_Secondary(0);
            this.mStart.setText(start);
            this.mStart.setTextColor(ColorStyle.getInstance().getTextMainColor());

            this.mFinish.setTextColor(ColorStyle.getInstance().getTextMainColor());

            // With one address count - 1 is 0, so this string repeats the start; the check on the
            // next line keeps it off screen.
            String finish = order.getAdr_Main(count - 1) + "," + order.getAdr_Secondary(count - 1);


            this.mFinish.setText(count > 1 ? finish : "");

            this.mCost.setTextColor(ColorStyle.getInstance().getLightGray());

            // The amount goes in <big> and the currency in <small>, separated by a non-breaking
            // space.
            String prWithSymbol = "<big>%s</big>&nbsp<small>%s</small>";
            prWithSymbol = String.format(prWithSymbol,
                    TextUtils.removePointZero(order.getCost().toString()),
                    TaxiService.getInstance().getCurrency());
            // SPANNABLE keeps the spans from the parsed HTML editable in the view's text.
            this.mCost.setText(Html.fromHtml(prWithSymbol), TextView.BufferType.SPANNABLE);
            this.address_menu.setTextColor(ColorStyle.getInstance().getTextMainColor());
        }

        @Override
        public void onClick(View view) {
            // Any view other than address_menu is the row itself, since only those two got this
            // listener.
            if (view.getId() != R.id.address_menu) {
                int position = this.getAdapterPosition();
                // NO_POSITION comes when the holder's row was removed or the data changed before
                // the next layout; such taps are dropped.
                if (mListener != null && position != RecyclerView.NO_POSITION) {
                    mListener.onClick(view, position);
                }
            } else {
                onCreateContextMenu(view);
            }
        }

        private void onCreateContextMenu(final View v) {
            PopupMenu menu = new PopupMenu(v.getContext(), v);

            MenuInflater inflater = menu.getMenuInflater();
            inflater.inflate(R.menu.menu_history, menu.getMenu());

            // The position is read when an item is chosen, not when the menu opened, so it
            // reflects list changes made while the menu was showing.
            menu.setOnMenuItemClickListener(item -> {
                int position = getAdapterPosition();
                if (mMenuListener != null && position != RecyclerView.NO_POSITION) {
                    mMenuListener.onMenuItemClick(v, position, item);
                }
                // false reports the click as not consumed here.
                return false;
            });

            menu.show();
        }
    }

    @Override
    public ViewListItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot false: parent only supplies layout params; RecyclerView attaches the row.
        return new ViewListItemHolder(mInflater.inflate(R.layout.item_order_history_list, parent, false),
                this.mListener,
                this.mMenuListener);
    }

    @Override
    public void onBindViewHolder(final ViewListItemHolder holder, final int position) {
        // Uses the holder's adapter position rather than the position argument.
        holder.onBind(getItem(holder.getAdapterPosition()));
    }

    @Override
    public void onViewRecycled(ViewListItemHolder holder) {
        // Only delegates to the base class.
        super.onViewRecycled(holder);
    }

}
