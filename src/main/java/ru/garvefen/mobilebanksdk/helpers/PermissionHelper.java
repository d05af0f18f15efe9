package ru.garvefen.mobilebanksdk.helpers;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.fragment.app.Fragment;

import java.util.LinkedList;
import java.util.List;

public class PermissionHelper
{
	private static final String TAG = "n0";

	/**
	 * Returns null, never an empty array, below API 23, for null or empty input, or when nothing
	 * is denied.
	 */
	private static String[] getDeniedPermissions(Context ctx, String[] permissions)
	{
		if (Build.VERSION.SDK_INT < 23 || permissions == null || permissions.length == 0)
		{
			return null;
		}
		List<String> deniedPermissions = new LinkedList<>();
		for (String permission: permissions)
		{
			int grant = androidx.core.content.ContextCompat.checkSelfPermission(ctx, permission);

			if ((grant) == PackageManager.PERMISSION_DENIED)
			{
				deniedPermissions.add(permission);
				StringBuilder sb = new StringBuilder();
				sb.append(permission).append(" NOT granted");
			}
			else
			{
				StringBuilder sb = new StringBuilder();
				sb.append(permission).append(" granted");
			}
		}
		if (deniedPermissions.isEmpty())
		{
			return null;
		}
		else
		{
			return deniedPermissions.toArray(new String[deniedPermissions.size()]);
		}
	}

	/**
	 * An empty array (interrupted request) counts as not granted. The scan stops at the first denial.
	 */
	public static boolean allGranted(int[] grantResults)
	{
		boolean granted = grantResults.length > 0;
		for (int grant: grantResults)
		{
			granted = (grant == PackageManager.PERMISSION_GRANTED);
			if (!granted)
			{
				break;
			}
		}
		return granted;
	}

	/**
	 * Null or empty permissions count as granted.
	 */
	public static boolean hasPermissions(Context ctx, final String[] permissions)
	{
		boolean hasPermissions;

		// Runtime permissions exist only since API 23; below that all permissions are treated as granted.
		if (Build.VERSION.SDK_INT < 23)
		{
			hasPermissions = true;
		}
		else
		{
			String[] deniedPermissionArray = getDeniedPermissions(ctx, permissions);

			if (deniedPermissionArray == null)
			{
				hasPermissions = true;
			}
			else
			{
				hasPermissions = false;
			}
		}
		return hasPermissions;
	}

	/**
	 * @param activity      Context Activity
	 * @param permissions   List of permissions to request
	 * @param requestId     Call requestPermissions() with this ID, and handle the result in
	 *                      onRequestPermissionsResult()
	 * @param rationaleDlgTitleId   ID of rationale dialog's title
	 * @param rationaleDlgTextId    ID of rationale dialog's text
	 *
	 * @return Whether all given permissions have been granted. Return immediately if true, otherwise shows some rationale dialog or request
	 * permissions.
	 */
	public static boolean requestActivityPermissions(
			final Activity activity,
			final String[] permissions,
			final int requestId,
			int rationaleDlgTitleId,
			final int rationaleDlgTextId)
	{

		boolean granted;

		if (Build.VERSION.SDK_INT < 23)
		{
			granted = true;
		}
		else
		{
			final String[] deniedPermissionArray = getDeniedPermissions(activity, permissions);

			if (deniedPermissionArray == null)
			{
				granted = true;
			}
			else
			{
				granted = false;

				// The rationale is checked only for the first denied permission. A zero text id
				// skips the dialog. Either path requests all denied permissions.
				if (activity.shouldShowRequestPermissionRationale(deniedPermissionArray[0]) && rationaleDlgTextId != 0)
				{
					DialogHelper.showCancelableDialog(activity, rationaleDlgTitleId, rationaleDlgTextId, new DialogInterface.OnClickListener()
					{
						@TargetApi(23)
						@Override
						public void onClick(DialogInterface dialog, int which)
						{
							activity.requestPermissions(deniedPermissionArray, requestId);
						}
					});
				}
				else
				{
					// The grant result arrives later in onRequestPermissionsResult, so false here
					// means "not yet granted".
					activity.requestPermissions(deniedPermissionArray, requestId);
				}
			}
		}
		return granted;
	}


	/**
	 * Same flow as the activity version. Results go to the fragment's own
	 * onRequestPermissionsResult.
	 */
	public static boolean requestFragmentPermissions(
			final Fragment fragment,
			final String[] permissions,
			final int requestId,
			int rationaleDlgTitleId,
			final int rationaleDlgTextId)
	{

		boolean granted;

		if (Build.VERSION.SDK_INT < 23)
		{
			granted = true;
		}
		else
		{
			final String[] deniedPermissionArray = getDeniedPermissions(fragment.getContext(), permissions);

			if (deniedPermissionArray == null)
			{
				granted = true;
			}
			else
			{
				granted = false;

				if (fragment.shouldShowRequestPermissionRationale(deniedPermissionArray[0]) && rationaleDlgTextId != 0)
				{
					DialogHelper.showCancelableDialog(fragment.getContext(), rationaleDlgTitleId, rationaleDlgTextId, new DialogInterface.OnClickListener()
					{
						@TargetApi(23)
						@Override
						public void onClick(DialogInterface dialog, int which)
						{
							if (fragment.isAdded())
							{
								fragment.requestPermissions(deniedPermissionArray, requestId);
							}
						}
					});
				}
				else
				{
					fragment.requestPermissions(deniedPermissionArray, requestId);
				}
			}
		}
		return granted;
	}
}
