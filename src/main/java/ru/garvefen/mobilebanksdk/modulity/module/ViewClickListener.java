package ru.garvefen.mobilebanksdk.modulity.module;

import android.view.View;

/**
 * Interface for a click event for view.
 */

public interface ViewClickListener {
    void onViewClick(View view);
}
