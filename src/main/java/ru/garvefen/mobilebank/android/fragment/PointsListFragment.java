/*
 * Shows bank points near the device's current location as a paged list with per-kilometre distance
 * headers, and a segment control that filters by ATMs, offices or both. LocationHelper supplies
 * the position, and only an OK result leads to loadPoints. loadPoints resets the list when the
 * query or position changed, otherwise asks for the next page, and then subscribes to
 * ServiceApi.getNearbyPoints. showPoints turns each page into header and point items, passes them
 * to the adapter, re-runs the filter and restores the scroll position. The fragment must sit
 * inside a PointsTabsFragment, which forwards queries, shows progress and opens point details. In
 * select mode a tapped point is returned to the launching activity instead.
 */
package ru.garvefen.mobilebank.android.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Filter;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bpc.mobilebank.turkmenbashybank.R;
import com.google.android.gms.maps.model.LatLng;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import ru.garvefen.mobilebank.android.adapter.MapPointAdapter;
import ru.garvefen.mobilebanksdk.BankFlavor;
import ru.garvefen.mobilebanksdk.DI.ErrorHandler;
import ru.garvefen.mobilebanksdk.dto.item.MapPoint;
import ru.garvefen.mobilebanksdk.dto.response.PointsResponse;
import ru.garvefen.mobilebanksdk.helpers.LocationHelper;
import ru.garvefen.mobilebanksdk.net.ServiceApi;
import ru.garvefen.mobilebanksdk.net.cache.CacheDuration;
import ru.garvefen.mobilebanksdk.ui.adapter.TypedValue2;
import ru.garvefen.mobilebanksdk.ui.segmentedcontrol.SegmentedGroup;

import rx.Subscription;

import com.google.maps.android.SphericalUtil;

import callbacks.ResponseCallback;

public class PointsListFragment extends Fragment implements RadioGroup.OnCheckedChangeListener, PointsTabsFragment.QueryListener {

    @BindView(R.id.scope)
    SegmentedGroup segmentedGroup;
    @BindView(R.id.no_data_lable)
    View noDataView;
    @BindView(R.id.no_location)
    View locationNoView;
    @BindView(R.id.location_loading)
    View locationLoadingView;
    @BindView(R.id.branch_list)
    PullToRefreshListView pointsListView;

    private Location location;
    /**
     * Index of the last requested page. Integer.MAX_VALUE marks that an empty response ended
     * paging, and a reset in loadPoints sets it back to 0.
     */
    private int page;
    private Subscription subscription;
    private MapPointAdapter adapter;

    private PointsTabsFragment callback;

    private String query;

    /**
     * Kilometre bucket of the last header added. It starts at -1 so the first point, even at 0 km,
     * gets a header, and it carries across pages so a page continuing the same kilometre adds no
     * second header.
     */
    private int lastDistanceKm;

    private ErrorHandler errorHandler;

    /**
     * Point types from the launching activity's intent. When present they preselect a segment and
     * hide the segment control.
     */
    private List<MapPoint.PointType> types;

    private final String tag = "PointList";


    /**
     * Fixed ids given to the inflated segment buttons. applyFilter maps them to adapter filter
     * types 1, 2 and 3.
     */
    private final int bancomatSegmentId = 101;
    private final int officeSegmentId = 102;
    private final int allSegmentId = 103;
    private LocationHelper locationHelper = new LocationHelper();
    private boolean selectMode;

    /**
     * The query starts empty rather than null because loadPoints calls this.query.equals() without
     * a null check.
     */
    public PointsListFragment() {
        query = "";
        lastDistanceKm = -1;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.point_list_layout, container, false);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Attaching only works when getParentFragment() returns a PointsTabsFragment. The fragment registers
        // itself as its list listener, and onDetach() clears that again.
        if (getParentFragment() != null && getParentFragment() instanceof PointsTabsFragment) {
            callback = (PointsTabsFragment) getParentFragment();
            callback.listListener = this;
            // Both extras come from the hosting activity's intent, so a missing "types" extra
            // leaves types null and the segment control stays visible.
            selectMode = getActivity().getIntent().getBooleanExtra("is_for_select", false);
            types = (List<MapPoint.PointType>) getActivity().getIntent().getSerializableExtra("types");
        } else {
            throw new RuntimeException("Fragment must be child of PointsMapFragment");
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding has to come first because every setup call below uses the bound views.
        ButterKnife.bind(this, view);
        Context context = getContext();
        errorHandler = new ErrorHandler(context);

        setupLocationViews();
        setupList();
        setupSegments();

        // Both ATM and BRANCH select "all"; otherwise ATM wins over BRANCH. For example, types
        // [BRANCH] checks officeSegmentId. Checking fires onCheckedChanged, and applyFilter
        // returns at once while no adapter exists.
        if (types != null) {
            List<MapPoint.PointType> listForAll = Arrays.asList(MapPoint.PointType.ATM, MapPoint.PointType.BRANCH);
            if (types.containsAll(listForAll)) {
                segmentedGroup.check(allSegmentId);
            } else if (types.contains(MapPoint.PointType.ATM)) {
                segmentedGroup.check(bancomatSegmentId);
            } else if (types.contains(MapPoint.PointType.BRANCH)) {
                segmentedGroup.check(officeSegmentId);
            }
            segmentedGroup.setVisibility(View.GONE);
        }


        // загружаем
        requestLocation();
    }

    /**
     * The segments are rebuilt from scratch: the BOA flavor lists offices before ATMs, all others
     * ATMs first, and "all" always comes last.
     */
    private void setupSegments() {
        segmentedGroup.removeAllViews();
        if (BankFlavor.detectCurrent() != BankFlavor.BOA) {
            addSegment(bancomatSegmentId, R.string.bancomat);
            addSegment(officeSegmentId, R.string.office);
        } else {
            addSegment(officeSegmentId, R.string.office);
            addSegment(bancomatSegmentId, R.string.bancomat);
        }
        addSegment(allSegmentId, R.string.all);

        segmentedGroup.setTintColor(ContextCompat.getColor(getContext(), R.color.main_color));
        segmentedGroup.setOnCheckedChangeListener(this);
        // Checking happens after the listener is attached, so it reaches applyFilter, which does
        // nothing until showPoints has created an adapter.
        segmentedGroup.check(allSegmentId);
    }

    private void setupLocationViews() {
        locationNoView.setVisibility(View.GONE);
        locationLoadingView.setVisibility(View.GONE);
        locationNoView.setOnClickListener(this::onLocationRetry);
    }

    private void setupList() {
        // PULL_FROM_END makes a pull at the bottom of the list call onRefresh, which requests the
        // next page.
        pointsListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        pointsListView.setShowIndicator(false);
        pointsListView.setEmptyView(noDataView);
        pointsListView.setOnRefreshListener(this::onRefresh);
        pointsListView.setOnItemClickListener(this::onItemClick);
        // The adapter is usually still null here. showPoints creates it, and restoreScroll
        // attaches it.
        pointsListView.setAdapter(adapter);
    }

    @Override
    public void onPause() {
        // locationHelper is stopped here and started again in onResume().
        locationHelper.stop();
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        Context context = getContext();
        if (context != null)
            locationHelper.start(context);
    }

    public void refreshLocation() {
        requestLocation();
    }

    /**
     * Without a context, as after detach, nothing happens. Otherwise the helper is stopped and
     * started again before each request, so a retry or refreshLocation() begins from a fresh
     * start. The result arrives in onLocationResult.
     */
    private void requestLocation() {
        Context context = getContext();
        if (context == null)
            return;

        locationHelper.stop();
        locationHelper.start(context);
        locationHelper.requestLocation(this::onLocationResult);
    }

    private void onLocationRetry(View view) {
        requestLocation();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        ((PointsTabsFragment) getParentFragment()).listListener = null;
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
        applyFilter(checkedId, null);
    }

    private void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // onBranchSelected skips items that are null or carry no value.
        TypedValue2<MapPoint> value = (TypedValue2<MapPoint>) parent.getAdapter().getItem(position);
        onBranchSelected(value);
    }


    private void onRefresh(PullToRefreshBase pullToRefreshBase) {
        // Uses the stored location and query. At the end marker, Integer.MAX_VALUE + 1 wraps to
        // Integer.MIN_VALUE, but loadPoints checks the stored page, so no request goes out.
        loadPoints(location, query, page + 1);
    }


    /**
     * callback is the parent PointsTabsFragment captured in onAttach.
     */
    private void onBranchSelected(TypedValue2<MapPoint> pointTV) {
        if (pointTV != null && pointTV.getValue() != null) {
            if (selectMode)
                returnBranch(pointTV.getValue());
            else
                callback.openPointDetails(pointTV.getValue());
        }
    }

    private static void onCancelClicked(DialogInterface dialogInterface, int whitch) {
        dialogInterface.cancel();
    }

    private void onSettingsClicked(DialogInterface dialogInterface, int whitch) {
        openLocationSettings();
        dialogInterface.dismiss();
    }

    /**
     * Every status first sets the location views, and only OK goes on to load points.
     * SHOULD_ENABLE_GPS also offers a dialog that leads to the device's location settings.
     */
    private void onLocationResult(LocationHelper.LocationStatus locationStatus, Location location) {
        switch (locationStatus) {
            case SHOULD_ENABLE_GPS: {
                showLocationState(LocationState.NO_LOCATION);
                showLocationSettingsDialog(getContext());
                break;
            }
            case ERROR: {
                showLocationState(LocationState.NO_LOCATION);
                errorHandler.showResourceError(R.string.error_noserver_connect);
                break;
            }
            case OK: {
                showLocationState(LocationState.NORMAL);
                onLocationReceived(location);
                break;
            }
        }
    }

    private void onLocationReceived(Location location) {
        // Passing the current page means an unchanged location and query end in loadPoints' early
        // return. A moved location resets to page 0 there.
        lastDistanceKm = -1;
        loadPoints(location, query, page);
    }

    @Override
    public void applyQuery(String query) {
        // Uses the stored location. Before the first location arrives it is null, so loadPoints
        // returns without storing the new query.
        loadPoints(this.location, query, page);
    }

    /**
     * Resets to page 0 when the query changes, no location was stored yet, or the location moved
     * by any amount. Otherwise it returns early when the page is unchanged or the stored page is
     * Integer.MAX_VALUE, the end marker set after an empty response (so a pull past the end asks
     * for nothing more). The early return still calls onRefreshComplete() on the list.
     */
    private void loadPoints(Location location, String query, int page) {
        // After detach the views and the parent fragment are no longer usable, so the call is
        // dropped.
        if (!isAdded() || location == null)
            return;

        // Сбрасываем список, если
        // - часть параметров сменилась
        // - это первая страница
        if (!this.query.equals(query)
                || this.location == null
                || distanceBetween(this.location, location) > 0) {
            // Example: stored query "atm" and new query "" reset to page 0 even when page 3 was
            // asked for.
            resetList();
            page = 0;
        }
        // Если страница не изменилась, ничего не делаем
        else
            if (this.page == page || this.page == Integer.MAX_VALUE) {
                pointsListView.onRefreshComplete();
                return;
            }

        // State is stored before the request, so a pull while loading computes page + 1 from the
        // page already in flight.
        this.location = location;
        this.query = query;
        this.page = page;

        // The old subscription gets unsubscribe() before the field is replaced by the new request.
        if (subscription != null) {
            subscription.unsubscribe();
        }
        ((PointsTabsFragment) getParentFragment()).setProgressVisible(true);
        // Запрос списка
        subscription = ServiceApi.getNearbyPoints(CacheDuration.ONE_DAY, location, page, query)
                .subscribe(new ResponseCallback<PointsResponse>() {
                    @Override
                    public void onResult(PointsResponse pointsResponse) {
                        // Progress is hidden before the isAdded() check, so the parent's indicator
                        // still clears if this fragment detached while loading.
                        callback.setProgressVisible(false);
                        if (!isAdded()) {
                            return;
                        }
                        pointsListView.onRefreshComplete();

                        if (pointsResponse.isSuccess()) {
                            if (pointsResponse.getPoints() == null || pointsResponse.getPoints().isEmpty()) {
                                // A null or empty page sets the end marker, which blocks later
                                // pulls until a reset. showPoints still runs, so the filter and
                                // scroll restore happen as usual.
                                PointsListFragment.this.page = Integer.MAX_VALUE;
                            }

                            showPoints(pointsResponse.getPoints());
                        } else {
                            errorHandler.handleResponse(pointsResponse);
                        }
                    }
                }, new ResponseCallback<Throwable>() {
                    @Override
                    public void onResult(Throwable throwable) {
                        callback.setProgressVisible(false);
                        if (!isAdded()) {
                            return;
                        }
                        pointsListView.onRefreshComplete();
                        errorHandler.handleThrowable(throwable);
                    }
                });
    }

    @SuppressWarnings("unchecked")
    public void showPoints(List<MapPoint> points) {
        // A null page is treated as empty, so filtering and scroll restore still run.
        if (points == null) {
            points = new ArrayList<>();
        }
        // The first visible position and its pixel offset are captured before the adapter changes,
        // so restoreScroll can put the user back at the same spot.
        int lastSelectedPosition = (int) pointsListView.getRefreshableView().getFirstVisiblePosition();
        ListView view = (ListView) pointsListView.getRefreshableView();
        View topChild = view.getChildAt(0);
        int lastTop = topChild == null ? 0 : topChild.getTop();

        List<TypedValue2> list = new ArrayList<>();
        for (MapPoint point : points) {
            // Integer division puts points into whole-kilometre buckets: 2500 gives 2 and 999
            // gives 0.
            int distanceKm = point.getDistance() / 1000;

            // заголовок перед каждым новым километром
            if (distanceKm > lastDistanceKm) {
                // A header is added only when the bucket exceeds the last one. For example,
                // distances 300, 800 and 1200 get headers before 300 (bucket 0) and 1200 (bucket
                // 1), and a nearer point that follows a farther one gets no header of its own.
                lastDistanceKm = distanceKm;
                String title = distanceTitle(distanceKm);
                TypedValue2<String> item = new TypedValue2<>(title);
                list.add(item);
            }

            TypedValue2<MapPoint> branchInfo = new TypedValue2<>(point);
            list.add(branchInfo);
        }
        if (adapter == null) {
            adapter = new MapPointAdapter(getActivity());
        }

        // The same adapter receives every page until resetList() drops it, so the pages of one
        // query and location build on each other.
        adapter.addPoints((List) list);

        // Android filters run asynchronously. The listener reattaches the adapter and restores the
        // captured scroll position once filtering finishes, and it ignores the result count.
        applyFilter(segmentedGroup.getCheckedRadioButtonId(), count -> restoreScroll(lastSelectedPosition, lastTop, count));
    }

    private void restoreScroll(int lastSelectedPosition, int lastTop, int count) {
        pointsListView.setAdapter(adapter);
        pointsListView.getRefreshableView().setSelectionFromTop(lastSelectedPosition, lastTop);
    }

    /**
     * Maps segment ids to filter types: all to 3, office to 2 and ATM to 1. An unknown id keeps
     * the previous filterType, yet the filter still re-runs.
     */
    public void applyFilter(int checkedId, Filter.FilterListener listener) {
        if (adapter == null)
            return;
        switch (checkedId) {
            case allSegmentId:
                adapter.filterType = 3;
                break;
            case officeSegmentId:
                adapter.filterType = 2;
                break;
            case bancomatSegmentId:
                adapter.filterType = 1;
                break;
        }
        // The constraint is null because the selection travels through filterType.
        adapter.getFilter().filter(null, listener);
    }

    /**
     * Null on either side counts as zero distance. SphericalUtil returns metres along the earth's
     * surface, so any nonzero shift makes loadPoints reset the list.
     */
    private static double distanceBetween(Location location1, Location location2) {
        if (location1 == null || location2 == null)
            return 0d;
        LatLng latLng1 = new LatLng(location1.getLatitude(), location1.getLongitude());
        LatLng latLng2 = new LatLng(location2.getLatitude(), location2.getLongitude());
        return SphericalUtil.computeDistanceBetween(latLng1, latLng2);
    }


    @SuppressWarnings("unchecked")
    private void resetList() {
        // page 0 together with a null adapter makes the next showPoints start a fresh list, and
        // its distance headers start from 0 km again.
        page = 0;
        lastDistanceKm = -1;

        pointsListView.setAdapter(null);
        adapter = null;
    }

    /**
     * Each state leaves at most one of the two location views visible.
     */
    private void showLocationState(LocationState state) {
        switch (state) {
            case LOADING:
                locationNoView.setVisibility(View.GONE);
                locationLoadingView.setVisibility(View.VISIBLE);
                break;
            case NO_LOCATION:
                locationNoView.setVisibility(View.VISIBLE);
                locationLoadingView.setVisibility(View.GONE);
                break;
            case NORMAL:
                locationNoView.setVisibility(View.GONE);
                locationLoadingView.setVisibility(View.GONE);
                break;
        }
    }

    private String distanceTitle(int kilometers) {
        // Shows the bucket's upper bound, so bucket 0 (under 1 km) is formatted as 1.
        return String.format(getString(R.string.distance_title), kilometers + 1);
    }

    private void returnBranch(MapPoint point) {
        Intent intent = new Intent();
        // The point is stored under the "branche" extra of the RESULT_OK result, and finishing the
        // activity delivers it to the caller.
        intent.putExtra("branche", point);
        getActivity().setResult(Activity.RESULT_OK, intent);
        getActivity().finish();
    }

    private void showLocationSettingsDialog(Context context) {
        // Skipped when there is no context, as when the location result arrives after detach.
        if (context == null)
            return;

        new AlertDialog.Builder(context)
                .setMessage(R.string.ask_location_settings)
                .setNegativeButton(R.string.cancel, (dialogInterface, which) -> onCancelClicked(dialogInterface, which))
                .setPositiveButton(R.string.points_device_settings, (dialogInterface, which) -> onSettingsClicked(dialogInterface, which))
                .create().show();
    }

    private void openLocationSettings() {
        // Any failure to start the settings screen, such as no activity handling the action, is
        // swallowed, and the dialog is still dismissed afterwards.
        try {
            Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
            startActivity(intent);
        } catch (Exception ignored) {
        }
    }

    private void addSegment(int id, int text) {
        // The button is inflated with the group as parent for layout params but is not attached.
        // It then gets the fixed id that applyFilter and the type preselection look for.
        RadioButton rbOffice = (RadioButton) LayoutInflater.from(getContext()).inflate(R.layout.segment_item, segmentedGroup, false);
        rbOffice.setId(id);
        rbOffice.setText(text);
        segmentedGroup.addView(rbOffice);
    }

    private enum LocationState {
        LOADING, NO_LOCATION, NORMAL
    }
}
