/*
 * getItemOffsets reserves dividerHeight pixels under each row except the last, and onDraw paints
 * the drawable into that gap, using the same last-row test so the space and the drawing match.
 */
package org.ta.easy.view.recycler;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Draws the given drawable as a horizontal line under every row of a vertical list except the
 * last one. Unlike androidx's class of the same name, the second argument is the drawable.
 */
public class DividerItemDecoration extends RecyclerView.ItemDecoration {
    private final Drawable mDivider;

    public DividerItemDecoration(Context context, @DrawableRes int drawable) {
        this.mDivider = ContextCompat.getDrawable(context, drawable);
    }

    private int dividerHeight() {
        // At least 1 px, since drawables such as a plain colour report an intrinsic height of -1;
        // 0 when the resource gave no drawable.
        return mDivider == null ? 0 : Math.max(1, mDivider.getIntrinsicHeight());
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // A view with no adapter position, such as one being removed, is treated like the last row
        // and gets no gap.
        boolean last = position == RecyclerView.NO_POSITION || position >= state.getItemCount() - 1;
        outRect.set(0, 0, 0, last ? 0 : dividerHeight());
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        if (mDivider == null)
            return;
        // The line spans the list's width inside its horizontal padding.
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        int height = dividerHeight();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (position == RecyclerView.NO_POSITION || position >= state.getItemCount() - 1)
                continue;
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // Starts below the bottom margin and follows translationY, so the line moves with its
            // row during item animations.
            int top = child.getBottom() + params.bottomMargin + Math.round(child.getTranslationY());
            mDivider.setBounds(left, top, right, top + height);
            mDivider.draw(c);
        }
    }
}
