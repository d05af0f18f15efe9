/*
 * Declares an empty abstract class with no fields or methods.
 */
package ru.garvefen.mobilebanksdk.helpers;

public abstract class PlaceholderBaseTwo {
}
