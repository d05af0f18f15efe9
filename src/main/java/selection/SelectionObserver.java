/*
 * Receives only the new selected flag, not which item changed.
 */
package selection;

/**
 * Told each time an item is selected or unselected.
 */
public interface SelectionObserver {
    void onSelectionChanged(boolean selected);
}
