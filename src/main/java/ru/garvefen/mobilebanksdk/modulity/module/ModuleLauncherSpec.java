package ru.garvefen.mobilebanksdk.modulity.module;

import android.app.Activity;

/**
 * Common details for a launcher item in a list.
 */

public interface ModuleLauncherSpec {
    /**
     * Payment ID extra key.
     */
    String PAYMENT_PID_EXTRA = "payment_pid";

    /**
     * A key for the title, not a resource id.
     */
    String getTitleKey();
    Class<? extends Activity> getActivityClass();
}
