/*
 * Exposes the confirmation strategies offered by the server in a public field.
 */
package ru.garvefen.mobilebanksdk.dto.response;

import java.util.List;

import ru.garvefen.mobilebanksdk.dto.item.ConfirmationRequest;

public class GetConfirmationStrategiesResponse extends MainResponse {
    public List<ConfirmationRequest.ConfirmationStrategy> confirmationStrategies;
}
