/*
 * Enumerates operation subtypes that travel in JSON as integers 0 to 6 rather than names: toInt
 * supplies the number on output and fromInt looks it up on input.
 */
package ru.garvefen.mobilebanksdk.dto.item;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;

public enum OperationSubtype {
    NO_SUB_TYPE(0),
    TRANSFER_TO_DEPOSIT(1),
    TRANSFER_FROM_EXTERNAL_CARD(2),
    TRANSFER_TO_LOYALTY_ACCOUNT_MILES(3),
    TRANSFER_TO_LOYALTY_ACCOUNT_POINTS(4),
    TRANSFER_KASSA_ANOTHER_ACCOUNT_WITHIN_BANK(5),
    TRANSFER_KASSA_ANOTHER_BANK(6);

    private int value;

    OperationSubtype(int value) {
        this.value = value;
    }

    @JsonCreator
    public static OperationSubtype fromInt(int value) {
        for (OperationSubtype type : OperationSubtype.values()) {
            if (type.toInt() == value) {
                return type;
            }
        }
        // an unknown number yields null instead of an exception.
        return null;
    }

    @JsonValue
    public int toInt() {
        return value;
    }
}
