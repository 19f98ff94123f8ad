package org.ta.easy.view.recycler;

import android.view.View;

/**
 * Called when a row of a list is tapped.
 */
public interface OnRecyclerViewClickListener {
    void onClick(View view, int position);
}
