/*
 * Holds the amount, fee, description, detail elements and status history shared by operation
 * records. Every field is a plain mutable property, unknown JSON fields are ignored, and the
 * abstract class only gathers what its subclasses have in common.
 */
package ru.garvefen.mobilebanksdk.dto.item;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;

/**
 * Fields shared by statement records and saved operations. timestamp is yyyyMMddHHmmss.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public abstract class BaseOperation implements Serializable {

    /**
     * BigDecimal keeps decimal amounts from JSON exactly, without binary floating-point rounding.
     */
    private BigDecimal amount;
    private String currency;
    private String description;
    private List<UiElement> details;
    /**
     * The fee has its own currency field, which may differ from the operation's currency, and
     * either one is null when absent.
     */
    private BigDecimal feeAmount;
    private String feeCurrency;
    /**
     * The statuses are kept in the order received, with no sorting or copying.
     */
    private List<OperationDetails> operationStatuses;
    /**
     * All values are a fixed 14 digits, so plain string comparison orders them in time, but only
     * while every value has full length.
     */
    private String timestamp;
    /**
     * type is a free-form string, so values the client does not know still pass through unchanged.
     */
    private String type;

    public BigDecimal getAmount() {
        return amount;
    }

    public String getCurrency() {
        return currency;
    }

    public String getDescription() {
        return description;
    }

    public List<UiElement> getDetails() {
        return details;
    }

    public BigDecimal getFeeAmount() {
        return feeAmount;
    }

    public String getFeeCurrency() {
        return feeCurrency;
    }

    public List<OperationDetails> getOperationStatuses() {
        return operationStatuses;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public String getType() {
        return type;
    }

    public void setAmount(BigDecimal amount) {
        this.amount = amount;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setDetails(List<UiElement> details) {
        this.details = details;
    }

    public void setFeeAmount(BigDecimal feeAmount) {
        this.feeAmount = feeAmount;
    }

    public void setFeeCurrency(String feeCurrency) {
        this.feeCurrency = feeCurrency;
    }

    public void setOperationStatuses(List<OperationDetails> operationStatuses) {
        this.operationStatuses = operationStatuses;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public void setType(String type) {
        this.type = type;
    }
}
