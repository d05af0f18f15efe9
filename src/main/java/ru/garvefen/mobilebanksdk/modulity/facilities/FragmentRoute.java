/*
 * Facility item that keeps an icon and a description resource, handed to FacilityItem, along with
 * the Fragment class bound to it.
 */
package ru.garvefen.mobilebanksdk.modulity.facilities;

import androidx.fragment.app.Fragment;

public class FragmentRoute<T extends Fragment> extends FacilityItem {
    final Class<T> fragmentClass;

    public FragmentRoute(int iconRes, int descRes, Class<T> fragmentClass) {
        super(iconRes, descRes);
        this.fragmentClass = fragmentClass;
    }

    public Class<T> getFragmentClass() {
        return fragmentClass;
    }
}
