/*
 * Wraps a RecyclerView list with a header row at position 0 and a footer row at the last position.
 * Each is a vertical LinearLayout that callers fill through addHeader and addFooter. Data items
 * sit at positions 1 to size, so every list read and change notification is shifted by one.
 * Subclasses supply the item holder and the binding; the header and footer holders are created
 * once and returned for every request of their view type.
 */
package ru.garvefen.mobilebanksdk.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import viewholder.LoadingViewHolder;

public abstract class HeaderFooterAdapter<Type, ViewHolder extends RecyclerView.ViewHolder> extends RecyclerView.Adapter {
    /**
     * These view types differ from the default 0 returned for data rows; subclasses cannot add
     * more types because getItemViewType is final.
     */
    private final int HEADER_VIEW_TYPE = 44444;
    private final int FOOTER_VIEW_TYPE = 55555;

    /**
     * Single instances reused for their view type; both containers exist even when empty.
     */
    private final LoadingViewHolder headerContainer;
    private final LoadingViewHolder footerContainer;
    /**
     * Keeps the caller's list object itself, and replaceItems mutates it, so the list must support
     * clear and addAll.
     */
    private final List<Type> items;

    public HeaderFooterAdapter(Context context, List<Type> dataSet) {
        headerContainer = new LoadingViewHolder(createContainer(context));
        footerContainer = new LoadingViewHolder(createContainer(context));
        items = dataSet;
    }

    private ViewGroup createContainer(Context context) {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setLayoutParams(new RecyclerView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        ));
        return layout;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Header and footer have nothing to bind; a data row at adapter position 3 reads list
        // index 2.
        if (getItemViewType(position) != HEADER_VIEW_TYPE && getItemViewType(position) != FOOTER_VIEW_TYPE) {
            bindItem((ViewHolder) holder, items.get(position - 1));
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == HEADER_VIEW_TYPE) {
            return headerContainer;
        }
        if (viewType == FOOTER_VIEW_TYPE) {
            return footerContainer;
        }
        return createItemViewHolder(parent);
    }

    public void replaceItems(List<Type> items) {
        // Copying first matters when the caller passes this adapter's own list: without the copy,
        // clearing it below would also empty the source.
        items = items == null ? null : new ArrayList<>(items);
        int oldCount = this.items.size();
        this.items.clear();
        int newCount = 0;
        if (items != null) {
            this.items.addAll(items);
            newCount = this.items.size();
        }
        // Item positions start at 1 because of the header. Example: 5 old and 2 new items mark
        // rows 1 to 2 changed, then remove 3 rows starting at position 3.
        if (oldCount == 0) {
            // Set completely new list
            notifyItemRangeInserted(1, newCount);
        } else if (newCount == 0) {
            // Empty old list
            notifyItemRangeRemoved(1, oldCount);
        } else {
            // Mark existing positions as changed
            notifyItemRangeChanged(1, Math.min(newCount, oldCount));
            // Determine what to do
            // with remaining items
            if (oldCount > newCount) {
                // Remove extra items
                notifyItemRangeRemoved(newCount + 1, oldCount - newCount);
            } else if (oldCount < newCount) {
                // Insert new items
                notifyItemRangeInserted(oldCount + 1, newCount - oldCount);
            }
        }
    }

    /**
     * Ignores any view that already has a parent, including one already added; the footer position
     * is recomputed from the current item count.
     */
    public void addFooter(View v) {
        if (v == null) {
            return;
        }
        if (v.getParent() != null) {
            return;
        }
        ((LinearLayout) footerContainer.itemView).addView(v);
        notifyItemChanged(getItemCount() - 1, Boolean.TRUE);
    }

    /**
     * Same rules as addFooter; the header always stays at position 0.
     */
    public void addHeader(View v) {
        if (v == null) {
            return;
        }
        if (v.getParent() != null) {
            return;
        }
        ((LinearLayout) headerContainer.itemView).addView(v);
        notifyItemChanged(0, Boolean.TRUE);
    }

    /**
     * Removes only a view that has some parent, then notifies the footer row.
     */
    public void removeFooter(View v) {
        if (v == null) {
            return;
        }
        if (v.getParent() == null) {
            return;
        }
        ((LinearLayout) footerContainer.itemView).removeView(v);
        notifyItemChanged(getItemCount() - 1, Boolean.TRUE);
    }

    public void removeHeader(View v) {
        if (v == null) {
            return;
        }
        if (v.getParent() == null) {
            return;
        }
        ((LinearLayout) headerContainer.itemView).removeView(v);
        notifyItemChanged(0, Boolean.TRUE);
    }

    public abstract void bindItem(ViewHolder holder, Type item);

    public abstract ViewHolder createItemViewHolder(ViewGroup parent);

    @Override
    public final int getItemCount() {
        return items.size() + 2; // header and footer
    }

    @Override
    public final int getItemViewType(int position) {
        // Position 0 is tested before the footer, so with an empty list the rows are the header at
        // 0 and the footer at 1.
        if (position == 0) {
            return HEADER_VIEW_TYPE;
        }
        if (position == getItemCount() - 1) {
            return FOOTER_VIEW_TYPE;
        }
        return super.getItemViewType(position);
    }
}
