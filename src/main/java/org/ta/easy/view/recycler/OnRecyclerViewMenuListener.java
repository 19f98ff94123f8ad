package org.ta.easy.view.recycler;

import android.view.MenuItem;
import android.view.View;

/**
 * Called when an entry of a row's popup menu is picked.
 */
public interface OnRecyclerViewMenuListener {
    void onMenuItemClick(View view, int position, MenuItem item);
}
