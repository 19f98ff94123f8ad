package org.ta.easy.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.text.Html;
import android.view.View;
import android.view.ViewTreeObserver;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;
import java.util.Map;
import java.util.WeakHashMap;

public class UIUtil {

    private static final Map<View, ViewTreeObserver.OnGlobalLayoutListener> LISTENERS = new WeakHashMap<>();

    /**
     * "cash" gives "Cash"; null and "" are returned as they are.
     */
    public static String UpFirstSymbol(String text) {
        if (text == null || text.isEmpty()) return text;
        return text.substring(0, 1).toUpperCase(Locale.getDefault()) + text.substring(1);
    }

    /**
     * A signed amount for the add-cost buttons: 5.0 gives "+5", 2.5 gives "+2.5", -3 gives "-3".
     */
    public static String NumParseString(Double number) {
        if (number == null) return "";
        String text = new DecimalFormat("0.##", DecimalFormatSymbols.getInstance(Locale.US)).format(number);
        return number >= 0 ? "+" + text : text;
    }

    /**
     * The payment type text made safe for Html.fromHtml, in bold.
     */
    public static String HTMLParseTypePay(String text, Context context) {
        return "<b>" + Html.escapeHtml(text == null ? "" : text) + "</b>";
    }

    /**
     * x = screen width, y = height of the system navigation bar (0 when there is none).
     */
    public static Point getNavigationBarSize(Context context) {
        int id = context.getResources().getIdentifier("navigation_bar_height", "dimen", "android");
        int height = id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
        return new Point(context.getResources().getDisplayMetrics().widthPixels, height);
    }

    /**
     * Keeps the view above the soft keyboard: while the visible window area is shorter than the
     * root view, the view gets that difference as bottom padding.
     */
    public void addViewTreeObserver(Activity activity, View view) {
        if (view == null) return;
        removeViewTreeObserver(activity, view);
        View root = activity.getWindow().getDecorView();
        ViewTreeObserver.OnGlobalLayoutListener listener = () -> {
            Rect visible = new Rect();
            root.getWindowVisibleDisplayFrame(visible);
            int hidden = Math.max(0, root.getHeight() - visible.bottom);
            if (view.getPaddingBottom() != hidden)
                view.setPadding(view.getPaddingLeft(), view.getPaddingTop(), view.getPaddingRight(), hidden);
        };
        LISTENERS.put(view, listener);
        root.getViewTreeObserver().addOnGlobalLayoutListener(listener);
    }

    public void removeViewTreeObserver(Activity activity, View view) {
        ViewTreeObserver.OnGlobalLayoutListener listener = view == null ? null : LISTENERS.remove(view);
        if (listener != null)
            activity.getWindow().getDecorView().getViewTreeObserver().removeOnGlobalLayoutListener(listener);
    }
}
