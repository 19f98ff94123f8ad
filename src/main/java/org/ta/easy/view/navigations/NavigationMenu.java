/*
 * Builds the side-menu list. addItemMenu reads the stored menu rows, drops hidden ones, falls back
 * to a built list when none remain, and hands the rows to MenuAdapter. Each bound row gets its
 * title and icon through titleOf and the drawable lookup. A tap goes to open, which picks a url
 * page, the share chooser or the screen from screenOf, in that order. The row's type string is the
 * one key shared by screenOf, titleOf and open.
 */
package org.ta.easy.view.navigations;

import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.ta.easy.AppDB;
import org.ta.easy.BaseActivity;
import org.ta.easy.R;
import org.ta.easy.activity.favorit.FavoritesActivity;
import org.ta.easy.activity.lng.LangActivity;
import org.ta.easy.activity.menu.ActivityPromo;
import org.ta.easy.activity.menu.ActivityTaxiServiceList;
import org.ta.easy.activity.menu.BonusActivity;
import org.ta.easy.activity.menu.Messages;
import org.ta.easy.activity.menu.PaymentCards;
import org.ta.easy.activity.trips.TripsListActivity1;
import org.ta.easy.bd_data.settings.Service;
import org.ta.easy.instances.ColorStyle;
import org.ta.easy.instances.TaxiService;
import org.ta.easy.view.ViewUtil;
import org.ta.easy.view.navigations.classses.MenuItemm;

/**
 * The side menu rows. They come from the settings' menuItems (stored by Authorization); while none
 * are stored a default list is shown: trips, favourites, cards (when the service takes cards),
 * bonuses and promo code (when it uses bonuses), messages, taxi services (when there are several),
 * language and share. A row opens its screen through openMenuActivityItem, an entry with a url
 * opens that page.
 */
public class NavigationMenu {

    public static void addItemMenu(BaseActivity activity, RecyclerView recyclerView, DrawerLayout drawer) {
        if (recyclerView == null) return;
        List<MenuItemm> items = new ArrayList<>();
        for (MenuItemm item : AppDB.getInstance().getDatabase().getItemMenuDAO().getAll()) {
            // A null visible counts as shown; only an explicit false hides a stored row.
            if (item.getVisible() == null || item.getVisible()) items.add(item);
        }
        // Also reached when every stored row is hidden, not only when the table is empty.
        if (items.isEmpty()) items = defaultItems(activity);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        recyclerView.setAdapter(new MenuAdapter(activity, drawer, items));
    }

    private static List<MenuItemm> defaultItems(BaseActivity activity) {
        Service service = null;
        try {
            // Any null along this chain throws NullPointerException and leaves service null, so
            // the list then has no cards, bonuses or promo rows.
            service = activity.getSetALL().getResponse().getService();
        } catch (RuntimeException ignored) {
        }
        List<String> types = new ArrayList<>();
        types.add("trips");
        types.add("favorites");
        if (service != null && Boolean.TRUE.equals(service.getUsePaymentCard())) types.add("cards");
        if (service != null && Boolean.TRUE.equals(service.getUseBonuses())) {
            types.add("bonuses");
            types.add("promo");
        }
        types.add("messages");
        // The services row depends on a stored preference flag, which reads as false when it was
        // never written.
        if (activity.getPreferences().getBoolean("services", false)) types.add("services");
        types.add("language");
        types.add("share");
        List<MenuItemm> items = new ArrayList<>();
        for (int i = 0; i < types.size(); i++) {
            MenuItemm item = new MenuItemm();
            // Ids are positions in the built list, 0..n-1; with bonuses on and cards off, trips
            // gets 0, favorites 1 and bonuses 2.
            item.setId(i);
            item.setType(types.get(i));
            items.add(item);
        }
        return items;
    }

    /**
     * The screen of a row type, null for a type that is not a screen.
     */
    static Class<?> screenOf(String type) {
        // "share" and any unknown type map to null; open handles share itself and ignores the
        // rest.
        if (type == null) return null;
        switch (type) {
            case "trips": return TripsListActivity1.class;
            case "favorites": return FavoritesActivity.class;
            case "cards": return PaymentCards.class;
            case "bonuses": return BonusActivity.class;
            case "promo": return ActivityPromo.class;
            case "messages": return Messages.class;
            case "services": return ActivityTaxiServiceList.class;
            case "language": return LangActivity.class;
            default: return null;
        }
    }

    /**
     * Returns 0 when there is no built-in title, and onBindViewHolder treats 0 as "no resource".
     */
    static int titleOf(String type) {
        if (type == null) return 0;
        switch (type) {
            case "trips": return R.string.menu_trips;
            case "favorites": return R.string.menu_favorites;
            case "cards": return R.string.menu_cards;
            case "bonuses": return R.string.menu_bonuses;
            case "promo": return R.string.menu_promo;
            case "messages": return R.string.menu_messages;
            case "services": return R.string.menu_services;
            case "language": return R.string.menu_language;
            case "share": return R.string.menu_share;
            default: return 0;
        }
    }

    static void open(BaseActivity activity, DrawerLayout drawer, MenuItemm item) {
        // A url takes precedence over the type, so a row with both opens the page; TaxiService's
        // getUrlString turns the stored url into the address that is opened.
        if (item.getUrl() != null && !item.getUrl().isEmpty()) {
            if (drawer != null) drawer.closeDrawers();
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(TaxiService.getInstance().getUrlString(item.getUrl()))));
        } else if ("share".equals(item.getType())) {
            // The drawer is closed here before leaving for a page or the share chooser; a screen
            // row goes to openMenuActivityItem without this method closing it.
            if (drawer != null) drawer.closeDrawers();
            Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain")
                    .putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=" + activity.getPackageName());
            activity.startActivity(Intent.createChooser(send, activity.getString(R.string.menu_share)));
        } else {
            Class<?> screen = screenOf(item.getType());
            // A type with no screen, such as an unknown server type, does nothing on tap.
            if (screen != null) activity.openMenuActivityItem(screen);
        }
    }

    static class MenuAdapter extends RecyclerView.Adapter<MenuAdapter.Holder> {
        private final BaseActivity mActivity;
        private final DrawerLayout mDrawer;
        private final List<MenuItemm> mItems;

        MenuAdapter(BaseActivity activity, DrawerLayout drawer, List<MenuItemm> items) {
            mActivity = activity;
            mDrawer = drawer;
            mItems = items;
        }

        @NonNull
        @Override
        public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_menu_navigation, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull Holder holder, int position) {
            MenuItemm item = mItems.get(position);
            int title = titleOf(item.getType());
            // Titles are chosen in this order: the server's title, then the built-in string, then
            // the raw type; String.valueOf prints "null" for a row that has neither a title nor a
            // type.
            holder.title.setText(item.getTitle() != null ? item.getTitle() : title != 0 ? mActivity.getString(title) : String.valueOf(item.getType()));
            holder.title.setTextColor(ColorStyle.getInstance().getTextMainColor());
            // get_int_Drawable gives 0 for a name with no matching drawable, so such icons fall
            // back to the generic menu icon.
            int icon = item.getIcon() == null ? 0 : ViewUtil.get_int_Drawable(item.getIcon(), mActivity);
            if (icon == 0) icon = R.drawable.ic_menu_item;
            holder.icon.setImageResource(icon);
            holder.icon.setColorFilter(TaxiService.getInstance().getBrandColor());
            // The lambda captures this row's item, so a recycled holder gets a fresh listener on
            // each bind.
            holder.itemView.setOnClickListener(v -> open(mActivity, mDrawer, item));
        }

        @Override
        public int getItemCount() {
            return mItems.size();
        }

        static class Holder extends RecyclerView.ViewHolder {
            final ImageView icon;
            final TextView title;

            Holder(View itemView) {
                super(itemView);
                icon = itemView.findViewById(R.id.menu_icon);
                title = itemView.findViewById(R.id.menu_title);
            }
        }
    }
}
