package ru.garvefen.mobilebanksdk.modulity.module;

import android.content.Context;

import callbacks.ConfirmationHost;
import ru.garvefen.mobilebanksdk.dto.item.ConfirmationRequest;
import ru.garvefen.mobilebanksdk.ui.views.confirmation.ConfirmableField;

/**
 * Module to work with confirmations for operation.
 */

public interface OperationConfirmationModule {
    /**
     * Get name of module.
     *
     * @return current name of confirmation module.
     */
    int getName();

    /**
     * Get type of module.
     *
     * @return type of module to create confirmation.
     */
    ConfirmationRequest.ConfirmationStrategy getType();

    /**
     * Create confirmation for particular type of confirmation.
     *
     * @param context          context to create view in.
     * @param type             confirmation required for operation.
     * @param referenceId      reference of operation.
     * @param confirmationHost confirmation host.
     * @return confirmation for operation itself.
     */
    ConfirmableField createConfirmation(
            Context context, 
            ConfirmationRequest type, 
            String referenceId,
            ConfirmationHost confirmationHost
    );
}
