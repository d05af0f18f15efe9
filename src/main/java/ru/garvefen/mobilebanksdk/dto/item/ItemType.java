/*
 * Enum of record types whose JSON form is its string value; fromString maps text back to a
 * constant by exact match.
 */
package ru.garvefen.mobilebanksdk.dto.item;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;

/**
 * Тип записи
 */
public enum ItemType {

    GENERIC("GENERIC"),
    PURCHASE("PURCHASE");

    private String type;

    ItemType(String type) {
        this.type = type;
    }

    @JsonCreator
    public static ItemType fromString(String value) {
        // Case-sensitive comparison, so "generic" or null matches nothing and the method returns
        // null instead of throwing.
        for ( ItemType type : ItemType.values() ) {
            if ( type.toString().equals(value) )
                return type;
        }
        return null;
    }

    @Override
    @JsonValue
    public String toString() {
        return type;
    }
}
