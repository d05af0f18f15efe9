/*
 * Implements ConfirmableField with a checkbox that is valid only while ticked and returns no
 * confirmation value.
 */
package ru.garvefen.mobilebanksdk.ui.views.confirmation;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;

import app.callbacks.ActionCallback;
import ru.garvefen.mobilebanksdk.R;
import ru.garvefen.mobilebanksdk.dto.item.ConfirmationRequest;

/**
 * Confirms an operation by the user ticking the agreement; there is no value to send.
 */
public class AgreementConfirmationView extends CheckBox implements ConfirmableField {

    public AgreementConfirmationView(Context context, ConfirmationRequest request) {
        super(context);
        setText(R.string.operation_confirmation_agreement);
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public boolean isValid() {
        // Unticking after a tick makes the field invalid again.
        return isChecked();
    }

    @Override
    public String getConfirmVal() {
        return null;
    }

    @Override
    public int getErrorMessage() {
        // This is the same message id as OpConfirmationLayout's fallback.
        return R.string.confirm_value_error;
    }

    @Override
    public void setListeners(ActionCallback enterCallback, ActionCallback changeCallback) {
        // Every tick or untick runs changeCallback when it is not null; calling this again
        // replaces the listener.
        setOnCheckedChangeListener((button, checked) -> {
            if (changeCallback != null) {
                changeCallback.run();
            }
        });
    }
}
