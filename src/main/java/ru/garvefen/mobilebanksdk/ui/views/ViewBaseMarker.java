package ru.garvefen.mobilebanksdk.ui.views;

/**
 * Empty abstract class; it declares no members for subclasses to inherit.
 */
public abstract class ViewBaseMarker {
}
