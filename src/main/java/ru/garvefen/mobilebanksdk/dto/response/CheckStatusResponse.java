/*
 * Status check reply holding operation details. It extends CommonResponse directly, so it carries
 * a result code but no description.
 */
package ru.garvefen.mobilebanksdk.dto.response;

import ru.garvefen.mobilebanksdk.dto.item.OperationDetails;

public class CheckStatusResponse extends CommonResponse {
    private OperationDetails operationStatus;

    public OperationDetails getOperationStatus() {
        return operationStatus;
    }

    public void setOperationStatus(OperationDetails operationStatus) {
        this.operationStatus = operationStatus;
    }
}
