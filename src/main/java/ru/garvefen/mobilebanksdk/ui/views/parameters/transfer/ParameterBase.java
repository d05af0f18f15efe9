/*
 * Declares an abstract class with no fields or methods.
 */
package ru.garvefen.mobilebanksdk.ui.views.parameters.transfer;

public abstract class ParameterBase {
}
