/*
 * Extends FormField with only a public value string, which is null until it is set.
 */
package model;

import formfields.FormField;

/**
 * A field that is not shown; its value is sent back with the step.
 */
public class FormTextField extends FormField {
    public String value;
}
