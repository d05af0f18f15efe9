/*
 * Feature check that always reports disabled, with no device inspection.
 */
package ru.garvefen.mobilebanksdk.DI.impl;

import ru.garvefen.mobilebanksdk.DI.FeatureCheck;

public class NoRootChecker implements FeatureCheck {

    @Override
    public boolean isEnabled() {
        return false;
    }

}
