package screen;

/**
 * A screen that shows the progress of its requests.
 */
public interface LoadingView {
}
