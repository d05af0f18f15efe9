/*
 * Extends the custom scenario request with the currency, amount, transaction reference and
 * confirmation value used when a scenario is executed; the amount is held as a string, not a
 * number.
 */
package ru.garvefen.mobilebanksdk.dto.request;

public class CustomScenarioExecuteRequest extends CustomScenarioRequest {

    private String currency;
    private String amount;
    private String transRef;
    private String confirmVal;

    /**
     * The only constructor takes the flash value and hands it to the parent, so this class has no
     * no-argument constructor.
     */
    public CustomScenarioExecuteRequest(String flash) {
        super(flash);
    }

    public String getAmount() {
        return amount;
    }

    public String getConfirmVal() {
        return confirmVal;
    }

    public String getCurrency() {
        return currency;
    }

    public String getTransRef() {
        return transRef;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setConfirmVal(String confirmVal) {
        this.confirmVal = confirmVal;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public void setTransRef(String transRef) {
        this.transRef = transRef;
    }

}
