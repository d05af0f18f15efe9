/*
 * A single switch: isEnabled reports whether a feature is on.
 */
package ru.garvefen.mobilebanksdk.DI;

public interface FeatureCheck {
    boolean isEnabled();
}
