/*
 * Maps an account between JSON and Java, turning the integer codes of type and active into enums
 * through the JsonCreator and JsonValue pairs. Unknown JSON fields are dropped, and isStateActive
 * stays out of the JSON.
 */
package ru.garvefen.mobilebanksdk.dto.item;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonValue;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;

import ru.garvefen.mobilebanksdk.dto.AccessAttributed;

/**
 * A bank account. type and active come as integer codes.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Account implements Serializable, AccessAttributed {

    /**
     * Wire codes 1 to 4 in declaration order; any other code reads as null.
     */
    public enum AccountKind {
        CHECKING, DEPOSIT, CREDIT, LOYALTY;

        @JsonCreator
        public static AccountKind fromCode(int code) {
            // The code indexes the declaration order, so code 2 gives values()[1], which is
            // DEPOSIT; 0, 5 or a negative code gives null. Reordering the constants changes what
            // each code means.
            return code > 0 && code <= values().length ? values()[code - 1] : null;
        }

        @JsonValue
        public int toCode() {
            // This is the inverse of fromCode for every constant; CREDIT, at ordinal 2, is written
            // as 3.
            return ordinal() + 1;
        }
    }

    /**
     * Wire codes 1 (YES) and 0 (NO).
     */
    public enum ActiveState {
        YES, NO;

        @JsonCreator
        public static ActiveState fromCode(int code) {
            // Any code other than 1, such as 2 or -1, reads as NO, unlike AccountKind, which gives
            // null for unknown codes.
            return code == 1 ? YES : NO;
        }

        @JsonValue
        public int toCode() {
            return this == YES ? 1 : 0;
        }
    }

    private String id;
    private String number;
    private String name;
    private String currency;
    private BigDecimal balance;
    private AccountKind type;
    /**
     * The field stays null when JSON omits it, which isStateActive treats like YES.
     */
    private ActiveState active;
    /**
     * The list is returned as received, with no copy, and is null when absent.
     */
    private List<String> accessAttributes;

    /**
     * An account that sends no active flag counts as active.
     */
    @JsonIgnore
    public boolean isStateActive() {
        return active != ActiveState.NO;
    }

    public String getId() {
        return id;
    }

    public String getNumber() {
        return number;
    }

    public String getName() {
        return name;
    }

    public String getCurrency() {
        return currency;
    }

    public BigDecimal getBalance() {
        return balance;
    }

    public AccountKind getType() {
        return type;
    }

    public ActiveState getActive() {
        return active;
    }

    @Override
    public List<String> getAccessAttributes() {
        return accessAttributes;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public void setBalance(BigDecimal balance) {
        this.balance = balance;
    }

    public void setType(AccountKind type) {
        this.type = type;
    }

    public void setActive(ActiveState active) {
        this.active = active;
    }
}
