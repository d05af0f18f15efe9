package maps;

import com.google.android.gms.maps.SupportMapFragment;

/**
 * Fragment showing a Google map; initMap hands the ready map to a listener.
 */
public class MapFragmentBase extends SupportMapFragment {

    public void initMap(final MapReadyListener listener) {
        getMapAsync(map -> listener.onMapReady(new MapController(map)));
    }
}
