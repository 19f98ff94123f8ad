package org.ta.easy.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.ColorUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.ta.easy.BaseActivity;
import org.ta.easy.R;
import org.ta.easy.bd_data.clas.order.OrderDB;
import org.ta.easy.instances.TaxiService;
import org.ta.easy.queries.api.utils.Utility;

public class ViewUtil {

    /**
     * Id of the drawable with this name, 0 when there is none.
     */
    public static int get_int_Drawable(String name, Context context) {
        return context.getResources().getIdentifier(name, "drawable", context.getPackageName());
    }

    /**
     * The drawable tinted with a "#rrggbb" colour, drawn at its intrinsic size.
     */
    public static Bitmap bitmapDescriptorFromVector_color(Context context, int res, String color) {
        return bitmapDescriptorFromVector_color(context, res, Color.parseColor(color));
    }

    public static Bitmap bitmapDescriptorFromVector_color(Context context, int res, int color) {
        Drawable drawable = ContextCompat.getDrawable(context, res).mutate();
        drawable.setTint(color);
        return toBitmap(drawable);
    }

    /**
     * Recolours only the paths named a0…a19 of a vector, keeping the other parts; a drawable
     * without such paths is tinted whole.
     */
    public static Bitmap bitmapDescriptorFromVector_color2(Context context, int res, String color) {
        Bitmap bitmap = BaseActivity.Vector_color_1(context, res, Color.parseColor(color));
        return bitmap != null ? bitmap : bitmapDescriptorFromVector_color(context, res, color);
    }

    private static Bitmap toBitmap(Drawable drawable) {
        int w = Math.max(1, drawable.getIntrinsicWidth());
        int h = Math.max(1, drawable.getIntrinsicHeight());
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        drawable.setBounds(0, 0, w, h);
        drawable.draw(new Canvas(bitmap));
        return bitmap;
    }

    /**
     * Black or white, whichever reads better on the brand colour.
     */
    public static int getContrastColor() {
        return ColorUtils.calculateLuminance(TaxiService.getInstance().getBrandColor()) > 0.5 ? Color.BLACK : Color.WHITE;
    }

    /**
     * "Searching since HH:mm" from the order's creation time; "" when the time is unknown.
     */
    public static String SearchTextTime(Context context, OrderDB order) {
        return timeText(context, R.string.searching_since, order);
    }

    /**
     * "Order placed at HH:mm" from the order's creation time; "" when the time is unknown.
     */
    public static String ConfirmedTextTime(Context context, OrderDB order) {
        return timeText(context, R.string.order_placed_at, order);
    }

    private static String timeText(Context context, int text, OrderDB order) {
        long time = Utility.getDate(order.getCreatedAt());
        if (time == 0) return "";
        return context.getString(text, new SimpleDateFormat("HH:mm", Locale.getDefault()).format(new Date(time)));
    }
}
