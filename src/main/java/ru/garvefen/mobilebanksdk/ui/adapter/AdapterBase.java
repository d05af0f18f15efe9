/*
 * Empty abstract base with no members for subclasses.
 */
package ru.garvefen.mobilebanksdk.ui.adapter;

public abstract class AdapterBase {
}
