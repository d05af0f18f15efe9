package maps;

/**
 * Told when the map of a MapFragmentBase is ready to use.
 */
public interface MapReadyListener {
    void onMapReady(MapController map);
}
