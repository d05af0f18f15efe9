package ru.garvefen.mobilebanksdk.helpers;

import java.io.Serializable;
import java.math.BigDecimal;

import ru.garvefen.mobilebanksdk.dto.item.Currency;

public class Money implements Serializable {
    private final BigDecimal amount;
    private final Currency currency;

    /**
     * Constructs money from a string value, and associated currency
     * @param amount string representation of numeric value
     * @param currency the currency to bind to
     */
    public Money(String amount, Currency currency) {
        this(parseDecimal(amount), currency);
    }

    /**
     * Any text BigDecimal rejects, including null, becomes zero.
     */
    private static BigDecimal parseDecimal(String text) {
        try {
            return new BigDecimal(text);
        }
        catch(Exception invalid) {
            return new BigDecimal(0);
        }
    }

    /**
     * Constructs money from a numeric value, rounded to the currency's precision (2 digits without currency)
     * @param amount amount of value
     * @param currency the currency to bind to
     */
    public Money(BigDecimal amount, Currency currency) {
        this.currency = currency;
        // Rounded half-even to the currency's digit count, or to 2 digits without a currency.
        if (this.currency!=null) {
            this.amount = AmountFormatter.roundAmountTo(amount, currency.getDecimal());
        } else {
            this.amount = AmountFormatter.roundAmount(amount);
        }
    }

    public Money add(BigDecimal value) {
        // The sum is re-rounded to the currency precision, e.g. 10.00 + 0.005 stays 10.00.
        return new Money(this.amount.add(value),this.currency);
    }



    public String getCurrencyCode() {
        // Empty string when no currency is bound.
        return this.currency==null?"":this.currency.getSymCode();
    }

    public BigDecimal getAmount() {
        return amount;
    }
}
