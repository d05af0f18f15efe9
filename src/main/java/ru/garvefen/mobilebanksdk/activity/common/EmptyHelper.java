/*
 * Abstract holder of one static method whose body does nothing.
 */
package ru.garvefen.mobilebanksdk.activity.common;

public abstract class EmptyHelper {

	public static void doNothing() {
	}

}
