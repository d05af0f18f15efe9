/*
 * Re-checks a TextInputLayout after every text change with PasswordValidator, and passes the
 * validator's error, or an empty message when the text passes, to InputValidator.showError.
 */
package ru.garvefen.mobilebanksdk.ui.watchers;

import android.text.Editable;

import com.google.android.material.textfield.TextInputLayout;

import ru.garvefen.mobilebanksdk.helpers.InputValidator;
import ru.garvefen.mobilebanksdk.helpers.PasswordValidator;

/**
 * Проверка поля ввода по правилам валидации.
 */
public class FieldValidationWatcher extends SimpleTextWatcher {

    /**
     * Поле ввода для валидации.
     */
    private TextInputLayout inputLayout;

    /**
     * @param inputLayout Поле ввода для валидации.
     */
    public FieldValidationWatcher(TextInputLayout inputLayout) {
        this.inputLayout = inputLayout;
    }

    @Override
    public void afterTextChanged(Editable s) {
        String currentText = s.toString();

        PasswordValidator validator = new PasswordValidator(currentText);
        // An empty string stands for no error, so valid text sends "" to showError.
        String errorMessage = validator.isValid() ? "" : validator.getError();

        InputValidator.showError(inputLayout, errorMessage);
    }
}
