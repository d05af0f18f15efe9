/*
 * Binds one item to a click listener when it is created; each click forwards the view and that
 * fixed item to an ItemCallback.
 */
package callbacks;

import android.view.View;

/**
 * Click listener of one list item: passes the clicked view and its item to the callback.
 */
public class ItemClickListener<T> implements View.OnClickListener {

    private final ItemCallback<T> callback;
    private final T item;

    public ItemClickListener(ItemCallback<T> callback, T item) {
        this.callback = callback;
        this.item = item;
    }

    @Override
    public void onClick(View view) {
        // A null callback makes clicks no-ops instead of throwing.
        if (callback != null) {
            callback.onItemClick(view, item);
        }
    }
}
