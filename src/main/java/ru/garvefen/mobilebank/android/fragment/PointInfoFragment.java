/*
 * Shows one map point, an ATM or a branch: its name, address, description, colored status, a
 * static map centered on it and the distance from the user. newInstance stores the point in the
 * arguments, and onViewCreated reads it back, forwards onCreate to the MapView and fills every
 * view. The MapView gets onResume, onPause and onDestroy from the matching fragment callbacks, and
 * location updates run between onResume and onPause. Each OK location fix recomputes the distance,
 * and tapping the map icon opens navigation in the maps app or offers to install it.
 */
package ru.garvefen.mobilebank.android.fragment;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bpc.mobilebank.turkmenbashybank.R;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.LatLng;

import com.google.android.gms.maps.CameraUpdateFactory;

import ru.garvefen.mobilebanksdk.dto.item.MapPoint;
import ru.garvefen.mobilebanksdk.fragments.BaseFragmentActivity;
import ru.garvefen.mobilebanksdk.helpers.CardHelper;
import ru.garvefen.mobilebanksdk.helpers.DialogHelper;
import ru.garvefen.mobilebanksdk.helpers.LocationHelper;

/**
 * This class describes fragment fot map point (ATM, branch) information
 *
 *
 */
public class PointInfoFragment extends BaseFragmentActivity implements LocationHelper.OnLocationListener {
    /**
     * Argument key under which newInstance stores the MapPoint and onViewCreated reads it back.
     */
    public static final String POINT_KEY = "point";
    private static final int DEFAULT_REQUEST_CODE = 1;
    @BindView(R.id.point_name)
    TextView pointName;

    @BindView(R.id.point_address)
    TextView pointAddress;

    @BindView(R.id.point_description)
    TextView pointDescription;

    @BindView(R.id.point_dist)
    TextView point_dist;

    @BindView(R.id.point_status)
    TextView pointStatus;

    @BindView(R.id.dot_status)
    View dot_status;

    @BindView(R.id.show_map_icon)
    View showMapIcon;

    @BindView(R.id.mapView)
    MapView mapView;

    @BindView(R.id.pinImage)
    ImageView pinImage;

    private int typeCode;

    private MapPoint point;

    private LocationHelper locationHelper = new LocationHelper();

    private void renderPoint() {
        // updateDistance(null) runs first so the distance text is set before any fix: either the
        // point's stored distance or an invisible zero.
        updateDistance(null);
        // The title defaults to the generic point string and is replaced only for the ATM and
        // BRANCH types.
        String title = getString(R.string.Point);
        if (point != null) {
            if (point.getType() == MapPoint.PointType.ATM) {
                title = getString(R.string.atm);
            } else if (point.getType() == MapPoint.PointType.BRANCH) {
                title = getString(R.string.branch);
            }
        }
        getActivity().setTitle(title);
        typeCode = CardHelper.getLocationTitleRes(point.getType());
        pointName.setText(point.getName());
        String address = point.getAddress();
        pointAddress.setText(address);
        pointDescription.setText(point.getDescription());
        int color = CardHelper.getColorForLevel(getContext(), point.getStatus());
        // The dot is tinted only when its background is a GradientDrawable; any other background
        // stays as it is, while the text still gets the color.
        if (dot_status.getBackground() instanceof GradientDrawable) {
            ((GradientDrawable)dot_status.getBackground()).setColor(color);
        }
        pointStatus.setTextColor(color);
        pointStatus.setText(CardHelper.getPaymentTypeRes(point.getStatus()));

        pinImage.setImageResource(point.getType() == MapPoint.PointType.ATM ?
                R.drawable.map_atm : R.drawable.map_branch);

        // A status of 0 replaces the text color just set with black; the dot keeps the color from
        // getColorForLevel.
        if (point.getStatus() == 0) {
            pointStatus.setTextColor(
                    ContextCompat.getColor(getActivity(), R.color.black));
        }
        showMapIcon.setOnClickListener((View.OnClickListener) this::onShowMapClick);

        // The map is a static preview: clicks are disabled here, and all gestures once the map is
        // ready.
        mapView.setClickable(false);
        mapView.getMapAsync(new com.google.android.gms.maps.OnMapReadyCallback() {
            @Override
            public void onMapReady(com.google.android.gms.maps.GoogleMap googleMap) {
                googleMap.getUiSettings().setAllGesturesEnabled(false);
                // Runs once getMapAsync delivers the map, animating the camera to the point at
                // zoom level 15.
                googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(point.getLatitude(), point.getLongitude()), 15f));
            }
        });
    }

    private double distanceBetween(Location a, Location b) {
        if (a == null || b == null) {
            // A missing location on either side gives 0.0 instead of an exception.
            return 0.0;
        }
        // SphericalUtil returns the great-circle distance in meters between the two coordinates.
        return com.google.maps.android.SphericalUtil.computeDistanceBetween(new LatLng(a.getLatitude(), a.getLongitude()), new LatLng(b.getLatitude(), b.getLongitude()));
    }

    private static void dismissDialog(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    private void onShowMapClick(View view) {
        openMaps();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.point_info_layout, container, false);
        ButterKnife.bind(this, contentView);
        return contentView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The point is read before renderPoint, which dereferences it throughout, and the MapView
        // gets onCreate before its other lifecycle calls.
        point = (MapPoint)getArguments().getSerializable(POINT_KEY);
        mapView.onCreate(savedInstanceState);
        renderPoint();
    }

    @Override
    public void onPause() {
        // Location updates are stopped here and started again in onResume, so they run only between the
        // two calls.
        locationHelper.stop();
        mapView.onPause();
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        mapView.onDestroy();
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
        mapView.onResume();
        Context context = getContext();
        // Location updates start only when getContext() returns a context. Otherwise no distance is
        // computed from a fix.
        if (context != null) {
            locationHelper.start(context);
            locationHelper.requestLocation(this);
        }
    }

    public static PointInfoFragment newInstance(MapPoint point) {
        PointInfoFragment fragment = new PointInfoFragment();
        Bundle args = new Bundle();
        args.putSerializable(POINT_KEY, point);
        fragment.setArguments(args);
        return fragment;
    }

    private void openMaps() {
        // Joins the point's latitude and longitude with a comma into a navigation URI, for example
        // q=37.9,58.4.
        String uri = "google.navigation:q=" + point.getLatitude() + "," + point.getLongitude();
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
        // Because the intent is limited to the maps package, resolveActivity returns null when
        // that app is not installed, which leads to the install dialog.
        intent.setPackage("com.google.android.apps.maps");
        if(intent.resolveActivity(getActivity().getPackageManager())!=null){
            //start activity
            startActivity(intent);
        }
        else {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setMessage(R.string.error_nogooglemaps)
                    .setCancelable(true)
                    .setPositiveButton(R.string.instal, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            //start google play for maps download
                            Intent intent = new Intent(Intent.ACTION_VIEW,
                                    Uri.parse("market://details?id=com.google.android.apps.maps"));
                            // NEW_TASK and MULTIPLE_TASK open the store page in a separate task,
                            // and NO_HISTORY keeps it off the history stack once the user leaves
                            // it.
                            intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                                    Intent.FLAG_ACTIVITY_NEW_TASK |
                                    Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                            try {
                                startActivity(intent);
                            } catch (ActivityNotFoundException anfe) {
                                // When no app can handle the store link, a cancelable error dialog
                                // is shown instead.
                                DialogHelper.showCancelableDialog(getContext(), -1,
                                        R.string.error_while_install_googlemaps, null);
                            }

                        }
                    })
                    .setNegativeButton(R.string.cancel, (DialogInterface.OnClickListener) (dialog, id) -> dismissDialog(dialog, id));
            AlertDialog alert = builder.create();
            alert.show();
        }
    }

    void updateDistance(Location currentLocation){
        String locationKm = getString(R.string.km);
        float distance;
        // A positive distance stored on the point wins and the distance view's visibility is left
        // unchanged; only otherwise is the distance computed from currentLocation.
        if (point.getDistance() > 0){
            distance = point.getDistance();
        } else {
            point_dist.setVisibility(currentLocation == null ? View.INVISIBLE : View.VISIBLE);
            if (currentLocation != null) {
                Location location = new Location("");
                location.setLatitude(point.getLatitude());
                location.setLongitude(point.getLongitude());
                distance = location.distanceTo(currentLocation);
            } else
                distance = 0;
        }
        // distance is in meters and shown in kilometers with one decimal in the default locale, so
        // 2345 m becomes 2.3 km.
        point_dist.setText(String.format("%.1f %s", distance / 1000.0, locationKm));
    }

    @Override
    public void onLocation(LocationHelper.LocationStatus status, Location location) {
        // Fixes with any status other than OK are ignored, so the last shown distance stays.
        if (status == LocationHelper.LocationStatus.OK) {
            updateDistance(location);
        }
    }
}
