/*
 * Holds one address row: the parsed main and secondary parts of a stored address, a marker image
 * in one of two colours, an edit view and a menu icon. A click on the edit view goes to the click
 * listener with the row's adapter position. A click on the menu icon opens a popup whose choice
 * goes to the menu listener. Either listener may be null: without a click listener the edit view
 * gets no handler, and without a menu listener the menu icon is hidden.
 */
package org.ta.easy.view.recycler;

import android.content.Context;
import android.graphics.PorterDuff;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import org.ta.easy.BaseActivity;
import org.ta.easy.R;
import org.ta.easy.instances.ColorStyle;
import org.ta.easy.utils.parse_json.SuperParser;

public class ViewAddressItemHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    private final TextView header;
    private final ImageView imgPoint;
    private final TextView start_second_address;
    private final LinearLayout main;

    @Nullable
    private final OnRecyclerViewClickListener mListener;
    @Nullable
    private final OnRecyclerViewMenuListener mMenuListener;

    /**
     * Listeners are attached once here, so a holder keeps the same behaviour through every rebind.
     */
    ViewAddressItemHolder(@NonNull View itemView, @Nullable OnRecyclerViewClickListener listener, @Nullable OnRecyclerViewMenuListener menuListener) {
        super(itemView);
        imgPoint = itemView.findViewById(R.id.imgPoint);
        header = itemView.findViewById(R.id.header);
        start_second_address = itemView.findViewById(R.id.start_second_address);
        main = itemView.findViewById(R.id.main);
        mListener = listener;
        mMenuListener = menuListener;
        if (listener != null) {
            itemView.findViewById(R.id.edit).setOnClickListener(this);
        }
        if (menuListener != null) {
            ImageView imageMenu = itemView.findViewById(R.id.container_menu);
            imageMenu.setOnClickListener(this);
            imageMenu.setColorFilter(ColorStyle.getInstance().getTextMainColor(), PorterDuff.Mode.SRC_IN);
        } else {
            itemView.findViewById(R.id.container_menu).setVisibility(View.GONE);
        }
    }

    /**
     * A null address returns at once and leaves whatever the row showed before. isColorMarker
     * false draws the marker in the brand colour through the start-marker helper; true draws it in
     * light grey. An empty "main" field shows the map-point text, and an empty "secondary" field
     * shows "-".
     */
    void setRecentView(Context context, String rec_adres, String marker, boolean isColorMarker) {

        if (rec_adres == null) {
            return;
        }
        if (!isColorMarker) {
            BaseActivity.changeColorVectorImageStartMarker(imgPoint, marker, ColorStyle.getInstance().BrandColor());
        } else {
            BaseActivity.VecImage1(imgPoint, marker, ColorStyle.getInstance().getLightGray());
        }
        header.setText(R.string.map_point);
        String name = context.getString(R.string.map_point);
        String streetAddress = SuperParser.getTypePoleString(rec_adres, "main").equals("") ? name :
                SuperParser.getTypePoleString(rec_adres, "main");
        String address = SuperParser.getTypePoleString(rec_adres, "secondary").equals("") ? "-" :
                SuperParser.getTypePoleString(rec_adres, "secondary");
        header.setText(streetAddress);
        header.setTextColor(ColorStyle.getInstance().getTextMainColor());
        start_second_address.setText(address);
        start_second_address.setTextColor(ColorStyle.getInstance().getLightGray());
        main.setBackgroundColor(ColorStyle.getInstance().getLineColor());
    }

    @Override
    public void onClick(View v) {
        // Only the edit view and the menu icon use this handler, so any id other than the menu's
        // comes from the edit view.
        if (v.getId() == R.id.container_menu) {
            onCreateContextMenu(v);
        } else if (mListener != null) {
            mListener.onClick(v, getAdapterPosition());
        }
    }

    private void onCreateContextMenu(@NonNull final View v) {
        PopupMenu popup = new PopupMenu(v.getContext(), v, Gravity.RIGHT);
        popup.getMenuInflater().inflate(R.menu.menu_address, popup.getMenu());

        popup.setOnMenuItemClickListener(item -> {
            // Position is read when an item is chosen, not when the menu opened, so moves made
            // meanwhile are counted. A removed row (NO_POSITION) drops the choice.
            final int adapterPosition = getAdapterPosition();

            if (mMenuListener != null && adapterPosition != RecyclerView.NO_POSITION) {
                mMenuListener.onMenuItemClick(v, adapterPosition, item);
            }

            return false;
        });
        popup.show();
    }
}
