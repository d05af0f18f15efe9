/*
 * Wraps a GoogleMap and forwards each call straight to it, adapting the map's own listener types
 * to three small interfaces declared here. MapFragmentBase creates one instance per ready map and
 * hands it out through MapReadyListener, so callers work with this class and not with GoogleMap.
 * The only state kept here is the map, so all listeners and settings live on the map itself.
 */
package maps;

import android.location.Location;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.Projection;
import com.google.android.gms.maps.UiSettings;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

/**
 * A ready Google map, with listeners for location fixes, camera moves and marker taps.
 */
public class MapController {

    public interface LocationListener {
        void onLocationChanged(Location location);
    }

    public interface OnCameraChangeListener {
        void onCameraChange(CameraPosition position);
    }

    public interface OnMarkerClickListener {
        void onMarkerClick(Marker marker);
    }

    /**
     * The map this controller drives; every method delegates to it.
     */
    private final GoogleMap map;

    public MapController(GoogleMap map) {
        this.map = map;
    }

    public Marker addMarker(MarkerOptions options) {
        return map.addMarker(options);
    }

    public void clear() {
        map.clear();
    }

    /**
     * Returns the map's current Projection, which converts between screen points and map
     * coordinates.
     */
    public Projection getVisibleRegion() {
        return map.getProjection();
    }

    public CameraPosition getCameraPosition() {
        return map.getCameraPosition();
    }

    public void moveCamera(CameraUpdate update) {
        map.moveCamera(update);
    }

    public void animateCamera(CameraUpdate update) {
        map.animateCamera(update);
    }

    /**
     * Location permission must be granted before this is enabled.
     */
    public void setMyLocationEnabled(boolean enabled) {
        map.setMyLocationEnabled(enabled);
    }

    public UiSettings getUiSettings() {
        return map.getUiSettings();
    }

    public void setIndoorEnabled(boolean enabled) {
        map.setIndoorEnabled(enabled);
    }

    /**
     * A null listener stops the location updates.
     */
    public void setLocationListener(LocationListener listener) {
        map.setOnMyLocationChangeListener(listener == null ? null : listener::onLocationChanged);
    }

    public void setOnCameraChangeListener(OnCameraChangeListener listener) {
        // The listener must not be null: its method reference is taken here, so a null listener
        // throws at once.
        map.setOnCameraChangeListener(listener::onCameraChange);
    }

    /**
     * The tap is not consumed, so the map still shows the marker's info window.
     */
    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        // Each call replaces any earlier marker click listener on the map.
        map.setOnMarkerClickListener(marker -> {
            listener.onMarkerClick(marker);
            return false;
        });
    }
}
