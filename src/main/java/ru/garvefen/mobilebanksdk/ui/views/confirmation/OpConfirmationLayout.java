/*
 * Shows whichever confirmation input bind obtains from the module registered for the request's
 * type, and answers the form's questions by forwarding them to that field. With no field,
 * confirmation counts as not required and not entered, the value is null, and the error is the
 * default message.
 */
package ru.garvefen.mobilebanksdk.ui.views.confirmation;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import app.callbacks.ActionCallback;
import callbacks.ConfirmationHost;
import ru.garvefen.mobilebanksdk.R;
import ru.garvefen.mobilebanksdk.dto.item.ConfirmationRequest;
import ru.garvefen.mobilebanksdk.helpers.ModuleLookup;
import ru.garvefen.mobilebanksdk.modulity.module.OperationConfirmationModule;

/**
 * Holds the confirmation input that the module registered for the request's strategy creates. With
 * no request, or no module for its strategy, no confirmation is required.
 */
public class OpConfirmationLayout extends FrameLayout {
    private ConfirmableField field;

    public OpConfirmationLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void bind(ConfirmationRequest request, String transRef, ConfirmationHost host) {
        removeAllViews();
        OperationConfirmationModule module = request != null ? ModuleLookup.findModuleByType(request.getType()) : null;
        // A new bind drops the old field and its listeners, so setListeners must be called again
        // after each bind.
        field = module != null ? module.createConfirmation(getContext(), request, transRef, host) : null;
        if (field != null) {
            addView(field.getView());
        }
    }

    public void setListeners(ActionCallback enterCallback, ActionCallback changeCallback) {
        if (field != null) {
            field.setListeners(enterCallback, changeCallback);
        }
    }

    public boolean isConfirmationRequired() {
        return field != null;
    }

    public boolean isConfirmationEntered() {
        // Returns false when there is no field, so check isConfirmationRequired first.
        return field != null && field.isValid();
    }

    public String getConfirmVal() {
        return field != null ? field.getConfirmVal() : null;
    }

    public int getErrorMessage() {
        return field != null ? field.getErrorMessage() : R.string.confirm_value_error;
    }
}
