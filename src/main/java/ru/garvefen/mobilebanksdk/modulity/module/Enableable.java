package ru.garvefen.mobilebanksdk.modulity.module;

/**
 * Implemented by modules that can be switched on or off.
 */
public interface Enableable {
    /**
     * Check whether module is enabled.
     *
     * @return true - enabled, false otherwise.
     */
    boolean isEnabled();
}
