/*
 * Holds one constant keyed "opId", the same key OperationRefParam.ID returns.
 */
package params;

public enum OperationIdParam {
    ID("opId");

    private String value;

    OperationIdParam(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
