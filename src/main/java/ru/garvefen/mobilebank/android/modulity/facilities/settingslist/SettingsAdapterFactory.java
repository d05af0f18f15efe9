package ru.garvefen.mobilebank.android.modulity.facilities.settingslist;

import androidx.recyclerview.widget.RecyclerView;

import navigation.FragmentNavigator;

/**
 * Creates the adapter for the settings list.
 */
public interface SettingsAdapterFactory {

    /**
     * listener may be null; SettingsListProvider's rows then ignore taps.
     */
    RecyclerView.Adapter createAdapter(FragmentNavigator listener);
}
