package ru.garvefen.mobilebanksdk.modulity.facilities;

import androidx.fragment.app.Fragment;

import app.callbacks.ActionCallback;

/**
 * An interface for launching fragments
 */
public interface FragmentHost {
    /**
     * Resets the host.
     */
    void reset();

    /**
     * Launches specified {@code fragment}, passing callback associated with fragment
     */
    void attach(Fragment fragment, ActionCallback callback);
}
