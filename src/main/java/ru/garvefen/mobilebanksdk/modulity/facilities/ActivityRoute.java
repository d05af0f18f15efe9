/*
 * Facility item that keeps an icon and a description resource, handed to FacilityItem, along with
 * the Activity class bound to it.
 */
package ru.garvefen.mobilebanksdk.modulity.facilities;

import android.app.Activity;

public class ActivityRoute<T extends Activity> extends FacilityItem {
    Class<T> activityClass;

    public ActivityRoute(int iconRes, int descRes, Class<T> activityClass) {
        super(iconRes, descRes);
        this.activityClass = activityClass;
    }

    public Class<T> getActivityClass() {
        return activityClass;
    }
}
