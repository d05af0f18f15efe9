/*
 * Confirmation reply with public fields for the confirmation request, display details and
 * operation id.
 */
package ru.garvefen.mobilebanksdk.dto.response;

import java.util.List;

import ru.garvefen.mobilebanksdk.dto.item.ConfirmationRequest;
import ru.garvefen.mobilebanksdk.dto.item.UiElement;

public class OperationConfirmResponse extends MainResponse {

    public ConfirmationRequest confirmReq;
    public List<UiElement> details;
    public String operationId;
}
