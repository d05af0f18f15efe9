/*
 * A mutable, Serializable bean pairing a BigDecimal amount with a currency code; both fields start
 * null and are set through plain setters.
 */
package details;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * An amount with its currency code.
 */
public class MoneyAmount implements Serializable {
    private BigDecimal amount;
    private String currency;

    public BigDecimal getAmount() {
        return amount;
    }

    public void setAmount(BigDecimal amount) {
        this.amount = amount;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }
}
