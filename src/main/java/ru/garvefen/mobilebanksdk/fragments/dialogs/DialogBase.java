/*
 * Empty abstract type with no members or behavior.
 */
package ru.garvefen.mobilebanksdk.fragments.dialogs;

public abstract class DialogBase {
}
