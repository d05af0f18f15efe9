/*
 * Confirmation module for the AGREEMENT strategy. It reports its name string and strategy type,
 * and builds an AgreementConfirmationView for a request.
 */
package ru.garvefen.mobilebanksdk.modulity.module;

import android.content.Context;

import callbacks.ConfirmationHost;
import ru.garvefen.mobilebanksdk.R;
import ru.garvefen.mobilebanksdk.dto.item.ConfirmationRequest;
import ru.garvefen.mobilebanksdk.ui.views.confirmation.AgreementConfirmationView;
import ru.garvefen.mobilebanksdk.ui.views.confirmation.ConfirmableField;

/**
 * Module for confirmation of operation via simple agreement.
 */

@ModuleInfo(moduleName = "operationConfirmation_agreement")
public class ModuleAgreementOpConfirmation implements OperationConfirmationModule {
    @Override
    public int getName() {
        return R.string.operation_confirmation_agreement;
    }

    @Override
    public ConfirmableField createConfirmation(
            Context context, 
            ConfirmationRequest request, 
            String transferId,
            ConfirmationHost host
    ) {
        // The view is built only from the context and the request; transferId and host are not
        // used. The request's type is not compared with getType() here.
        return new AgreementConfirmationView(context, request);
    }

    @Override
    public ConfirmationRequest.ConfirmationStrategy getType() {
        return ConfirmationRequest.ConfirmationStrategy.AGREEMENT;
    }
}
