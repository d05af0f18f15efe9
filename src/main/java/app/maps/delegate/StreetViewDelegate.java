package app.maps.delegate;

/**
 * Street view delegate handed out by the map creator binder.
 */
public interface StreetViewDelegate {
}
