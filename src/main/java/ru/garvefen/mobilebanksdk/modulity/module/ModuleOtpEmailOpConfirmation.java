/*
 * Confirmation module for the OTP_BY_MAIL strategy. For a matching request it builds a
 * ConfirmValueView that carries the reference ID and host and prompts with the e-mail OTP string.
 */
package ru.garvefen.mobilebanksdk.modulity.module;

import android.content.Context;

import callbacks.ConfirmationHost;
import ru.garvefen.mobilebanksdk.R;
import ru.garvefen.mobilebanksdk.dto.item.ConfirmationRequest;
import ru.garvefen.mobilebanksdk.ui.views.confirmation.ConfirmableField;
import ru.garvefen.mobilebanksdk.ui.views.confirmation.ConfirmValueView;

/**
 * Module for OTP confirmation sent via e-mail.
 */

@ModuleInfo(moduleName = "operationConfirmation_otp_by_email")
public class ModuleOtpEmailOpConfirmation implements OperationConfirmationModule {
    @Override
    public int getName() {
        return R.string.operation_confirmation_otp_by_email;
    }

    @Override
    public ConfirmableField createConfirmation(
            Context context, 
            ConfirmationRequest request, 
            String referenceId,
            ConfirmationHost host
    ) {
        // A request of any other strategy gets null, so callers must handle a missing field. For
        // example, an OTP request passed here returns null rather than an e-mail prompt.
        if (request.getType() != getType()) {
            return null;
        }
        return new ConfirmValueView(context, referenceId, host, R.string.otp_by_email_prompt);
    }

    @Override
    public ConfirmationRequest.ConfirmationStrategy getType() {
        return ConfirmationRequest.ConfirmationStrategy.OTP_BY_MAIL;
    }
}
