/*
 * A MainResponse read from JSON with the amount and operation count after a limit change.
 */
package ru.garvefen.mobilebanksdk.dto.response;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.math.BigDecimal;

/**
 * The limit values as the server applied them.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class CardLimitsChangeResponse extends MainResponse {

    /**
     * BigDecimal keeps the amount exact.
     */
    private BigDecimal amount;
    /**
     * Boxed, so it stays null when the server leaves it out.
     */
    private Integer opCount;

    public BigDecimal getAmount() {
        return amount;
    }

    public Integer getOpCount() {
        return opCount;
    }

    public void setAmount(BigDecimal amount) {
        this.amount = amount;
    }

    public void setOpCount(Integer opCount) {
        this.opCount = opCount;
    }
}
