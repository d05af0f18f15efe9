/*
 * A custom scenario reply that keeps its own confirmation request and transaction reference. It
 * overrides the parent's accessors so they use these fields instead.
 */
package ru.garvefen.mobilebanksdk.dto.response;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import ru.garvefen.mobilebanksdk.dto.item.ConfirmationRequest;

@JsonIgnoreProperties(ignoreUnknown = true)
public class CustomScenarioExecuteResponse extends CustomScenarioResponse {

    /**
     * These shadow the parent's private fields of the same names. Because the overrides read and
     * write only these copies, the parent's fields stay null.
     */
    private ConfirmationRequest confirmReq;
    private String transRef;

    @Override
    public ConfirmationRequest getConfirmRequestDescriptor() {
        return confirmReq;
    }

    @Override
    public String getTransRef() {
        return transRef;
    }

    @Override
    public void setConfirmReq(ConfirmationRequest confirmReq) {
        this.confirmReq = confirmReq;
    }

    @Override
    public void setTransRef(String transRef) {
        this.transRef = transRef;
    }
}
