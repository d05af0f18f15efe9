/*
 * Empty abstract class that declares no members to inherit.
 */
package ru.garvefen.mobilebanksdk.activity.common;

public abstract class CommonActivityBase {
}
