/*
 * RecyclerView that swaps its own visibility with an optional empty view. The list shows when the
 * adapter has items, and the empty view shows when there is no adapter or it has no items. An
 * observer on the current adapter re-evaluates this on changes, inserts and removals. setEmptyView
 * defers the first check until setAdapter has been called.
 */
package ru.garvefen.mobilebanksdk.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class CustomRecyclerView extends RecyclerView {

    private View emptyView;
    /**
     * Set by the first setAdapter call, even one with a null adapter.
     */
    private boolean adapterSet;

    /**
     * Only changes that can alter the item count are handled. Range-changed and moved
     * notifications are not overridden.
     */
    private final RecyclerView.AdapterDataObserver dataObserver = new RecyclerView.AdapterDataObserver() {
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

    void updateEmptyView() {
        if (emptyView != null)
        {
            // A null adapter counts as empty.
            boolean showEmptyView = getAdapter() == null || getAdapter().getItemCount() == 0;
            emptyView.setVisibility(showEmptyView ? VISIBLE : GONE);
            setVisibility(showEmptyView ? GONE : VISIBLE);
        }
    }

    @Override
    public void setAdapter(RecyclerView.Adapter adapter) {
        adapterSet = true;
        final RecyclerView.Adapter old = getAdapter();
        // Unregistering the old adapter keeps its later notifications from toggling this view.
        if (old != null) {
            old.unregisterAdapterDataObserver(dataObserver);
        }
        super.setAdapter(adapter);
        if (adapter != null) {
            adapter.registerAdapterDataObserver(dataObserver);
        }
        updateEmptyView();
    }

    public CustomRecyclerView(Context context) {
        super(context);
    }

    public CustomRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setEmptyView(View emptyView) {
        this.emptyView = emptyView;

        // Before any adapter is set, both views keep their current visibility.
        if(adapterSet) {
            updateEmptyView();
        }
    }

}
