/*
 * Response body for a check result, filled by Jackson with unknown JSON fields ignored. It holds a
 * confirmation request, currency, fee, display details, a planned date, a transaction reference
 * and the otpref and otpreq values. isConfirmationRequired is derived from confirmReq and reports
 * whether a confirmation request was received. Subclasses reach the protected fields directly, but
 * details and planDate only through their accessors.
 */
package ru.garvefen.mobilebanksdk.dto.response.common;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;

import ru.garvefen.mobilebanksdk.dto.item.ConfirmationRequest;
import ru.garvefen.mobilebanksdk.dto.item.UiElement;
import ru.garvefen.mobilebanksdk.dto.response.MainResponse;

@JsonIgnoreProperties(ignoreUnknown = true)
public class CommonCheckResponse extends MainResponse implements Serializable {

    protected static final long serialVersionUID = -6469451966052041536L;

    protected ConfirmationRequest confirmReq;
    protected String currency;
    private List<UiElement> details;
    /**
     * Defaults to zero, so a response without a fee reads as 0 rather than null; setFee(null)
     * still stores null.
     */
    protected BigDecimal fee = new BigDecimal(0);
    protected String otpref;
    protected int otpreq = 0;
    private String planDate;
    protected String transRef;

    public ConfirmationRequest getConfirmReq() {
        return confirmReq;
    }

    public String getCurrency() {
        return currency;
    }

    public List<UiElement> getDetails() {
        return details;
    }

    public BigDecimal getFee() {
        return fee;
    }

    public String getOtpref() {
        return otpref;
    }

    public int getOtpreq() {
        return otpreq;
    }

    public String getPlanDate() {
        return planDate;
    }

    public String getTransRef() {
        return transRef;
    }

    /**
     * Keeps this derived flag out of JSON, so Jackson does not treat it as a confirmationRequired
     * property.
     */
    @JsonIgnore
    public boolean isConfirmationRequired() {
        return confirmReq != null;
    }

    public void setConfirmReq(ConfirmationRequest confirmReq) {
        this.confirmReq = confirmReq;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public void setDetails(List<UiElement> details) {
        this.details = details;
    }

    public void setFee(BigDecimal fee) {
        this.fee = fee;
    }

    public void setOtpref(String otpref) {
        this.otpref = otpref;
    }

    public void setOtpreq(int otpreq) {
        this.otpreq = otpreq;
    }

    public void setPlanDate(String planDate) {
        this.planDate = planDate;
    }

    public void setTransRef(String transRef) {
        this.transRef = transRef;
    }
}
