/*
 * Lounge card record with public fields for id, number, program, status, expiry text and a date
 * display format. Two nested enums map their JSON forms to constants: CardStatus travels as an
 * integer code, CardProgram as a display string, and each returns null for a value it does not
 * know.
 */
package ru.garvefen.mobilebanksdk.dto.item;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;

import java.io.Serializable;

/**
 * Lounge-карта
 */
public class LoungeCard implements Serializable {

    public String id;
    public String number;
    public CardProgram type;
    public CardStatus status;
    public String expDate;
    public String dateDisplayFormat;

    public enum CardStatus implements Serializable {

        VALID(0),
        EXPIRED(1);

        private int type;

        CardStatus(int type) {
            this.type = type;
        }

        @JsonCreator
        public static CardStatus fromInt(int value) {
            // Linear scan over the codes: 0 gives VALID, 1 gives EXPIRED, and any other number
            // such as 2 gives null.
            for ( CardStatus type : CardStatus.values() ) {
                if ( type.toInt() == value )
                    return type;
            }
            return null;
        }

        @JsonValue
        public int toInt() {
            return type;
        }
    }

    public enum CardProgram implements Serializable {

        PRIORITY_PASS("Priority Pass"),
        IAPA("IAPA");

        private String type;

        CardProgram(String type) {
            this.type = type;
        }

        @JsonCreator
        public static CardProgram fromString(String value) {
            // Exact match on the display string, so "Priority Pass" gives PRIORITY_PASS but the
            // constant name "PRIORITY_PASS" gives null.
            for ( CardProgram type : CardProgram.values() ) {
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
}
