/*
 * Gets a single device location for a listener. start(Context) binds a context and builds a fused
 * client plus an update callback; that callback stops updates and delivers the first location it
 * receives. requestLocation stores the listener and reads the last known location, falling back to
 * update requests when that read fails. start(Context) must come before requestLocation, or the
 * request returns without answering. stop unregisters updates and resets the helper.
 */
package ru.garvefen.mobilebanksdk.helpers;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;
import android.os.Looper;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;

import java.util.List;

public final class LocationHelper {

    private static final int                MAX_LOCATION_UPDATE_ATTEMPTS    = 1;
    /**
     * Timing values are in milliseconds: updates come every 10 s, batched for up to 30 s.
     * Displacement is in metres.
     */
    private static final long               LOCATION_UPDATE_INTERVAL        = 10000;
    private static final long               LOCATION_UPDATE_MAX_WAIT_TIME   = 30000;
    private static final float              LOCATION_UPDATE_DISPLACEMENT    = 10.0f;

    /**
     * The location permissions are checked before any request; without them the listener gets
     * ERROR with a null location.
     */
    private final String[]                  permissions = new String[]
            { Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION };

    private Context                         context;
    private FusedLocationProviderClient     fusedClient;
    private LocationCallback                locationCallback;
    private OnLocationListener              callback;
    private int                             attemptCount;

    public enum LocationStatus {
        OK,
        SHOULD_ENABLE_GPS,
        ERROR
    }

    /**
     * Clears the listener after one call, so each requestLocation is answered at most once and
     * later results are dropped.
     */
    private void deliverLocation(LocationStatus status, Location location) {
        if (callback != null) {
            callback.onLocation(status, location);
        }
        callback = null;
    }

    @SuppressLint("MissingPermission")
    public void requestLocation(OnLocationListener callback) {
        this.callback = callback;
        start();
    }

    private void start() {
        Context ctx = context;
        if (ctx == null) {
            return;
        }

        if (!PermissionHelper.hasPermissions(ctx, permissions)) {
            deliverLocation(LocationStatus.ERROR, null);
            return;
        }

        // A successful last-location task can still carry a null location when none is cached; it
        // is passed on as OK with null.
        FusedLocationProviderClient client = LocationServices.getFusedLocationProviderClient(ctx);
        client.getLastLocation()
                .addOnSuccessListener(location -> deliverLocation(LocationStatus.OK, location))
                // fall back to location updates when the last known location cannot be read
                .addOnFailureListener(exception -> requestUpdates());
    }

    /**
     * Returns without answering the listener when the helper is stopped or was never started,
     * because the client and callback fields are then null. Results arrive on the main looper and
     * are handled by the callback built in start(Context).
     */
    private final void requestUpdates() {
        Context ctx = context;
        if (ctx == null) {
            return;
        }

        if (attemptCount >= MAX_LOCATION_UPDATE_ATTEMPTS) {
            return;
        }

        LocationRequest locationRequest = LocationRequest.create().setInterval(LOCATION_UPDATE_INTERVAL)
                .setFastestInterval(LOCATION_UPDATE_INTERVAL)
                .setSmallestDisplacement(LOCATION_UPDATE_DISPLACEMENT)
                .setMaxWaitTime(LOCATION_UPDATE_MAX_WAIT_TIME);

        FusedLocationProviderClient client = fusedClient;
        if (client == null) {
            return;
        }

        LocationCallback lcb = locationCallback;
        if (lcb == null) {
            return;
        }

        client.requestLocationUpdates(locationRequest, lcb, Looper.getMainLooper());
    }

    /**
     * Switching to a different context calls stop first, which drops the client, so a new client
     * and callback are made for ctx. Calling again with the same context keeps them.
     */
    public void start(Context ctx) {
        if (context != ctx) {
            stop();
        }

        context = ctx;

        if (fusedClient == null) {
            fusedClient = LocationServices.getFusedLocationProviderClient(ctx);
            locationCallback = new LocationCallback() {
                @Override
                public void onLocationResult(LocationResult result)
                {
                    super.onLocationResult(result);

                    List<Location> locations = result.getLocations();

                    // The last entry of a batch is the newest. An empty batch delivers nothing,
                    // and updates keep running.
                    Location aLoc = kotlin.collections.CollectionsKt.lastOrNull(locations);
                    if (aLoc != null) {
                        // one location is enough, stop further updates
                        LocationCallback lcb = LocationHelper.this.locationCallback;
                        if (lcb != null) {
                            FusedLocationProviderClient client = fusedClient;
                                if (client != null) {
                                    client.removeLocationUpdates(lcb);
                                }
                        }
                        deliverLocation(LocationStatus.OK, aLoc);
                    }
                }
            };
        }
    }

    /**
     * Unregisters the update callback and forgets the client and callback, so a later
     * start(Context) rebuilds both. A listener still waiting is neither answered nor cleared.
     */
    public void stop() {
        FusedLocationProviderClient client = fusedClient;
        if (client != null) {
            LocationCallback lcb = locationCallback;
            if (lcb != null) {
                if (client != null)
                    client.removeLocationUpdates(lcb);
            }
            locationCallback = null;
        }
        fusedClient = null;
        attemptCount = 0;
    }

    /**
     * The location can be null: with OK when the last-location read had nothing cached, and with
     * ERROR when permissions are missing.
     */
    public interface OnLocationListener {
        void onLocation(LocationStatus status, Location location);
    }
}
