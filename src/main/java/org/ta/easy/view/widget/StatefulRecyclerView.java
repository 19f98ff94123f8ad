/*
 * Keeps an optional empty view in step with the adapter's item count. One observer is moved from
 * the old adapter to the new one in setAdapter, and each change it hears about re-runs
 * updateEmptyView. setEmptyView and setAdapter also re-run it at once, so the view is right
 * whichever of them is called first.
 */
package org.ta.easy.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

/**
 * RecyclerView that shows an empty view while its adapter is missing or has no items.
 */
public class StatefulRecyclerView extends RecyclerView {

    private View emptyView;

    /**
     * A single instance, so the same object can be unregistered from an adapter that is being
     * replaced. Only these three events can change the item count; changed or moved item ranges
     * leave it as it was.
     */
    private final AdapterDataObserver observer = new AdapterDataObserver() {
        @Override
        public void onChanged() {
            updateEmptyView();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            updateEmptyView();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            updateEmptyView();
        }
    };

    public StatefulRecyclerView(@NonNull Context context) {
        super(context);
    }

    public StatefulRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public StatefulRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * The view to show while the adapter is missing or empty; it is hidden otherwise.
     */
    public void setEmptyView(View emptyView) {
        this.emptyView = emptyView;
        updateEmptyView();
    }

    @Override
    public void setAdapter(@Nullable Adapter adapter) {
        Adapter old = getAdapter();
        // Without this, changes in the old adapter would keep re-running the check against the new
        // one.
        if (old != null) {
            old.unregisterAdapterDataObserver(observer);
        }
        super.setAdapter(adapter);
        if (adapter != null) {
            adapter.registerAdapterDataObserver(observer);
        }
        // Also runs for a null adapter, which shows the empty view.
        updateEmptyView();
    }

    private void updateEmptyView() {
        if (emptyView == null) {
            // With no empty view set, the list behaves like a plain RecyclerView.
            return;
        }
        boolean empty = getAdapter() == null || getAdapter().getItemCount() == 0;
        emptyView.setVisibility(empty ? VISIBLE : GONE);
    }
}
