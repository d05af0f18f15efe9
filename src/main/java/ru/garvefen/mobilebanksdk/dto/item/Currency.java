/*
 * Describes a currency read from JSON or built locally through the static Companion instance. The
 * full constructor is private, so values made in code always come through Companion's factories.
 */
package ru.garvefen.mobilebanksdk.dto.item;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * A currency the bank supports; decimal is the number of fraction digits.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Currency implements Serializable {

    /**
     * This is the single shared instance, so callers write Currency.Companion.newInstanceRub().
     */
    public static final Companion Companion = new Companion();

    private String symCode;
    /**
     * For example, decimal 2 allows amounts such as 10.50, while 0 allows only whole units.
     */
    private int decimal;

    public Currency() {
    }

    private Currency(String symCode, int decimal) {
        this.symCode = symCode;
        this.decimal = decimal;
    }

    public String getSymCode() {
        return symCode;
    }

    public int getDecimal() {
        return decimal;
    }

    /**
     * Factories of the currencies known without the server's list; points and miles have no
     * fraction digits.
     */
    public static final class Companion {
        private Companion() {
        }

        /**
         * Nothing is checked, so a null code or a negative decimal is accepted as given.
         */
        public Currency newInstance(String symCode, int decimal) {
            return new Currency(symCode, decimal);
        }

        /**
         * Each call builds a new object and Currency does not override equals, so two EUR
         * instances are never equal.
         */
        public Currency newInstanceEur() {
            return new Currency("EUR", 2);
        }

        public Currency newInstanceUsd() {
            return new Currency("USD", 2);
        }

        public Currency newInstanceRub() {
            return new Currency("RUB", 2);
        }

        public Currency newInstanceMM() {
            return new Currency("MM", 0);
        }

        public Currency newInstanceMP() {
            return new Currency("MP", 0);
        }
    }
}
