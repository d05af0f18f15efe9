/*
 * Holds a cash code's data, filled through setters or JSON, with only the id readable through a
 * getter.
 */
package ru.garvefen.mobilebanksdk.dto.item;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * A cash code for withdrawal without a card; dates are ISO 8601.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class CardlessOperation implements Serializable {

    private String id;
    private String code;
    private CardTerminalType type;
    /**
     * Both dates stay unparsed strings, so checking whether a code has expired needs parsing
     * outside this class.
     */
    private String creationDate;
    private String expiryDate;
    /**
     * status is a free-form string, not an enum, so any value the server sends is kept.
     */
    private String status;
    private BigDecimal amount;
    private String currency;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setType(CardTerminalType type) {
        this.type = type;
    }

    public void setCreationDate(String creationDate) {
        this.creationDate = creationDate;
    }

    public void setExpiryDate(String expiryDate) {
        this.expiryDate = expiryDate;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setAmount(BigDecimal amount) {
        this.amount = amount;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }
}
