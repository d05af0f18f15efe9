/*
 * Gives PROVIDER_ID the key "pid", as PaymentParams.PID does, plus a prefix constant ending in a
 * period.
 */
package params;

public enum ProviderParams {
    PROVIDER_ID("pid"),
    PARAM_PREFIX("param.");

    private String value;

    ProviderParams(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
