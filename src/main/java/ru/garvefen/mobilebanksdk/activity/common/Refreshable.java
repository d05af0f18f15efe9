/*
 * Single-method contract for objects that can be asked to refresh.
 */
package ru.garvefen.mobilebanksdk.activity.common;

public interface Refreshable {
	void refresh();
}
