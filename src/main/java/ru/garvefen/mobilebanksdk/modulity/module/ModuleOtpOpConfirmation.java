/*
 * Confirmation module for the plain OTP strategy. It uses the same ConfirmValueView as the e-mail
 * variant and differs only in its prompt string, name and strategy type.
 */
package ru.garvefen.mobilebanksdk.modulity.module;

import android.content.Context;

import callbacks.ConfirmationHost;
import ru.garvefen.mobilebanksdk.R;
import ru.garvefen.mobilebanksdk.dto.item.ConfirmationRequest;
import ru.garvefen.mobilebanksdk.ui.views.confirmation.ConfirmableField;
import ru.garvefen.mobilebanksdk.ui.views.confirmation.ConfirmValueView;

/**
 * Module for usual OTP confirmation.
 */

@ModuleInfo(moduleName = "operationConfirmation_otp")
public class ModuleOtpOpConfirmation implements OperationConfirmationModule {
    @Override
    public int getName() {
        return R.string.operation_confirmation_otp;
    }

    @Override
    public ConfirmableField createConfirmation(
            Context context, 
            ConfirmationRequest request, 
            String referenceId,
            ConfirmationHost host
    ) {
        // Returns null for any request not of type OTP. For example, an OTP_BY_MAIL request yields
        // null here.
        if (request.getType() != getType()) {
            return null;
        }
        return new ConfirmValueView(context, referenceId, host, R.string.otp_prompt);
    }

    @Override
    public ConfirmationRequest.ConfirmationStrategy getType() {
        return ConfirmationRequest.ConfirmationStrategy.OTP;
    }
}
