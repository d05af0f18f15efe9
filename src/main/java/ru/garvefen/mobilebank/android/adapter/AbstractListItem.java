/*
 * Declares an empty abstract type, with no fields or methods to inherit.
 */
package ru.garvefen.mobilebank.android.adapter;

public abstract class AbstractListItem {
	
}
