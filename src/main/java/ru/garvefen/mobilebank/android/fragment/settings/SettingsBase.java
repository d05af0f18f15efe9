/*
 * Empty abstract class with no members or behavior of its own.
 */
package ru.garvefen.mobilebank.android.fragment.settings;

public abstract class SettingsBase {
}
