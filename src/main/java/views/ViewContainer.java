package views;

/**
 * Container of a remote view, handed out by the map creator binder.
 */
public interface ViewContainer {
}
