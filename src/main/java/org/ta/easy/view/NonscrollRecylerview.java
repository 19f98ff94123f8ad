/*
 * Lets its height grow to fit every row, so all rows are laid out at once and the outer scroll
 * view does the scrolling; each constructor turns nested scrolling off.
 */
package org.ta.easy.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

/**
 * RecyclerView that does not scroll by itself: it measures all its rows so that a surrounding
 * scroll view (the chat's NestedScrollView) scrolls them.
 */
public class NonscrollRecylerview extends RecyclerView {

    public NonscrollRecylerview(@NonNull Context context) {
        super(context);
        setNestedScrollingEnabled(false);
    }

    public NonscrollRecylerview(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setNestedScrollingEnabled(false);
    }

    public NonscrollRecylerview(@NonNull Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setNestedScrollingEnabled(false);
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        // MeasureSpec keeps its mode in the top two bits, so the largest size it can carry is
        // shifted right by two; AT_MOST with that size lets every row be measured.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthSpec, expandSpec);
        ViewGroup.LayoutParams params = getLayoutParams();
        if (params != null) {
            // Stores the measured height so the parent lays out the full list.
            params.height = getMeasuredHeight();
        }
    }
}
