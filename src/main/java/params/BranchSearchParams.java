/*
 * Gives seven constants fixed keys through getValue(). LATITUDE and LONGITUDE map to short keys
 * that differ only in their last letter.
 */
package params;

public enum BranchSearchParams {
    BRANCH_TYPE("type"),
    LATITUDE("cla"),
    LONGITUDE("clo"),
    PAGE("page"),
    TILE("tile"),
    LANG("lang"),
    SEARCH("search");

    private String value;

    BranchSearchParams(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
