package app.maps.delegate;

/**
 * Session delegate handed out by the map creator binder.
 */
public interface LocaleListUtils {
}
