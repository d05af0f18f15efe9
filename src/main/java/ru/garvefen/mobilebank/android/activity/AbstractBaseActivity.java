/*
 * Empty abstract class with no members, fields or methods, and no behavior of its own.
 */
package ru.garvefen.mobilebank.android.activity;

public abstract class AbstractBaseActivity {
}
