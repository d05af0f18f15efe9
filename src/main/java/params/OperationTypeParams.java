/*
 * Gives three constants fixed keys. The explicit private constructor changes nothing, since enum
 * constructors are implicitly private.
 */
package params;

public enum OperationTypeParams {
    TYPE_PAYMENT("payment"),
    TYPE_TRANSFER("transfer"),
    TYPE_REPAYMENT("repayment");
    private String value;

    private OperationTypeParams(String value) {
        this.value = value;
    }

    public String getValue() {
        return this.value;
    }
}
