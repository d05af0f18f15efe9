/*
 * notifySelectionChanged takes the same flag that SelectionObserver.onSelectionChanged receives.
 */
package selection;

/**
 * A list whose item selection can be observed.
 */
public interface SelectionSource {
    void addObserver(SelectionObserver observer);

    void removeObserver(SelectionObserver observer);

    void notifySelectionChanged(boolean selected);
}
