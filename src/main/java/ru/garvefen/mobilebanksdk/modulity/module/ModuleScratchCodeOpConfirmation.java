/*
 * Confirmation module for the SCRATCH_CODE strategy. It reuses PasswordConfirmationView and adds
 * scratch-card details read from the request.
 */
package ru.garvefen.mobilebanksdk.modulity.module;

import android.content.Context;

import callbacks.ConfirmationHost;
import ru.garvefen.mobilebanksdk.R;
import ru.garvefen.mobilebanksdk.dto.item.ConfirmationRequest;
import ru.garvefen.mobilebanksdk.ui.views.confirmation.ConfirmableField;
import ru.garvefen.mobilebanksdk.ui.views.confirmation.PasswordConfirmationView;

/**
 * Module for scratch-code-based confirmation of operations.
 */

@ModuleInfo(moduleName = "operationConfirmation_scratch")
public class ModuleScratchCodeOpConfirmation implements OperationConfirmationModule {
    @Override
    public int getName() {
        return R.string.operation_confirmation_scratch_code;
    }

    @Override
    public ConfirmableField createConfirmation(
            Context context, 
            ConfirmationRequest request, 
            String referenceId,
            ConfirmationHost host
    ) {
        // Any request not of type SCRATCH_CODE yields null and no view.
        if (request.getType() != getType()) {
            return null;
        }
        PasswordConfirmationView view = new PasswordConfirmationView(context);
        view.setType(request);
        // Unlike the password module, the view also receives the scratch card number and code ID
        // from the request, set between setType and setTransRef. The host argument is not passed
        // on.
        view.setScratchCodeInfo(request.getScardNum(), request.getScodeId());
        view.setTransRef(referenceId);
        return view;
    }

    @Override
    public ConfirmationRequest.ConfirmationStrategy getType() {
        return ConfirmationRequest.ConfirmationStrategy.SCRATCH_CODE;
    }
}
