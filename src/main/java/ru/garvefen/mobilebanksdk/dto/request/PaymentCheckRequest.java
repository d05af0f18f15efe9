/*
 * Adds the provider id to the fields it inherits from OperationCheckRequest, through a plain
 * getter and setter.
 */
package ru.garvefen.mobilebanksdk.dto.request;

/**
 * A payment check: the operation check plus the provider id.
 */
public class PaymentCheckRequest extends OperationCheckRequest {

    private String pid;

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }
}
