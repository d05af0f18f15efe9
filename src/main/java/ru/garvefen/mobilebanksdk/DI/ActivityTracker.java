/*
 * Counts activity lifecycle callbacks in static fields, so every instance shares one set of
 * counts, and remembers the class of the activity most recently resumed. The two boolean queries
 * compare paired counts to tell whether an activity is currently resumed or started.
 */
package ru.garvefen.mobilebanksdk.DI;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

public class ActivityTracker implements Application.ActivityLifecycleCallbacks {
    private static Class<? extends Activity> lastActivityClass;
    private static int createdCount = 0, pausedCount = 0;
    private static int startedCount = 0, stoppedCount = 0;

    public ActivityTracker() {
        super();
    }

    public static Class<? extends Activity> getLastActivityClass() {
        return lastActivityClass;
    }

    public static boolean isResumedAfterPause() {
        // createdCount is raised in onActivityResumed, so this compares resumes with pauses:
        // resume A gives 1>0, true; pause A gives 1>1, false; resume B gives 2>1, true.
        return createdCount > pausedCount;
    }

    public static boolean isStartedAfterStop() {
        return startedCount > stoppedCount;
    }


    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) { }

    @Override
    public void onActivityResumed(Activity activity) {
        ++createdCount;
        // ErrorHandler compares this class with the error activity class so that screen is not
        // opened twice.
        lastActivityClass = activity.getClass();
    }

    @Override
    public void onActivityPaused(Activity activity) {
        ++pausedCount;
    }

    @Override
    public void onActivityStopped(Activity activity) {
        ++stoppedCount;
    }

    @Override
    public void onActivityDestroyed(Activity activity) { }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) { }

    @Override
    public void onActivityStarted(Activity activity) {
        ++startedCount;
    }

}
