/*
 * Declares an empty abstract class with no members, state or behavior.
 */
package ru.garvefen.mobilebank.android.modulity.facilities.tabmenu;

public abstract class TabMenuBase {}
