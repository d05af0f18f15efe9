/*
 * Shows bank points on a map that must live inside a PointsTabsFragment parent. Once the map is
 * ready, each camera move schedules a delayed reload: the visible region is turned into tile keys,
 * one request per key is sent with the current search query, and each successful response adds its
 * points and its count-badge group markers. Tapping a marker looks its point up by title, then
 * either returns it to the calling activity in select mode or asks the parent to open its details.
 * A wrapping layout records whether a finger is down, and reloads are skipped while it is.
 */
package ru.garvefen.mobilebank.android.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import com.google.android.gms.maps.CameraUpdateFactory;
import maps.MapController;
import maps.MapFragmentBase;
import maps.MapReadyListener;

import com.google.android.gms.maps.model.Marker;

import rx.Subscription;

import ru.garvefen.mobilebanksdk.DI.ErrorHandler;
import ru.garvefen.mobilebanksdk.dto.item.LocationStats;
import ru.garvefen.mobilebanksdk.dto.item.MapPoint;
import ru.garvefen.mobilebanksdk.dto.response.PointsResponse;
import ru.garvefen.mobilebanksdk.helpers.CardHelper;
import ru.garvefen.mobilebanksdk.helpers.LocationHelper;
import ru.garvefen.mobilebanksdk.helpers.MapTileKeys;
import ru.garvefen.mobilebanksdk.helpers.PermissionHelper;
import ru.garvefen.mobilebanksdk.net.ServiceApi;
import ru.garvefen.mobilebanksdk.net.cache.CacheDuration;

import callbacks.ResponseCallback;

public class PointsMapFragment extends MapFragmentBase implements MapReadyListener, PointsTabsFragment.QueryListener {
    private static final int ZOOM_LEVEL = 11;
    private final LatLng defaultLocation = new LatLng(55.75, 37.617);
    private final String[] locationPermissions = {Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION};
    /**
     * Debounces reloads: each scheduling call first removes every pending callback, so only the
     * last camera change within one second runs. The no-argument constructor binds it to the
     * looper of the thread that creates the fragment.
     */
    Handler handler = new Handler();
    private Subscription pointsSubscription;
    private ErrorHandler component;
    /**
     * Read from the activity's "is_for_select" extra in onAttach. When true, a tapped point
     * becomes the activity result instead of opening details.
     */
    private boolean selectMode;
    /**
     * Holds every point received since the last clear, and is searched by name when a marker is
     * tapped. It is created in onAttach, so it is null before then.
     */
    private List<MapPoint> points;
    private List<LocationStats> groups;
    /**
     * True between a DOWN and the next UP or CANCEL seen by TouchFrameLayout.
     */
    private boolean mapTouched;
    private TouchFrameLayout mapContainer;
    /**
     * Sent as the name filter with every tile request and replaced by applyQuery.
     */
    private String searchQuery = "";
    /**
     * Tile keys computed by the most recent delayed reload.
     */
    private HashSet<String> loadedNames;
    private MapController googleMap;

    private LocationHelper locationHelper = new LocationHelper();

    /**
     * Appends to the stored lists but draws markers only for this batch, so markers from other
     * tiles already on the map stay. Null lists are skipped.
     */
    private void addPoints(List<MapPoint> points, List<LocationStats> groups) {
        if (points != null) {
            this.points.addAll(points);
        }
        if (groups != null) {
            this.groups.addAll(groups);
        }
        addMarkers(points, groups);
    }

    /**
     * Returns before the map is ready. The data is still kept by addPoints, but no markers are
     * drawn for it.
     */
    private void addMarkers(List<MapPoint> points, List<LocationStats> markerGroups) {
        if (googleMap == null) {
            return;
        }
        if (points != null && points.size() > 0) {
            for (MapPoint point : points) {
                addPointMarker(point);
            }
        }

        if (markerGroups != null && markerGroups.size() > 0) {
            for (LocationStats location : markerGroups) {
                addGroupMarker(location);
            }
        }
    }

    @Override
    public void onPause() {
        locationHelper.stop();
        super.onPause();
    }

    /**
     * The badge number is ATMs plus branches, so a group with 3 ATMs and 2 branches shows 5. Group
     * markers get no title, so tapping one finds no point and openPoint ignores it.
     */
    private void addGroupMarker(LocationStats group) {
        LatLng point = new LatLng(group.getLatitude(), group.getLongitude());
        if (googleMap != null) {
            googleMap.addMarker(new MarkerOptions()
                    .icon(CardHelper.createNumberBadge(group.getAtmsCount()
                            + group.getBranchesCount()))
                    .position(point));
        }
    }

    /**
     * The title is the point's name, which is the only key findPointByName uses to map a tapped
     * marker back to its point.
     */
    private void addPointMarker(MapPoint location) {
        LatLng point = new LatLng(location.getLatitude(), location.getLongitude());
        if (googleMap != null) {
            googleMap.addMarker(new MarkerOptions()
                    .title(location.getName())
                    .snippet(location.getAddress())
                    .icon(CardHelper.getLocationIcon(location.getType()))
                    .position(point));
        }
    }

    /**
     * The lists are cleared only when the map exists, so they always stay in step with the markers
     * drawn.
     */
    private void clearMarkers() {
        if (googleMap != null) {
            googleMap.clear();
            points.clear();
            groups.clear();
        }
    }

    public boolean isMapTouched() {
        return mapTouched;
    }

    /**
     * Does nothing while a finger is on the map. Otherwise it runs one second after the last call.
     * If the region yields no tile keys, no request is sent and the existing markers stay.
     */
    private void loadVisiblePoints(final CameraPosition camera) {
        if (isMapTouched()) {
            return;
        }
        handler.removeCallbacksAndMessages(null);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // googleMap is set by the time this runs, because the callers are the camera
                // listener registered in onMapReady and applyQuery, which checks for null.
                HashSet<String> newNames = MapTileKeys.tileKeys(camera, googleMap.getVisibleRegion());
                if (newNames.size() > 0) {
                    for (String tileKey : newNames) {
                        loadPoints(tileKey, searchQuery);
                    }
                    // Old markers and lists are dropped once the new requests are issued.
                    // Responses then refill them through addPoints.
                    clearMarkers();
                }
                loadedNames = newNames;
            }
        }, 1000);
    }

    @Override
    public void onResume() {
        super.onResume();
        Context context = this.getContext();
        if (context != null) {
            locationHelper.start(context);
        }
    }

    private void onCameraChanged(CameraPosition camera) {
        loadVisiblePoints(camera);
    }

    private void onMarkerSelected(Marker marker) {
        openPoint(findPointByName(marker.getTitle()));
    }

    /**
     * Linear search that returns the first point whose name equals the title. With duplicate names
     * the earliest point wins, and a null title or no match gives null.
     */
    private MapPoint findPointByName(String name) {
        for (MapPoint point : points) {
            if (point.getName().equals(name)) {
                return point;
            }
        }
        return null;
    }

    /**
     * Recenters at zoom 11 only when the status is OK. Any other status leaves the camera where it
     * is.
     */
    private void onLocationResult(LocationHelper.LocationStatus locationStatus, Location location) {
        if (locationStatus == LocationHelper.LocationStatus.OK && googleMap != null) {
            LatLng position = new LatLng(location.getLatitude(), location.getLongitude());
            googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(position, 11));
        }
    }

    /**
     * A null point, such as one from a group marker, is ignored.
     */
    private void openPoint(MapPoint point) {
        if (point == null) {
            return;
        }
        if (selectMode) {
            returnPoint(point);
        } else {
            ((PointsTabsFragment)getParentFragment()).openPointDetails(point);
        }
    }

    /**
     * Cancels any request still in flight before starting a new one. It shows the parent's
     * progress bar and hides it again on a result. Results may come from a one-day cache. An
     * unsuccessful response goes to the error handler and adds nothing. The isAdded check guards
     * the parent-fragment casts.
     */
    private void loadPoints(String box, String name) {
        if (!isAdded()) {
            return;
        }
        if (pointsSubscription != null) {
            pointsSubscription.unsubscribe();
        }

        ((PointsTabsFragment)getParentFragment()).setProgressVisible(true);
        pointsSubscription = ServiceApi.getPointsByName(CacheDuration.ONE_DAY, box, name)
                .subscribe(new ResponseCallback<PointsResponse>() {
                    @Override
                    public void onResult(PointsResponse response) {
                        ((PointsTabsFragment)getParentFragment()).setProgressVisible(false);
                        if (!response.isSuccess()) {
                            component.handleResponse(response);
                            return;
                        }
                        addPoints(response.getPoints(), response.getGroups());
                    }
                }, ServiceApi.errorHandlerFor(component));
    }

    /**
     * Puts the point under the "branche" extra, sets RESULT_OK and finishes the activity, which
     * ends the screen.
     */
    private void returnPoint(MapPoint point) {
        Intent data = new Intent();
        data.putExtra("branche", point);
        getActivity().setResult(Activity.RESULT_OK, data);
        getActivity().finish();
    }

    /**
     * Stores the controller so marker and reload code can run, turns on the my-location layer and
     * indoor maps, and hides the compass. It then wires the location, camera and marker listeners.
     */
    @Override
    public void onMapReady(final MapController map) {
        googleMap = map;
        map.setMyLocationEnabled(true);
        map.getUiSettings().setCompassEnabled(false);
        map.setIndoorEnabled(true);

        startLocationUpdates();
        //Set initial position
        map.setLocationListener(new MapController.LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                map.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(location.getLatitude(), location.getLongitude()), ZOOM_LEVEL));
                // Removing the listener after the first fix keeps later fixes from pulling the
                // camera away from where the user has moved it.
                map.setLocationListener(null);
            }
        });
        map.setOnCameraChangeListener(new MapController.OnCameraChangeListener() {
            @Override
            public void onCameraChange(CameraPosition cameraPosition) {
                onCameraChanged(cameraPosition);
            }
        });
        map.setOnMarkerClickListener(new MapController.OnMarkerClickListener() {
            @Override
            public void onMarkerClick(Marker marker) {
                onMarkerSelected(marker);
            }
        });
    }

    /**
     * Also called by the parent once location permissions are granted, so the map can recenter
     * without being recreated.
     */
    public void startLocationUpdates() {
        locationHelper.requestLocation((locationStatus, location) -> onLocationResult(locationStatus, location));
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Assumes the base class view is a FrameLayout. Wrapping it lets TouchFrameLayout see each
        // touch before the map does.
        FrameLayout mapView = (FrameLayout) super.onCreateView(inflater, container, savedInstanceState);
        mapContainer = new TouchFrameLayout(getActivity());
        mapContainer.addView(mapView);
        return mapContainer;
    }

    /**
     * Before the map is ready only the query is stored, and the next camera change uses it.
     */
    @Override
    public void applyQuery(String query) {
        searchQuery = query;
        if (googleMap != null) {
            loadVisiblePoints(googleMap.getCameraPosition());
        }
    }

    /**
     * Throws unless the parent is a PointsTabsFragment, because progress, details and errors all
     * go through it. It takes the parent's error handler, creates the lists, and registers itself
     * as the parent's map listener so searches reach it.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        component = new ErrorHandler(getContext());

        Fragment f = getParentFragment();
        if (f == null || !(f instanceof PointsTabsFragment)) {
            throw new RuntimeException("Fragment must be child of PointsMapFragment");
        }

        this.component = ((PointsTabsFragment)getParentFragment()).getComponent();

        points = new ArrayList<>();
        groups = new ArrayList<>();

        ((PointsTabsFragment)f).mapListener = this;
        selectMode = getActivity().getIntent().getBooleanExtra("is_for_select", false);
    }

    /**
     * Hides the view when Google Play services is unavailable. The map is set up only when
     * location permissions are already held; otherwise it stays uninitialized for now.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        int gpsAvailable = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(getContext());
        if (gpsAvailable != ConnectionResult.SUCCESS) {
            view.setVisibility(View.INVISIBLE);
        } else if (PermissionHelper.hasPermissions(getContext(), locationPermissions)) {
            initMap(this);
        }
    }

    /**
     * Cancels the pending request and any scheduled reload so no callback runs against a detached
     * fragment, then unregisters from the parent.
     */
    @Override
    public void onDetach() {
        if (pointsSubscription != null) {
            pointsSubscription.unsubscribe();
        }
        handler.removeCallbacksAndMessages(null);
        component = null;
        super.onDetach();

        ((PointsTabsFragment)getParentFragment()).mapListener = null;
    }

    /**
     * Sits between the map view and its parent so the touch state is recorded on every event.
     */
    private class TouchFrameLayout extends FrameLayout {

        public TouchFrameLayout(Context context) {
            super(context);
        }

        @Override
        public boolean dispatchTouchEvent(MotionEvent ev) {
            // DOWN marks the map as touched and UP or CANCEL clears it. Other actions leave the flag alone,
            // and every event still reaches the map.
            switch (ev.getAction()) {
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    mapTouched = false;
                    break;
                case MotionEvent.ACTION_DOWN:
                    mapTouched = true;
                    break;
            }
            return super.dispatchTouchEvent(ev);
        }
    }
}
