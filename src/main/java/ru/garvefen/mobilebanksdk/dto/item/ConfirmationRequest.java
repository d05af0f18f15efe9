/*
 * Holds how an operation must be confirmed, plus the scratch code references. ConfirmationStrategy
 * reads and writes its lowercase wire codes through fromString and toString, so the JSON carries
 * "scratchcode" and not "SCRATCH_CODE".
 */
package ru.garvefen.mobilebanksdk.dto.item;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonValue;

import java.io.Serializable;

/**
 * How the server asks to confirm an operation; scardNum and scodeId name the scratch code.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ConfirmationRequest implements Serializable {

    public enum ConfirmationStrategy {
        OTP("otp"),
        /**
         * The constant's name and its code differ, so renaming the constant leaves the wire format
         * as it is, while changing the string breaks matching.
         */
        OTP_BY_MAIL("otp_by_email"),
        PASSWORD("password"),
        SCRATCH_CODE("scratchcode"),
        AGREEMENT("agreement");

        private final String code;

        ConfirmationStrategy(String code) {
            this.code = code;
        }

        /**
         * An unknown code gives null.
         */
        @JsonCreator
        public static ConfirmationStrategy fromString(String value) {
            // The match is exact and case-sensitive, so "OTP" gives null, and so does null, since
            // code.equals(null) is false.
            for (ConfirmationStrategy strategy : values()) {
                if (strategy.code.equals(value)) {
                    return strategy;
                }
            }
            return null;
        }

        /**
         * The wire code, also sent as the confirmationStrategy request parameter.
         */
        @JsonValue
        @Override
        public String toString() {
            // Because toString returns the code, string concatenation and logging show
            // "otp_by_email", while name() still gives "OTP_BY_MAIL".
            return code;
        }
    }

    private ConfirmationStrategy type;
    private String scardNum;
    private String scodeId;

    public ConfirmationStrategy getType() {
        return type;
    }

    public String getScardNum() {
        return scardNum;
    }

    public String getScodeId() {
        return scodeId;
    }

    public void setType(ConfirmationStrategy type) {
        this.type = type;
    }
}
