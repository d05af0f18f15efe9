/*
 * A money input field with a placeholder and currency settings. Both start non-null, the
 * placeholder as an empty string and the settings as a new default instance, and both setters
 * reject null.
 */
package app.form.model;

import kotlin.jvm.internal.Intrinsics;

import ru.garvefen.mobilebanksdk.dto.item.CurrencySettings;

public final class MoneyField extends InputField {
    private String placeholder = "";
    private CurrencySettings moneyOpts = new CurrencySettings();

    public final CurrencySettings getMoneyOpts() {
        return moneyOpts;
    }

    public final String getPlaceholder() {
        return this.placeholder;
    }

    public final void setMoneyOpts(CurrencySettings currencySettings) {
        Intrinsics.checkNotNullParameter(currencySettings, "<set-?>");
        this.moneyOpts = currencySettings;
    }

    public final void setPlaceholder(String set) {
        Intrinsics.checkNotNullParameter(set, "<set-?>");
        this.placeholder = set;
    }
}
