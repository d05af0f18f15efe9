/*
 * Holds the currency lists allowed for payments, for transfers and in general, plus an id.
 */
package ru.garvefen.mobilebanksdk.dto.item;

import java.util.List;

public final class CurrencyConfig {
    private List<String> _paymentCurrencies;

    private List<String> currencies;
    private List<String> transferCurrencies;

    /**
     * Stays -1 until setId is called.
     */
    private long id = -1;

    public final List<String> getCurrencies() {
        return currencies;
    }

    public final long getId() {
        return id;
    }

    // Falls back to the general currencies when no payment currencies are set.
    public final List<String> getPaymentCurrencies() {
        return _paymentCurrencies == null ? currencies : _paymentCurrencies;
    }

    /**
     * Unlike payment currencies, this list has no fallback and returns null when it was never set.
     */
    public final List<String> getTransferCurrencies() {
        return transferCurrencies;
    }

    public final void setCurrencies(List<String> value) {
        currencies = value;
    }

    public final void setId(long value) {
        id = value;
    }

    /**
     * Setting null here makes getPaymentCurrencies fall back to the general list again.
     */
    public final void setPaymentCurrencies(List<String> value) {
        _paymentCurrencies = value;
    }

    public final void setTransferCurrencies(List<String> value) {
        transferCurrencies = value;
    }
}
