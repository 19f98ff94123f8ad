/*
 * Turns a list of bonus movements into rows of a vertical list. setDataChanged replaces the
 * adapter's own copy of the list and asks for a full redraw; getItemCount and onBindViewHolder
 * read that copy, and each BonusHolder fills its row from one entry. The adapter builds its own
 * vertical LinearLayoutManager, which the caller takes through getLayoutManager and sets on the
 * RecyclerView. Colours are read from the ColorStyle singleton on every bind, so a rebound row
 * takes the current style.
 */
package org.ta.easy.view.recycler;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.ta.easy.R;
import org.ta.easy.instances.ColorStyle;
import org.ta.easy.instances.bonus.BonusHistory;

/**
 * Bonus history: one row per movement with its date, reason and amount (green when bonuses came
 * in, red when they were spent).
 */
public class RecyclerBonusesListAdapter extends RecyclerView.Adapter<RecyclerBonusesListAdapter.BonusHolder> {

    private final Context mContext;
    private final LayoutInflater mInflater;
    private final LinearLayoutManager mLinearLayoutManager;
    /**
     * Starts empty, so the list shows no rows until the first setDataChanged. The field is
     * replaced whole, never changed in place.
     */
    private List<BonusHistory> mItems = new ArrayList<>();

    /**
     * The context is kept because onBind resolves the green and red amount colours through it.
     */
    public RecyclerBonusesListAdapter(Context context) {
        this.mContext = context;
        this.mInflater = LayoutInflater.from(context);
        this.mLinearLayoutManager = new LinearLayoutManager(context);
        this.mLinearLayoutManager.setOrientation(RecyclerView.VERTICAL);
    }

    public LinearLayoutManager getLayoutManager() {
        return mLinearLayoutManager;
    }

    /**
     * Copies the given list, so later changes to the caller's list do not reach the adapter behind
     * RecyclerView's back. A null list becomes an empty one. notifyDataSetChanged redraws every
     * row because no per-item change is tracked.
     */
    public void setDataChanged(List<BonusHistory> history) {
        this.mItems = history != null ? new ArrayList<>(history) : new ArrayList<>();
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    @NonNull
    @Override
    public BonusHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new BonusHolder(mInflater.inflate(R.layout.item_bonus_history, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull BonusHolder holder, int position) {
        holder.onBind(mItems.get(position));
    }

    class BonusHolder extends RecyclerView.ViewHolder {
        private final LinearLayout main;
        private final TextView date;
        private final TextView comment;
        private final TextView summ;

        BonusHolder(View itemView) {
            super(itemView);
            main = itemView.findViewById(R.id.main);
            date = itemView.findViewById(R.id.bonus_date);
            comment = itemView.findViewById(R.id.bonus_comment);
            summ = itemView.findViewById(R.id.bonus_summ);
        }

        void onBind(BonusHistory item) {
            main.setBackgroundColor(ColorStyle.getInstance().getBLACKorWHITE());
            // The date part of "yyyy-MM-ddTHH:mm:ss…", shown as it comes.
            String created = item.getCreatedAt() != null ? item.getCreatedAt().replace('T', ' ') : "";
            // Keeps at most the first 16 characters, which drops the seconds and anything after
            // them from a full timestamp. A shorter value is shown whole, and a null one shows as
            // empty.
            date.setText(created.length() > 16 ? created.substring(0, 16) : created);
            date.setTextColor(ColorStyle.getInstance().getLightGray());
            comment.setText(item.getComment() != null ? item.getComment() : "");
            comment.setTextColor(ColorStyle.getInstance().getTextMainColor());
            // "#.##" keeps at most two decimals and drops trailing zeros, so an amount of 10 shows
            // as "10" and not "10.00". Only a positive amount gets a "+"; a negative one keeps its
            // own minus sign. Zero shows as "0" and is coloured green, because only an amount
            // below zero turns red.
            String amount = new DecimalFormat("#.##").format(item.getSumm());
            summ.setText(item.getSumm() > 0 ? "+" + amount : amount);
            summ.setTextColor(ContextCompat.getColor(mContext,
                    item.getSumm() < 0 ? R.color.md_red_500 : R.color.md_green_500));
        }
    }
}
