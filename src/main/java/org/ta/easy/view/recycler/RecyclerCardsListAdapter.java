/*
 * Shows saved bank cards as rows of a vertical list. setDataChanged copies the cards in, and
 * getItem gives back the card at a position, so a menu listener can turn the reported position
 * into a card. The pick mode fixed in the constructor decides, for each holder as it is created,
 * whether the menu button is hidden or opens showMenu. showMenu inflates menu_card in a popup, and
 * the chosen item is passed to the listener together with the row's position at the moment of the
 * pick.
 */
package org.ta.easy.view.recycler;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.ta.easy.BaseActivity;
import org.ta.easy.R;
import org.ta.easy.instances.ColorStyle;
import org.ta.easy.queries.payment.data.BankCard;

/**
 * List of saved bank cards: the masked number and a mark on the default card. In manage mode each
 * row has a menu (make default, delete) reported through OnRecyclerViewMenuListener; in pick mode
 * the menu is hidden.
 */
public class RecyclerCardsListAdapter extends RecyclerView.Adapter<RecyclerCardsListAdapter.CardHolder> {

    private final LayoutInflater mInflater;
    private final LinearLayoutManager mLinearLayoutManager;
    /**
     * Read only in CardHolder's constructor, so it applies to a holder for that holder's whole
     * life.
     */
    private final boolean mPickMode;
    private List<BankCard> mItems = new ArrayList<>();
    /**
     * May be null; menu picks are then dropped.
     */
    private OnRecyclerViewMenuListener mMenuListener;

    public RecyclerCardsListAdapter(Context context, boolean pickMode) {
        this.mInflater = LayoutInflater.from(context);
        this.mLinearLayoutManager = new LinearLayoutManager(context);
        this.mLinearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        this.mPickMode = pickMode;
    }

    public void setOnRecyclerViewMenuListener(OnRecyclerViewMenuListener l) {
        this.mMenuListener = l;
    }

    public LinearLayoutManager getLayoutManager() {
        return mLinearLayoutManager;
    }

    public void setDataChanged(List<BankCard> cards) {
        // A null list becomes an empty one. The copy keeps the adapter's rows independent of the
        // caller's list until the next call.
        this.mItems = cards != null ? new ArrayList<>(cards) : new ArrayList<>();
        notifyDataSetChanged();
    }

    /**
     * Throws for a position outside 0 to getItemCount() - 1, as ArrayList.get does. Positions
     * reported by the menu are filtered for NO_POSITION before they get here.
     */
    public BankCard getItem(int position) {
        return mItems.get(position);
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    @NonNull
    @Override
    public CardHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new CardHolder(mInflater.inflate(R.layout.item_bank_card, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull CardHolder holder, int position) {
        holder.onBind(getItem(position));
    }

    class CardHolder extends RecyclerView.ViewHolder {
        private final LinearLayout main;
        private final ImageView icon;
        private final TextView number;
        private final TextView cardDefault;
        private final TextView menu;

        CardHolder(View itemView) {
            super(itemView);
            main = itemView.findViewById(R.id.main);
            icon = itemView.findViewById(R.id.card_icon);
            number = itemView.findViewById(R.id.card_number);
            cardDefault = itemView.findViewById(R.id.card_default);
            menu = itemView.findViewById(R.id.card_menu);
            // The menu click is wired once per holder rather than on each bind, because showMenu
            // looks up the row's position only when an item is picked.
            if (mPickMode) {
                menu.setVisibility(View.GONE);
            } else {
                menu.setOnClickListener(this::showMenu);
            }
        }

        void onBind(BankCard card) {
            main.setBackgroundColor(ColorStyle.getInstance().getBLACKorWHITE());
            BaseActivity.VecImageStroke211(icon, "title_cardblack", ColorStyle.getInstance().getLightGray(), 0, 0);
            number.setText(card.getNumber());
            number.setTextColor(ColorStyle.getInstance().getTextMainColor());
            // Both branches are needed: a recycled holder could still carry VISIBLE from a default
            // card it showed before.
            cardDefault.setVisibility(card.isDefault() ? View.VISIBLE : View.GONE);
            cardDefault.setTextColor(ColorStyle.getInstance().BrandColor());
            menu.setTextColor(ColorStyle.getInstance().getTextMainColor());
        }

        private void showMenu(View v) {
            // Gravity.RIGHT aligns the popup with the right edge of the menu button it is anchored
            // to.
            PopupMenu popup = new PopupMenu(v.getContext(), v, Gravity.RIGHT);
            popup.getMenuInflater().inflate(R.menu.menu_card, popup.getMenu());
            popup.setOnMenuItemClickListener(item -> {
                // Read when the item is picked: the row may have moved while the menu was open.
                int position = getAdapterPosition();
                if (mMenuListener != null && position != RecyclerView.NO_POSITION) {
                    mMenuListener.onMenuItemClick(v, position, item);
                }
                // Returns false, so the pick is not marked as consumed by this listener.
                return false;
            });
            popup.show();
        }
    }
}
