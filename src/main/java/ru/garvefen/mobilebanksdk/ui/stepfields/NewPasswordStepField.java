/*
 * Two-input new-password field: a password box and a confirmation box, each inside a
 * TextInputLayout that shows inline errors. Watchers on both inputs re-run validation and then
 * notify the listener. A password edit checks the required rule and the match, while a
 * confirmation edit checks only the match. The value is taken from the confirmation box, and it
 * counts as valid only when the password is non-empty and both texts are equal.
 */
package ru.garvefen.mobilebanksdk.ui.stepfields;

import android.content.Context;
import android.text.Editable;
import android.view.View;

import com.google.android.material.textfield.TextInputLayout;

import ru.garvefen.mobilebanksdk.R;
import ru.garvefen.mobilebanksdk.helpers.InputValidator;
import ru.garvefen.mobilebanksdk.ui.views.CustomEditText;
import ru.garvefen.mobilebanksdk.ui.watchers.SimpleTextWatcher;

import formfields.FormValueField;

public class NewPasswordStepField extends BaseStepField {

    private CustomEditText passwordEdit;
    private TextInputLayout passwordLayout;
    private CustomEditText confirmEdit;
    private TextInputLayout confirmLayout;
    private FormValueField model;

    /**
     * Loaded once from resources in the constructor; the mismatch text is also compared against
     * the confirmation layout's current error.
     */
    private final String requiredMessage, mismatchMessage;

    public NewPasswordStepField(Context context, FormValueField model) {
        super(context, model);
        this.model = model;

        inflateContent(R.layout.step_field_new_password);

        passwordLayout = (TextInputLayout) rootView.findViewById(R.id.password_layout);
        passwordEdit = (CustomEditText) rootView.findViewById(R.id.password_input);
        confirmLayout = (TextInputLayout) rootView.findViewById(R.id.password_confirm_layout);
        confirmEdit = (CustomEditText) rootView.findViewById(R.id.password_confirm_input);

        requiredMessage = context.getString(R.string.error_required_field);
        mismatchMessage = context.getString(R.string.error_passwords_mismatch);

        passwordEdit.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                handlePasswordChanged(s);
                // The match is re-checked after a password edit as well, because changing the
                // first box can make or break the match with an unchanged confirmation.
                handleConfirmChanged();
                if (listener != null) {
                    listener.onFieldChanged(NewPasswordStepField.this);
                }
            }
        });
        confirmEdit.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                handleConfirmChanged();
                if (listener != null) {
                    listener.onFieldChanged(NewPasswordStepField.this);
                }
            }
        });

        // Both watchers are already attached, so setting the default runs validation and notifies
        // any listener already set. The password box is filled first, so for a non-empty default a
        // mismatch error shows until the second setText clears it. With an empty default on a
        // required field, the required error appears at once.
        passwordEdit.setText(model.defaultValue);
        confirmEdit.setText(model.defaultValue);

        passwordEdit.setHint(model.placeholder);
    }

    private void handlePasswordChanged(Editable newPassword) {
        validatePassword(newPassword);
    }

    private void handleConfirmChanged() {
        validateConfirmation();
    }

    private void validatePassword(Editable newPassword) {
        // A required, empty password shows the required error. Otherwise an existing error is
        // cleared with an empty message, and a layout with no error is left alone.
        if (model.required && newPassword.length() <= 0) {
            InputValidator.showError(passwordLayout, requiredMessage);
        } else if (passwordLayout.getError() != null && passwordLayout.getError().length() > 0) {
            InputValidator.showError(passwordLayout, "");
        }
    }

    private void validateConfirmation() {
        if (passwordEdit.getText().toString().equals(confirmEdit.getText().toString())) {
            if (confirmLayout.getError() != null && confirmLayout.getError().length() > 0) {
                InputValidator.showError(confirmLayout, "");
            }
        } else {
            // The mismatch error is set only when it is not already showing, so it is not
            // re-applied on every keystroke.
            if (confirmLayout.getError() == null || !mismatchMessage.equals(confirmLayout.getError().toString())) {
                InputValidator.showError(confirmLayout, mismatchMessage);
            }
        }
    }

    /**
     * Both checks are needed: "" and "" are equal but fail the length test, so an empty pair is
     * never confirmed.
     */
    private boolean isPasswordConfirmed() {
        return passwordEdit.getText().length() > 0 &&
                passwordEdit.getText().toString().equals(confirmEdit.getText().toString());
    }

    @Override
    public Object getValue() {
        // A non-required field with an unconfirmed pair yields null. A required field returns the
        // confirmation text even when unconfirmed, leaving isValid to reject it.
        if (!model.required && !isPasswordConfirmed()) {
            return null;
        }
        return confirmEdit.getText().toString();
    }

    @Override
    public View getView() {
        return rootView;
    }

    @Override
    public boolean isEmpty() {
        // Empty only when both boxes are blank; text in just one of them counts as a value.
        return passwordEdit.getText().length() <= 0 && confirmEdit.getText().length() <= 0;
    }

    @Override
    public boolean isValid() {
        return !model.required || isPasswordConfirmed();
    }
}
