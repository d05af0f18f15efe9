package app.form.model;

import app.support.k_2;

import ru.garvefen.mobilebanksdk.dto.item.CurrencySettings;

public final class MoneyField extends InputField {
    private String placeholder = "";
    /**
     * Starts as a new instance, so the getter returns non-null before any setter runs.
     */
    private CurrencySettings moneyOpts = new CurrencySettings();

    public final CurrencySettings getMoneyOpts() {
        return moneyOpts;
    }

    public final String getPlaceholder() {
        return this.placeholder;
    }

    public final void setMoneyOpts(CurrencySettings currencySettings) {
        k_2.e(currencySettings, "<set-?>");
        this.moneyOpts = currencySettings;
    }

    public final void setPlaceholder(String set) {
        k_2.e(set, "<set-?>");
        this.placeholder = set;
    }
}
