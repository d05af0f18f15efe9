/*
 * Hosts either a single map point's details or the tabbed points screen, chosen in onCreate from
 * intent extras. startForSelect builds a select-mode intent carrying the requested point types and
 * launches it for a result from an activity or a fragment. On each resume it checks that Google
 * Play Services is available and, where the user can resolve the problem, shows the platform's
 * dialog. Cancelling that dialog finishes the activity.
 */
package ru.garvefen.mobilebank.android.activity.info;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.bpc.mobilebank.turkmenbashybank.R;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

import java.util.ArrayList;
import java.util.Arrays;

import ru.garvefen.mobilebank.android.fragment.PointInfoFragment;
import ru.garvefen.mobilebank.android.fragment.PointsTabsFragment;
import ru.garvefen.mobilebanksdk.activity.common.NavigationDrawerActivity;
import ru.garvefen.mobilebanksdk.dto.item.MapPoint;

public class PointsActivity extends NavigationDrawerActivity {

	/** request to enable google play if needed */
	private static final int PLAY_SERVICES_REQUEST = 1001;

	/**
	 * ACTION_KEY equal to ACTION_POINT_INFO, with a MapPoint under POINT_KEY, opens the detail
	 * view; any other value, including an absent one read as 0, opens the tabs.
	 */
	public static final String ACTION_KEY = "action";
	public static final int ACTION_POINT_INFO = 1;
	public static final String POINT_KEY = "point";

	public static final String TYPES_KEY = "types";

	/**
	 * Check the device to make sure it has the Google Play Services APK. If it
	 * doesn't, display a dialog that allows users to download the APK from the
	 * Google Play Store or enable it in the device's system settings.
	 *
	 * @return true if play services installed
	 */
	private boolean checkPlayServices() {
		GoogleApiAvailability apiAvailability = GoogleApiAvailability.getInstance();
		// Any code other than SUCCESS returns false; the dialog appears only for user-resolvable
		// errors and reports back under PLAY_SERVICES_REQUEST.
		int resultCode = apiAvailability.isGooglePlayServicesAvailable(this);
		if (resultCode != ConnectionResult.SUCCESS) {
			if (apiAvailability.isUserResolvableError(resultCode)) {
				apiAvailability.getErrorDialog(this, resultCode, PLAY_SERVICES_REQUEST).show();
			}
			return false;
		}
		return true;
	}

	private static Intent buildIntent(Context context, MapPoint.PointType... types) {
		Intent result = new Intent(context, PointsActivity.class);
		// The types list is wrapped in an ArrayList so it can travel as a serializable extra.
		result.putExtra("is_for_select", true);
		result.putExtra(TYPES_KEY, new ArrayList(Arrays.asList(types)));

		return result;
	}

	/**
	 * launch for resault in Activity
	 */
	public static void startForSelect(Activity activity, int reqCode, MapPoint.PointType... types){
		activity.startActivityForResult(buildIntent(activity, types), reqCode);
	}

	/**
	 * launch for resault in Fragment
	 */
	public static void startForSelect(Fragment fragment, int reqCode, MapPoint.PointType... types){
		fragment.startActivityForResult(buildIntent(fragment.getContext(), types), reqCode);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
			case PLAY_SERVICES_REQUEST:
				// Only a cancelled Play Services dialog closes the screen; other results for that
				// request return without reaching the superclass.
				if (resultCode == RESULT_CANCELED) {
					Toast.makeText(this, "Google Play Services must be installed.",
							Toast.LENGTH_SHORT).show();
					finish();
				}
				return;
			default:
				super.onActivityResult(requestCode, resultCode, data);
				return;
		}
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_for_fragment);

		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		if (getIntent().getIntExtra(ACTION_KEY, 0) == ACTION_POINT_INFO) {
			// A missing point finishes the activity without committing the transaction.
			MapPoint point = (MapPoint) getIntent().getExtras().getSerializable(
					POINT_KEY);
			if (point != null) {

				transaction.replace(R.id.content_frame, PointInfoFragment.newInstance(point));
				transaction.commit();
			} else {
				finish();
			}
		} else {
			transaction.replace(R.id.content_frame,
					new PointsTabsFragment());
			transaction.commit();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Runs on every resume, so the check repeats after returning from the Play Services
		// dialog; its result is not used here.
		checkPlayServices();
	}

}
