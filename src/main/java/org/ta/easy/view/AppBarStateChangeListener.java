package org.ta.easy.view;

import com.google.android.material.appbar.AppBarLayout;

/**
 * Turns app bar offsets into states: onStateExpanded at offset 0, onStateCollapsed when fully
 * scrolled, and onState with how expanded the bar is, from 0 (collapsed) to 100 (expanded), on
 * every change.
 */
public abstract class AppBarStateChangeListener implements AppBarLayout.OnOffsetChangedListener {

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        int range = appBarLayout.getTotalScrollRange();
        if (verticalOffset == 0) {
            onStateExpanded(appBarLayout);
        } else if (Math.abs(verticalOffset) >= range) {
            onStateCollapsed(appBarLayout);
        }
        onState(appBarLayout, range == 0 ? 100 : 100 - Math.abs(verticalOffset) * 100 / range);
    }

    public abstract void onStateCollapsed(AppBarLayout appBarLayout);

    public abstract void onStateExpanded(AppBarLayout appBarLayout);

    public abstract void onState(AppBarLayout appBarLayout, int state);
}
