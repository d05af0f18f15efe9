/*
 * Response body for an execution result. It adds a confirmation request, currency, fee and a
 * D3SRequest to the completion fields inherited from its parent, with unknown JSON fields ignored.
 */
package ru.garvefen.mobilebanksdk.dto.response.common;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.math.BigDecimal;

import ru.garvefen.mobilebanksdk.dto.item.ConfirmationRequest;
import ru.garvefen.mobilebanksdk.dto.item.D3SRequest;
import ru.garvefen.mobilebanksdk.dto.response.OperationCompleteResponse;

@JsonIgnoreProperties(ignoreUnknown = true)
public class CommonExecuteResponse extends OperationCompleteResponse implements Serializable {

    protected ConfirmationRequest confirmReq;
    protected String currency;
    /**
     * The JSON key 3DSReq starts with a digit and cannot be a Java name, so the field, getter and
     * setter each map it explicitly.
     */
    @JsonProperty("3DSReq")
    protected D3SRequest d3SReq;

    /**
     * No default, unlike the zero fee in the check response, so a missing fee reads as null.
     */
    protected BigDecimal fee;

    public ConfirmationRequest getConfirmReq() {
        return confirmReq;
    }

    public String getCurrency() {
        return currency;
    }

    @JsonProperty("3DSReq")
    public D3SRequest getD3SReq() {
        return d3SReq;
    }

    public BigDecimal getFee() {
        return fee;
    }

    public void setConfirmReq(ConfirmationRequest confirmReq) {
        this.confirmReq = confirmReq;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    @JsonProperty("3DSReq")
    public void setD3SReq(D3SRequest req) {
        this.d3SReq = req;
    }

    public void setFee(BigDecimal fee) {
        this.fee = fee;
    }

}
