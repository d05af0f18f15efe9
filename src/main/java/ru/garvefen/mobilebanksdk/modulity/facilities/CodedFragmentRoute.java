/*
 * Facility item that keeps an icon and a description resource, handed to FacilityItem, along with
 * a Fragment class and an integer code, each returned unchanged by its getter.
 */
package ru.garvefen.mobilebanksdk.modulity.facilities;

import androidx.fragment.app.Fragment;

public class CodedFragmentRoute<T extends Fragment> extends FacilityItem {
    final Class<T> fragmentClass;
    final int code;

    public CodedFragmentRoute(int iconRes, int descRes, int code, Class<T> fragmentClass) {
        super(iconRes, descRes);
        this.fragmentClass = fragmentClass;
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    public Class<T> getFragmentClass() {
        return fragmentClass;
    }
}
