/*
 * An empty abstract class with no fields, methods or constructors.
 */
package ru.garvefen.mobilebank.android.fragment;

public abstract class UnusedBaseFragment {}
