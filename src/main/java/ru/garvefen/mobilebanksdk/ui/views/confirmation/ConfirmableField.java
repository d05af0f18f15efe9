/*
 * Form-field contract for a confirmation value: its view, validity, entered value, error string
 * resource and enter and change callbacks.
 */
package ru.garvefen.mobilebanksdk.ui.views.confirmation;

import android.view.View;

import app.callbacks.ActionCallback;

public interface ConfirmableField {
    View getView();

    boolean isValid();

    String getConfirmVal();

    int getErrorMessage();

    void setListeners(ActionCallback enterCallback, ActionCallback changeCallback);
}
