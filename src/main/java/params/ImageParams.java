/*
 * Holds one constant whose getValue() returns the key stored by its constructor.
 */
package params;

public enum ImageParams {
    IMAGE_ID("resid");

    private String value;

    ImageParams(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
