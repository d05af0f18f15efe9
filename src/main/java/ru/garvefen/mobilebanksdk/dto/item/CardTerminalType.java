/*
 * Maps the two card terminal kinds to their wire strings, so ATM is written and read as
 * ATM-CASHWITHDRAWAL and POS as POS-PURCHASE.
 */
package ru.garvefen.mobilebanksdk.dto.item;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;

public enum CardTerminalType {

    ATM("ATM-CASHWITHDRAWAL"), POS("POS-PURCHASE");

    private String type;

    CardTerminalType(String type) {
        this.type = type;
    }

    @JsonCreator
    public static CardTerminalType fromString(String value) {
        if (ATM.type.equals(value)) return ATM;
        if (POS.type.equals(value)) return POS;
        // any other text, null included, gives null.
        return null;
    }

    @JsonValue
    @Override public String toString() {
        return type;
    }
}
