/*
 * Gives TYPE and PAGE fixed keys, each the lower-case form of its constant name.
 */
package params;

public enum PagedTypeParams {
    TYPE("type"),
    PAGE("page");

    private String value;

    PagedTypeParams(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
