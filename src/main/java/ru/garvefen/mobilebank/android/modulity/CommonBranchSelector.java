/*
 * Lets other modules open the point-selection screen through the common_branch_selector module,
 * forwarding the request code and point types unchanged to PointsActivity.startForSelect from
 * either an activity or a fragment.
 */
package ru.garvefen.mobilebank.android.modulity;

import android.app.Activity;

import androidx.fragment.app.Fragment;

import ru.garvefen.mobilebank.android.activity.info.PointsActivity;
import ru.garvefen.mobilebanksdk.dto.item.MapPoint;
import ru.garvefen.mobilebanksdk.modulity.module.ActivityLauncher;
import ru.garvefen.mobilebanksdk.modulity.module.ModuleInfo;

@ModuleInfo(moduleName = "common_branch_selector")
public class CommonBranchSelector implements ActivityLauncher {
    @Override
    public void launchActivity(Activity activity, int requestCode, MapPoint.PointType... pointTypes) {
        PointsActivity.startForSelect(activity, requestCode, pointTypes);
    }

    @Override
    public void launchFromFragment(Fragment fragment, int requestCode, MapPoint.PointType... pointTypes) {
        // Because pointTypes is varargs, either overload passes an empty array when the caller
        // names no point types.
        PointsActivity.startForSelect(fragment, requestCode, pointTypes);
    }
}
