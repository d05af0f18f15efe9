/*
 * Reply for an operation request, listing confirmation strategies and the form inputs to show.
 */
package ru.garvefen.mobilebanksdk.dto.response;

import java.util.ArrayList;
import java.util.List;

import app.form.model.FormItem;

import ru.garvefen.mobilebanksdk.dto.item.ConfirmationRequest;

public class OperationRequestResponse extends MainResponse {
    public List<ConfirmationRequest.ConfirmationStrategy> confirmationStrategies;

    /**
     * Starts as a mutable empty list, so it is non-null when the reply has no inputs.
     */
    public List<FormItem> inputs = new ArrayList<>();
}
