/*
 * Reply that returns the single cardless operation the server has just generated, next to the
 * inherited result and description.
 */
package ru.garvefen.mobilebanksdk.dto.response;

import ru.garvefen.mobilebanksdk.dto.item.CardlessOperation;

public class CardlessOperationGenerateResponse extends MainResponse {
    private CardlessOperation operation;

    public CardlessOperation getOperation() {
        return operation;
    }

    public void setOperation(CardlessOperation operation) {
        this.operation = operation;
    }
}
