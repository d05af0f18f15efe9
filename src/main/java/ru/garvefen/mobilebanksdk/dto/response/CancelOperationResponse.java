/*
 * Reply to a cancel request, holding the resulting operation details next to the inherited result
 * and description.
 */
package ru.garvefen.mobilebanksdk.dto.response;

import ru.garvefen.mobilebanksdk.dto.item.OperationDetails;

public class CancelOperationResponse extends MainResponse {
    private OperationDetails operationStatus;

    public OperationDetails getOperationStatus() {
        return operationStatus;
    }

    public void setOperationStatus(OperationDetails operationStatus) {
        this.operationStatus = operationStatus;
    }
}
