/*
 * Confirmation module for the PASSWORD strategy. For a matching request it creates a
 * PasswordConfirmationView and configures it through setters.
 */
package ru.garvefen.mobilebanksdk.modulity.module;

import android.content.Context;

import callbacks.ConfirmationHost;
import ru.garvefen.mobilebanksdk.R;
import ru.garvefen.mobilebanksdk.dto.item.ConfirmationRequest;
import ru.garvefen.mobilebanksdk.ui.views.confirmation.ConfirmableField;
import ru.garvefen.mobilebanksdk.ui.views.confirmation.PasswordConfirmationView;

/**
 * Module for password-based confirmation of transaction.
 */

@ModuleInfo(moduleName = "operationConfirmation_password")
public class ModulePasswordOpConfirmation implements OperationConfirmationModule {
    @Override
    public int getName() {
        return R.string.operation_confirmation_password;
    }

    @Override
    public ConfirmableField createConfirmation(
            Context context, 
            ConfirmationRequest request, 
            String referenceId,
            ConfirmationHost host
    ) {
        // A request of another strategy returns null before any view is constructed.
        if (request.getType() != getType()) {
            return null;
        }
        // The view is configured after construction: setType receives the whole request, then
        // setTransRef receives the reference ID. The host argument is not used.
        PasswordConfirmationView view = new PasswordConfirmationView(context);
        view.setType(request);
        view.setTransRef(referenceId);
        return view;
    }

    @Override
    public ConfirmationRequest.ConfirmationStrategy getType() {
        return ConfirmationRequest.ConfirmationStrategy.PASSWORD;
    }
}
