/*
 * Holds currency choices: a comma-separated string of allowed currencies, a default currency, and
 * a flag saying whether the currency may be changed, which starts as true.
 */
package ru.garvefen.mobilebanksdk.dto.item;

import java.io.Serializable;
import java.util.Arrays;
import java.util.List;

/**
 * Настройки выбора валютных операций
 */
public class CurrencySettings implements Serializable {

  private String availableCurrencies;
  private String defaultCurrency;
  private boolean currencyEditable = true;

  /**
   * Splits on commas without trimming, so "RUB, USD" gives "RUB" and " USD", and an empty string
   * gives one empty element; returns null when unset, and the list is fixed-size.
   */
  public List<String> getAvailableCurrenciesAsList() {
    if (availableCurrencies == null) {
      return null;
    }

    return Arrays.asList(availableCurrencies.split(","));
  }

  public String getAvailableCurrencies() {
    return availableCurrencies;
  }

  public String getDefaultCurrency() {
    return defaultCurrency;
  }

  public boolean isCurrencyEditable() {
    return currencyEditable;
  }

  public void setAvailableCurrencies(String availableCurrencies) {
    this.availableCurrencies = availableCurrencies;
  }

  public void setCurrencyEditable(boolean currencyEditable) {
    this.currencyEditable = currencyEditable;
  }

  public void setDefaultCurrency(String defaultCurrency) {
    this.defaultCurrency = defaultCurrency;
  }
}
