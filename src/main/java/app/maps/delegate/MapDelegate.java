package app.maps.delegate;

/**
 * Map delegate handed out by the map creator binder.
 */
public interface MapDelegate {
}
