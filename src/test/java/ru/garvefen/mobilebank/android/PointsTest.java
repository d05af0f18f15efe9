/*
 * Tests the branch and ATM finder on the login screen's ATM tab and in the point details, with the
 * phone's location set in a @Before step. Robolectric lacks Play services, so nested shadows stand
 * in for two of its parts. The fused location provider answers with the LocationManager's last GPS
 * fix. The maps module hands out proxies that record the camera, the markers and the listeners in
 * static fields. Tests read those fields and call tapMarker to drive the map, and listener calls
 * are posted to the main looper. Two empty shadows let the real TabHost code run so the tabs work.
 */
package ru.garvefen.mobilebank.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TabHost;

import com.bpc.mobilebank.turkmenbashybank.R;
import com.google.android.gms.dynamic.IObjectWrapper;
import com.google.android.gms.dynamic.ObjectWrapper;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.maps.internal.IGoogleMapDelegate;
import com.google.android.gms.maps.internal.zzap;
import com.google.android.gms.maps.internal.zzar;
import com.google.android.gms.maps.internal.zzbz;
import com.google.android.gms.maps.internal.zze;
import com.google.android.gms.maps.internal.zzl;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.VisibleRegion;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowViewGroup;

import java.lang.reflect.Array;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import registry.ObjectRegistry;
import ru.garvefen.mobilebank.android.activity.info.PointsActivity;
import ru.garvefen.mobilebanksdk.dto.item.MapPoint;
import ru.garvefen.mobilebanksdk.modulity.module.ActivityLauncher;

/**
 * J55 branches/ATMs on a list, J56 on a map, J57 a point's details and navigation, J58 picking a
 * branch for a form. The phone's Play services parts that Robolectric lacks stand in below: the
 * fused location provider (answering with the phone's location) and the maps module.
 */
@Config(shadows = {PointsTest.ShadowFusedLocation.class, PointsTest.ShadowMapsModule.class,
        PointsTest.ShadowRealTabHost.class, PointsTest.ShadowRealTabSpec.class},
        instrumentedPackages = {"com.google.android.gms.location", "com.google.android.gms.maps"})
public class PointsTest extends AppTest {

    // Before each test, seeds a GPS fix at latitude 37.95, longitude 58.38, stamped with the
    // current time; ShadowFusedLocation returns it as the last location, and the map test checks
    // the camera's longitude against it.
    @Before
    public void phoneKnowsWhereItIs() {
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(37.95);
        here.setLongitude(58.38);
        here.setTime(System.currentTimeMillis());
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(LocationManager.class)).simulateLocation(here);
    }

    /** The login screen's ATM tab, before any location permission was given. */
    private void openAtmTab() {
        // The ATM tab sits on the login screen and is reached once the password form appears; the
        // pause comes before allowLocation, which expects the permission request to have been made
        // already.
        startWithoutRootCheck();
        waitFor("login form", () -> screen.findViewById(R.id.password) != null);
        tap("ATMs");
        settle(1000);
    }

    /** The user allows the location access that the screen asks for. */
    private void allowLocation() {
        // Answers the screen's own last permission request: it grants the asked permissions to the
        // application and passes two GRANTED results, which fits a request for exactly two
        // permissions, as with coarse and fine location.
        ShadowActivity.PermissionsRequest request = shadowOf(screen).getLastRequestedPermission();
        assertNotNull("location access not asked for", request);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
        screen.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        // Takes one started intent off the queue, so later checks of started activities do not see
        // it.
        shadowOf(screen).getNextStartedActivity();
        // Either label counts, since the list may show ATMs or, in the branch selector, branches
        // only.
        waitFor("the points", () -> withText("ATM 1") != null || withText("Branch 14") != null);
    }

    private ListView pointList() {
        // The PullToRefreshListView wraps the real list; getRefreshableView gives the inner
        // ListView whose count and adapter the tests read.
        return ((com.handmark.pulltorefresh.library.PullToRefreshListView) view(R.id.branch_list)).getRefreshableView();
    }

    @Test
    public void atmTabListsNearbyPointsOnceLocationIsAllowedAndFiltersThemByType() {
        openAtmTab();
        allowLocation();
        assertNotNull(withText("Address1"));
        // Only ATMs are listed at first; the Branches filter must swap them for branches.
        assertNull(withText("Branch 14"));
        tap("Branches");
        settle(300);
        assertNull(withText("ATM 1"));
        assertNotNull(withText("Branch 14"));
    }

    @Test
    public void searchAnsweredAfterTheUserLeftTheAtmTabIsDropped() {
        openAtmTab();
        allowLocation();
        type(R.id.edit_search, "ATM");
        // A null adapter is taken to mean the search is under way, so Login is tapped before its
        // answer arrives.
        waitFor("the search", () -> pointList().getAdapter() == null);
        tap("Login");
        // A crash in an answer's callback reaches the main thread's handler, which ends the app.
        Thread.currentThread().setUncaughtExceptionHandler((thread, crash) -> {
            throw new AssertionError("the app crashed", crash);
        });
        try {
            settle(4000);
        } finally {
            Thread.currentThread().setUncaughtExceptionHandler(null);
        }
        assertNotNull(screen.findViewById(R.id.password));
    }

    @Test
    public void atmTabListsPointsAtOnceWhenLocationWasAllowedBefore() {
        // With both permissions granted beforehand, the tab lists points without asking, so
        // allowLocation is not called.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        openAtmTab();
        waitFor("the points", () -> withText("ATM 1") != null);
    }

    @Test
    public void pullingPastTheListEndAppendsTheNextPage() {
        openAtmTab();
        allowLocation();
        ListView list = pointList();
        int firstPage = list.getCount();
        // Selects the last row of the first page, then drags from 10 pixels above the list's
        // bottom up to y 10, an upward pull of the height minus 20 pixels past the end; the count
        // must then double, so the next page holds as many points as the first.
        list.setSelection(firstPage - 1);
        settle(300);
        int h = list.getHeight();
        long now = SystemClock.uptimeMillis();
        view(R.id.branch_list).dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, h - 10, 0));
        view(R.id.branch_list).dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_MOVE, 100, 10, 0));
        waitFor("the next page", () -> list.getCount() > firstPage);
        assertEquals(2 * firstPage, list.getCount());
    }

    @Test
    public void mapTabMarksThePointsOfTheVisibleTilesAndOpensATappedOne() {
        openAtmTab();
        allowLocation();
        tap("Map");
        // Waits for exactly 19 markers; a camera longitude of 58.38 shows that the map moved to
        // the phone's location.
        waitFor("markers", () -> ShadowMapsModule.markers.size() == 19);
        assertEquals(58.38, ShadowMapsModule.camera.target.longitude, 1e-9);
        // tapMarker posts the click to the registered marker listener, which is expected to open
        // the details activity for that point.
        ShadowMapsModule.tapMarker("Branch 14");
        follow(PointsActivity.class);
        waitFor("point details", () -> withText("Full description14") != null);
    }

    /** Opens the first ATM's details from the list. */
    private void openAtmDetails() {
        openAtmTab();
        allowLocation();
        tap("ATM 1");
        follow(PointsActivity.class);
        waitFor("point details", () -> withText("Full description1") != null);
    }

    @Test
    public void pointDetailsStartNavigationInGoogleMaps() throws Exception {
        // Registers a maps activity that handles ACTION_VIEW with the google.navigation scheme, so
        // the app finds a navigation target; the expected coordinates are not the phone's fix from
        // the @Before step.
        ComponentName maps = new ComponentName("com.google.android.apps.maps", "com.google.android.maps.MapsActivity");
        IntentFilter navigation = new IntentFilter(Intent.ACTION_VIEW);
        navigation.addCategory(Intent.CATEGORY_DEFAULT);
        navigation.addDataScheme("google.navigation");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(maps);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(maps, navigation);
        openAtmDetails();
        click(R.id.show_map_icon);
        Intent started = shadowOf(screen).getNextStartedActivity();
        assertEquals("google.navigation:q=55.743411,37.635566", started.getDataString());
        assertEquals("com.google.android.apps.maps", started.getPackage());
    }

    @Test
    public void pointDetailsWithoutGoogleMapsOfferItsStorePage() {
        // With no such activity registered, nothing starts on the first click; the dialog's
        // positive button then opens the store page of the maps app.
        openAtmDetails();
        click(R.id.show_map_icon);
        assertNull(shadowOf(screen).getNextStartedActivity());
        dialogButton(DialogInterface.BUTTON_POSITIVE);
        assertEquals("market://details?id=com.google.android.apps.maps",
                shadowOf(screen).getNextStartedActivity().getDataString());
    }

    /** No form of this build calls the registered branch selector; it is called here as one would. */
    @Test
    public void branchSelectorReturnsThePickedBranch() {
        logIn();
        // Launches the selector for branches through the registry's ActivityLauncher from the
        // logged-in screen; in this mode it must list only branches, offer no Map tab, and on a
        // tap finish with RESULT_OK and the picked MapPoint under the extra branche.
        ObjectRegistry.get(ActivityLauncher.class).launchActivity(screen, 7, MapPoint.PointType.BRANCH);
        PointsActivity points = follow(PointsActivity.class);
        allowLocation();
        assertNull(withText("ATM 1"));
        assertNull(withText("Map"));
        tap("Branch 14");
        assertTrue(points.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(points).getResultCode());
        MapPoint picked = (MapPoint) shadowOf(points).getResultIntent().getSerializableExtra("branche");
        assertEquals("Branch 14", picked.getName());
    }

    /** The phone's fused location provider: the last fix of its location service. */
    @Implements(FusedLocationProviderClient.class)
    public static class ShadowFusedLocation {
        @Implementation
        protected Task<Location> getLastLocation() {
            // Answers with the GPS provider's last known location as set by phoneKnowsWhereItIs;
            // without such a fix the task holds null.
            return Tasks.forResult(RuntimeEnvironment.getApplication().getSystemService(LocationManager.class)
                    .getLastKnownLocation(LocationManager.GPS_PROVIDER));
        }

        @Implementation
        protected Task<Void> requestLocationUpdates(LocationRequest request, LocationCallback callback, Looper looper) {
            // Update requests complete at once and never call the callback, so the app sees no
            // location beyond the last known one.
            return Tasks.forResult(null);
        }

        @Implementation
        protected Task<Void> removeLocationUpdates(LocationCallback callback) {
            return Tasks.forResult(null);
        }
    }

    /**
     * Play services' maps module: a map that draws nothing but keeps its camera (over a 0.2 degree
     * square view), its markers and its listeners, and calls back on the main thread.
     */
    @Implements(zzbz.class)
    public static class ShadowMapsModule {
        /**
         * The camera starts at latitude 0, longitude 0, zoom 2 until the app moves it; answer
         * replaces it on each moveCamera or animateCamera.
         */
        static CameraPosition camera = new CameraPosition(new LatLng(0, 0), 2, 0, 0);
        /**
         * Every MarkerOptions passed to addMarker, in order, until clear empties the list.
         */
        static List<MarkerOptions> markers = new ArrayList<>();
        /**
         * Stored by the setter calls and null until set; while cameraListener is null, camera
         * moves notify nobody.
         */
        static Object cameraListener;
        static Object markerListener;

        @Resetter
        public static void reset() {
            camera = new CameraPosition(new LatLng(0, 0), 2, 0, 0);
            markers = new ArrayList<>();
            cameraListener = null;
            markerListener = null;
        }

        @Implementation
        protected static zze zza(Context context) {
            return proxy(zze.class, ShadowMapsModule::answer);
        }

        static void tapMarker(String title) {
            // Iterates over a copy of the markers, and each marker whose title matches goes to the
            // marker listener as a marker proxy, posted to the main looper; a listener must have
            // been set first.
            for (MarkerOptions marker : new ArrayList<>(markers)) {
                if (title.equals(marker.getTitle())) {
                    post(zzar.class, markerListener, marker(marker));
                }
            }
        }

        private static <T> T proxy(Class<T> type, InvocationHandler handler) {
            // A dynamic proxy of the single given interface, defined in that interface's class
            // loader, that routes every call to handler.
            return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, handler));
        }

        private static Object marker(MarkerOptions options) {
            // The marker proxy answers getTitle from its options, so the app can tell which point
            // a tapped marker is; any other call falls back to answer.
            return proxy(com.google.android.gms.internal.maps.zzt.class,
                    (self, method, args) -> method.getName().equals("getTitle") ? options.getTitle() : answer(self, method, args));
        }

        private static void post(Class<?> listenerType, Object listener, Object value) {
            // Posting to the main looper delays the callback until the looper runs, so the
            // caller's setter or request returns first; the call goes to the first declared method
            // of listenerType, which relies on that interface declaring one method.
            new Handler(Looper.getMainLooper()).post(() -> {
                try {
                    listenerType.getDeclaredMethods()[0].invoke(listener, value);
                } catch (ReflectiveOperationException e) {
                    // Reflective failures become an AssertionError thrown on the main looper, so
                    // they fail the running test.
                    throw new AssertionError(e);
                }
            });
        }

        private static Object answer(Object self, Method method, Object[] args) {
            switch (method.getName()) {
                case "onCreateView":
                case "getView":
                    // The map view is an empty FrameLayout in an object wrapper, which gives the
                    // map's container a real view to hold.
                    return ObjectWrapper.wrap(new FrameLayout(RuntimeEnvironment.getApplication()));
                case "getMapAsync":
                    // The map itself is another proxy answered here, posted to the getMapAsync
                    // callback rather than handed over at once.
                    post(zzap.class, args[0], proxy(IGoogleMapDelegate.class, ShadowMapsModule::answer));
                    return null;
                case "newLatLngZoom":
                    // A camera update is the CameraPosition itself in a wrapper: args[0] is the
                    // target, args[1] the zoom, and tilt and bearing are 0.
                    return ObjectWrapper.wrap(new CameraPosition((LatLng) args[0], (Float) args[1], 0, 0));
                case "moveCamera":
                case "animateCamera":
                    // Both kinds of camera move set the stored camera at once and then post it to
                    // the camera listener, if one is set.
                    camera = (CameraPosition) ObjectWrapper.unwrap((IObjectWrapper) args[0]);
                    if (cameraListener != null) {
                        post(zzl.class, cameraListener, camera);
                    }
                    return null;
                case "getCameraPosition":
                    return camera;
                case "getVisibleRegion":
                    // A fixed square 0.2 degrees wide centred on the camera, whatever the zoom:
                    // with the target at 37.95, 58.38 the south-west corner is 37.85, 58.28 and
                    // the north-east corner is 38.05, 58.48.
                    LatLng sw = new LatLng(camera.target.latitude - .1, camera.target.longitude - .1);
                    LatLng ne = new LatLng(camera.target.latitude + .1, camera.target.longitude + .1);
                    return new VisibleRegion(sw, new LatLng(sw.latitude, ne.longitude),
                            new LatLng(ne.latitude, sw.longitude), ne, new LatLngBounds(sw, ne));
                case "addMarker":
                    markers.add((MarkerOptions) args[0]);
                    return marker((MarkerOptions) args[0]);
                case "clear":
                    markers.clear();
                    return null;
                case "setOnCameraChangeListener":
                    cameraListener = args[0];
                    return null;
                case "setOnMarkerClickListener":
                    markerListener = args[0];
                    return null;
                default:
                    // Any other call returns a default: an empty wrapper, a further proxy for an
                    // interface return type, the zero value of a primitive such as 0 or false read
                    // from a one-element array, or null for void and object types.
                    Class<?> type = method.getReturnType();
                    if (type == IObjectWrapper.class) {
                        return ObjectWrapper.wrap(null);
                    }
                    if (type.isInterface()) {
                        return proxy(type, ShadowMapsModule::answer);
                    }
                    return type.isPrimitive() && type != void.class ? Array.get(Array.newInstance(type, 1), 0) : null;
            }
        }
    }

    /**
     * Lets TabHost run its own code as on a phone: Robolectric's ShadowTabHost keeps the tabs to
     * itself and finds the TabWidget only through an activity, so a FragmentTabHost set up in a
     * fragment's view gets none.
     */
    @Implements(TabHost.class)
    public static class ShadowRealTabHost extends ShadowViewGroup {
    }

    /** Its tab specs likewise. */
    @Implements(TabHost.TabSpec.class)
    public static class ShadowRealTabSpec {
    }
}
