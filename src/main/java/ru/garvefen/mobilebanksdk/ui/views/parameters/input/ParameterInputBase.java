/*
 * An abstract class with no members, usable only as a supertype.
 */
package ru.garvefen.mobilebanksdk.ui.views.parameters.input;

public abstract class ParameterInputBase {
}
