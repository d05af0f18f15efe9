package ru.garvefen.mobilebanksdk.modulity.module;

import androidx.fragment.app.Fragment;

import app.callbacks.ActionCallback;

/**
 * Interface to provide particular fragment.
 */

public interface FragmentProvider {
    /**
     * Create fragment according to tag and given callback.
     *
     * @param tag      tag of a fragment.
     * @param callback callback for the fragment.
     * @return fragment themselves.
     */
    Fragment createFragment(String tag, ActionCallback callback);
}
