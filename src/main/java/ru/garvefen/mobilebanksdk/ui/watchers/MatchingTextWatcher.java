/*
 * After each edit, compares the edited text with the current text of a reference field and shows a
 * mismatch message on the target layout when they differ. Only afterTextChanged does any work. The
 * edited text in s is treated as the target's text, so the watcher belongs on the target field's
 * EditText.
 */
package ru.garvefen.mobilebanksdk.ui.watchers;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import com.google.android.material.textfield.TextInputLayout;

import ru.garvefen.mobilebanksdk.R;
import ru.garvefen.mobilebanksdk.BaseBankApplication;
import ru.garvefen.mobilebanksdk.helpers.InputValidator;

/**
 * Проверка на совпадение двух полей ввода.
 */
public class MatchingTextWatcher implements TextWatcher {

    /**
     * Эталонное поле.
     */
    private TextInputLayout referenceLayout;

    /**
     * Поле, в которое вводят.
     */
    private TextInputLayout targetLayout;

    /**
     * Сообщение в случае несовпадения.
     */
    private String mismatchMessage;

    /**
     * @param referenceLayout Эталонное поле.
     * @param targetLayout    Поле, в которое вводят.
     */
    public MatchingTextWatcher(TextInputLayout referenceLayout, TextInputLayout targetLayout) {
        this.referenceLayout = referenceLayout;
        this.targetLayout = targetLayout;
        // The message is read once from application resources when the watcher is built, so
        // BaseBankApplication's context must be available by then.
        mismatchMessage = BaseBankApplication.getAppContext().getString(R.string.fields_mismatch);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        String currentText = s.toString();
        EditText reference = referenceLayout.getEditText();
        // If the reference layout has no EditText, nothing is compared and the target's error is
        // left as it was.
        if (reference != null) {
            String expectedText = reference.getText().toString();
            String errorText = (currentText.equals(expectedText) ? "" : mismatchMessage);
            InputValidator.showError(targetLayout, errorText);
        }
    }
}
