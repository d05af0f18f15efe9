/*
 * Generic over the item type, so one callback can serve any list.
 */
package callbacks;

import android.view.View;

/**
 * Told which item of a list was clicked, and through which view.
 */
public interface ItemCallback<T> {
    void onItemClick(View view, T item);
}
