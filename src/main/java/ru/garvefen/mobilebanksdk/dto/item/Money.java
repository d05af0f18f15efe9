package ru.garvefen.mobilebanksdk.dto.item;

import java.io.Serializable;

/**
 * Финансовое значение
 */
public class Money implements Serializable {

    /**
     * A float keeps about seven significant digits, so 12345678.9 is stored as 12345679.
     */
    public float amount;
    public String currency;

    public Money() {
    }

    public Money(float amount, String currency) {
        this.amount = amount;
        this.currency = currency;
    }
}
