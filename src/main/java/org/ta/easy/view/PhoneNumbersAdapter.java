/*
 * Supplies rows of support phone numbers to a list widget, each inflated from
 * feedback_phone_item2. setDataChanged wraps every SupportPhone in a Phones entry; its
 * two-argument form can put a driver's number first, marked so its row shows a taxi icon instead
 * of the headset used for dispatcher numbers. getView reuses rows through a ViewHolder kept in the
 * row's tag, and onBind sets number, icon and hint, tints the call icon with the brand color, and
 * gives the call area a rounded background through setFrameLayoutColor.
 */
package org.ta.easy.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import java.util.ArrayList;
import java.util.List;

import org.ta.easy.R;
import org.ta.easy.bd_data.settings.SupportPhone;
import org.ta.easy.instances.ColorStyle;
import org.ta.easy.instances.TaxiService;

public class PhoneNumbersAdapter extends BaseAdapter {

    private final LayoutInflater mInflater;
    /**
     * Starts empty, so getCount is 0 until data is set; each setDataChanged replaces the list
     * rather than editing it.
     */
    private List<Phones> mPhones = new ArrayList<>();

    /**
     * isDispatcher starts true and only itDriver clears it; getPhoneLogo picks the row icon from
     * it.
     */
    public class Phones {
        private boolean isDispatcher = true;
        private final SupportPhone phone;

        Phones(SupportPhone p) {
            this.phone = p;
        }

        /**
         * Returns this so it can be chained right after the constructor.
         */
        Phones itDriver() {
            isDispatcher = false;
            return this;
        }

        public SupportPhone getPhone() {
            return phone;
        }

        public String getPhoneTypeName() {
            return phone.getName();
        }

        public int getPhoneLogo() {
            return isDispatcher ? R.drawable.ic_headset : R.drawable.ic_taxi;
        }
    }

    public PhoneNumbersAdapter(final Context context) {
        this.mInflater = LayoutInflater.from(context);
    }

    /**
     * d must be non-null; an empty list gives zero rows.
     */
    public void setDataChanged(List<SupportPhone> d) {
        this.mPhones = new ArrayList<>();
        for (SupportPhone item : d) {
            this.mPhones.add(new Phones(item));
        }
        this.notifyDataSetChanged();
    }

    /**
     * The driver row is built in every case but added only for a non-empty number, always at
     * position 0. Example: dr_number "12345" and three support phones give four rows with the
     * driver first; null or "" gives just the three.
     */
    public void setDataChanged(List<SupportPhone> d, String dr_number) {
        this.mPhones = new ArrayList<>();
        SupportPhone dr_phone = new SupportPhone();
        dr_phone.setPhone(dr_number);
        dr_phone.setId(101);
        // This name becomes the row's hint through getPhoneTypeName.
        dr_phone.setName("Driver");
        if (dr_number != null && !dr_number.isEmpty()) {
            this.mPhones.add(new Phones(dr_phone).itDriver());
        }
        for (SupportPhone item : d) {
            this.mPhones.add(new Phones(item));
        }
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mPhones.size();
    }

    @Override
    public Phones getItem(int position) {
        // Null comes back only for an empty list; a position past the end of a non-empty list
        // still throws from List.get.
        return !mPhones.isEmpty() ? mPhones.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so ids shift when a driver row is added or the data is replaced.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        // attachToRoot false: parent only supplies layout params; the list widget attaches the row
        // itself.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.feedback_phone_item2, parent, false);
            holder = new ViewHolder(convertView);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final Phones item = getItem(position);

        // item is null only when the list is empty, and then a recycled row keeps whatever it
        // showed before.
        if (item != null) {
            holder.onBind(item);
        }

        return convertView;
    }

    private static class ViewHolder {

        private final AppCompatImageView mPhoneLogo;

        private final AppCompatTextView mPhone;
        private final AppCompatTextView mPhoneType;
        private final AppCompatImageView acivCallIcon;
        private final FrameLayout flContainerCall;


        ViewHolder(View itemView) {
            // A static AppCompat setting for the whole app, so calling it for each new holder
            // repeats the same switch.
            AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
            this.mPhoneLogo = itemView.findViewById(R.id.phone_logo);
            this.mPhone = itemView.findViewById(R.id.phone);
            this.mPhoneType = itemView.findViewById(R.id.type);
            this.acivCallIcon = itemView.findViewById(R.id.acivCallIcon);
            this.flContainerCall = itemView.findViewById(R.id.flContainerCall);
        }

        void onBind(Phones phones) {
            this.mPhone.setText(phones.getPhone().getPhone());
            this.mPhoneLogo.setImageResource(phones.getPhoneLogo());
            // The type name is a hint, which shows only while the text view holds no text.
            this.mPhoneType.setHint(phones.getPhoneTypeName());
            // Colors are read from the singletons on every bind, so a rebind picks up changed
            // colors.
            this.acivCallIcon.setColorFilter(TaxiService.getInstance().getBrandColor(), PorterDuff.Mode.SRC_IN);
            setFrameLayoutColor( this.flContainerCall, ColorStyle.getInstance().getBackgroundGreyColor());
        }
    }

    /**
     * A new GradientDrawable per call, so rows never share one background. The corner radius of 30
     * is in pixels, not dp.
     */
    public static void setFrameLayoutColor(FrameLayout t, int color_idd) {
        GradientDrawable gd = new GradientDrawable();

        // Every state maps to the same color, so the background does not change on press, focus or
        // activation. The empty state set matches any state and the first match wins, so it must
        // stay last.
        ColorStateList myList = new ColorStateList(new int[][]{
                new int[]{android.R.attr.state_pressed},
                new int[]{android.R.attr.state_focused},
                new int[]{android.R.attr.state_activated},
                new int[]{}
        }, new int[]{color_idd, color_idd, color_idd, color_idd});
        gd.setColor(myList);
        gd.setCornerRadius(30);
        t.setBackground(gd);
    }
}
