/*
 * Holds a Money value and its currency options, both public fields filled by Jackson.
 */
package formfields;

import ru.garvefen.mobilebanksdk.dto.item.CurrencySettings;
import ru.garvefen.mobilebanksdk.dto.item.Money;

/**
 * An amount field; the options give its currencies.
 */
public class AmountFieldSpec extends StepFieldSpec {
    public Money value;
    public CurrencySettings moneyOpts;
}
