/*
 * Rescales every attached child after each layout pass and after each scroll along the list's own
 * direction, so an item's size follows its distance from the centre.
 */
package org.ta.easy.view.recycler;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A LinearLayoutManager that shrinks the items toward the edges: the item at the centre keeps
 * its full size, one half the list's extent away is drawn at 85 %.
 */
public class CenterZoomLayoutManager extends LinearLayoutManager {
    /**
     * Largest shrink: an item at or beyond the shrink distance is drawn at 1 - 0.15 = 0.85 scale.
     */
    private static final float SHRINK_AMOUNT = 0.15f;
    /**
     * Fraction of half the extent over which the shrink grows; beyond it the scale stays at its
     * minimum.
     */
    private static final float SHRINK_DISTANCE = 0.9f;

    public CenterZoomLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    @Override
    public void onLayoutCompleted(RecyclerView.State state) {
        super.onLayoutCompleted(state);
        scaleChildren();
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        int scrolled = super.scrollHorizontallyBy(dx, recycler, state);
        if (getOrientation() == HORIZONTAL)
            scaleChildren();
        return scrolled;
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        int scrolled = super.scrollVerticallyBy(dy, recycler, state);
        if (getOrientation() == VERTICAL)
            scaleChildren();
        return scrolled;
    }

    private void scaleChildren() {
        boolean horizontal = getOrientation() == HORIZONTAL;
        float mid = (horizontal ? getWidth() : getHeight()) / 2f;
        float shrinkDistance = SHRINK_DISTANCE * mid;
        // Zero before the view is measured, which would divide by zero below.
        if (shrinkDistance <= 0)
            return;
        for (int i = 0; i < getChildCount(); i++) {
            android.view.View child = getChildAt(i);
            float childMid = horizontal
                    ? (getDecoratedLeft(child) + getDecoratedRight(child)) / 2f
                    : (getDecoratedTop(child) + getDecoratedBottom(child)) / 2f;
            float d = Math.min(shrinkDistance, Math.abs(mid - childMid));
            // For example, with width 1000 the mid is 500 and the shrink distance 450; a child
            // centred at 275 is 225 away, giving scale 1 - 0.15 × 225 / 450 = 0.925.
            float scale = 1f - SHRINK_AMOUNT * d / shrinkDistance;
            child.setScaleX(scale);
            child.setScaleY(scale);
        }
    }
}
