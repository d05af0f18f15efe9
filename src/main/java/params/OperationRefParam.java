/*
 * Holds one constant, ID, with the same "opId" key as OperationIdParam.ID.
 */
package params;

public enum OperationRefParam {
    ID("opId");

    private String value;

    OperationRefParam(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
