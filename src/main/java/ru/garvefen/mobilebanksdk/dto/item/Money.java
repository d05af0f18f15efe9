/*
 * Amount with its currency string; the amount is a double, and the no-argument constructor leaves
 * 0.0 and null.
 */
package ru.garvefen.mobilebanksdk.dto.item;

import java.io.Serializable;

/**
 * Финансовое значение
 */
public class Money implements Serializable {

    public double amount;
    public String currency;

    public Money() {
    }

    public Money(double amount, String currency) {
        this.amount = amount;
        this.currency = currency;
    }
}
