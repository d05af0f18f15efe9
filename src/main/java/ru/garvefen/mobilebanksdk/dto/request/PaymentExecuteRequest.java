/*
 * Inherits every check field, pid included, and adds the execution fields through setters; nothing
 * is set in a constructor, so unset fields stay null.
 */
package ru.garvefen.mobilebanksdk.dto.request;

import java.util.Map;

/**
 * A payment execution: the checked payment with its transaction reference, the confirmation value
 * and the dynamic parameters that the check returned.
 */
public class PaymentExecuteRequest extends PaymentCheckRequest {

    private String transRef;
    private String confirmVal;
    /**
     * String values only, unlike the Object values of DynamicPaymentStepRequest.parameters.
     */
    private Map<String, String> dynamicParameters;

    public String getTransRef() {
        return transRef;
    }

    public String getConfirmVal() {
        return confirmVal;
    }

    public Map<String, String> getDynamicParameters() {
        return dynamicParameters;
    }

    public void setTransRef(String transRef) {
        this.transRef = transRef;
    }

    public void setConfirmVal(String confirmVal) {
        this.confirmVal = confirmVal;
    }

    public void setDynamicParameters(Map<String, String> dynamicParameters) {
        this.dynamicParameters = dynamicParameters;
    }
}
