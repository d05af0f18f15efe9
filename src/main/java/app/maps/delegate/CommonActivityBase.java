package app.maps.delegate;

/**
 * Map view delegate handed out by the map creator binder.
 */
public interface CommonActivityBase {
}
