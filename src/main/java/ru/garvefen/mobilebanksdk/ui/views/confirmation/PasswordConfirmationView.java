/*
 * Wraps one masked text field in a TextInputLayout and exposes it through the ConfirmableField
 * contract. A caller sets the hint with setType, may add the card and code ids with
 * setScratchCodeInfo, then installs callbacks with setListeners. isValid and getConfirmVal read
 * the typed text straight from the field, so the value is never copied or cached.
 */
package ru.garvefen.mobilebanksdk.ui.views.confirmation;

import android.content.Context;
import android.text.Editable;
import android.text.InputType;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import app.callbacks.ActionCallback;
import ru.garvefen.mobilebanksdk.R;
import ru.garvefen.mobilebanksdk.dto.item.ConfirmationRequest;
import ru.garvefen.mobilebanksdk.ui.watchers.SimpleTextWatcher;

/**
 * Confirms an operation with the user's password or, for a scratch-code request, with the code
 * the request names.
 */
public class PasswordConfirmationView extends FrameLayout implements ConfirmableField {
    private final TextInputLayout inputLayout;
    private final EditText inputField;

    public PasswordConfirmationView(Context context) {
        super(context);
        inputLayout = new TextInputLayout(context);
        inputField = new TextInputEditText(inputLayout.getContext());
        // The text class combined with the password variation masks the typed characters.
        inputField.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        // Adding the field as the layout's child is what lets the hint and helper text set on
        // inputLayout show around it.
        inputLayout.addView(inputField);
        addView(inputLayout);
    }

    public void setType(ConfirmationRequest request) {
        inputLayout.setHint(getContext().getString(
                request.getType() == ConfirmationRequest.ConfirmationStrategy.SCRATCH_CODE
                        ? R.string.operation_confirmation_scratch_code : R.string.operation_confirmation_password));
    }

    /**
     * The password does not depend on the operation it confirms, so the reference is not kept.
     */
    public void setTransRef(String transRef) {
    }

    public void setScratchCodeInfo(String cardNumber, String codeId) {
        // Shown under the field; a card number 1234 and code id 7 give the text 1234 / 7.
        inputLayout.setHelperText(cardNumber + " / " + codeId);
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public boolean isValid() {
        // Any non-empty text counts as valid; no length or format is checked, so a single
        // character passes.
        return inputField.length() > 0;
    }

    @Override
    public String getConfirmVal() {
        return inputField.getText().toString();
    }

    @Override
    public int getErrorMessage() {
        return R.string.confirm_value_error;
    }

    @Override
    public void setListeners(ActionCallback enterCallback, ActionCallback changeCallback) {
        inputField.setOnEditorActionListener((v, actionId, event) -> {
            // Only the Done action runs the enter callback; other IME actions are ignored.
            if (actionId == EditorInfo.IME_ACTION_DONE && enterCallback != null) {
                enterCallback.run();
            }
            // Returning false leaves the action unconsumed, so the keyboard still applies its
            // default handling after the callback.
            return false;
        });
        inputField.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                if (changeCallback != null) {
                    changeCallback.run();
                }
            }
        });
    }
}
