/*
 * String validator that also prepares an EditText's filters, keyboard or watchers.
 */
package ru.garvefen.mobilebanksdk.ui.views.parameters.validators;

import android.widget.EditText;

public interface TextInputValidator extends Validator<String> {
    void configureInput(EditText editText);
}
