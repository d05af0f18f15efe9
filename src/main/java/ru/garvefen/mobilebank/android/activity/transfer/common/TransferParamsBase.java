/*
 * Declares an abstract type with no members and no behavior.
 */
package ru.garvefen.mobilebank.android.activity.transfer.common;

public abstract class TransferParamsBase {
}
