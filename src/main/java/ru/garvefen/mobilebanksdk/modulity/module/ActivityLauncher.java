package ru.garvefen.mobilebanksdk.modulity.module;

import android.app.Activity;

import androidx.fragment.app.Fragment;

import ru.garvefen.mobilebanksdk.dto.item.MapPoint;

/**
 * Opens a map point screen from an activity or a fragment. The types are varargs, so an empty list
 * is allowed.
 */
public interface ActivityLauncher {
    /**
     * Run an activity for the given map point types.
     *
     * @param activity    activity to run on top.
     * @param requestCode request code.
     * @param types       requested types of map points.
     */
    void launchActivity(Activity activity, int requestCode, MapPoint.PointType... types);

    /**
     * Run an activity for the given map point types.
     *
     * @param fragment    initiator fragment for calling activity.
     * @param requestCode request code.
     * @param types       requested types of map points.
     */
    void launchFromFragment(Fragment fragment, int requestCode, MapPoint.PointType... types);
}
