/*
 * Holds the list of cardless operations returned by the server, next to the inherited result and
 * description.
 */
package ru.garvefen.mobilebanksdk.dto.response;

import java.util.List;

import ru.garvefen.mobilebanksdk.dto.item.CardlessOperation;

public class CardlessListResponse extends MainResponse {
    /**
     * No default, so it is null when the reply omits operations.
     */
    private List<CardlessOperation> operations;

    public List<CardlessOperation> getOperations() {
        return operations;
    }

    public void setOperations(List<CardlessOperation> operations) {
        this.operations = operations;
    }
}
