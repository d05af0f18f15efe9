/*
 * Holds the exchange rates returned by the server, next to the inherited result and description.
 */
package ru.garvefen.mobilebanksdk.dto.response;

import java.util.List;

import ru.garvefen.mobilebanksdk.dto.item.ExchangeRate;

public class RatesResponse extends MainResponse {
    /**
     * Package-private, so outside this package it is reached only through the accessors.
     */
    List<ExchangeRate> rates;

    public List<ExchangeRate> getRates() {
        return rates;
    }

    public void setRates(List<ExchangeRate> rates) {
        this.rates = rates;
    }
}
