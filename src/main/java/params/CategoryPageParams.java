/*
 * Gives five constants fixed keys. PARAM_PREFIX is the only value ending in a period; CATEGORY_ID
 * and PROVIDER_ID use short keys.
 */
package params;

public enum CategoryPageParams {
    PAGE("page"),
    PROFILE_REGIONS("profileRegions"),
    CATEGORY_ID("cid"),
    PROVIDER_ID("pid"),
    PARAM_PREFIX("param.");

    private String value;

    CategoryPageParams(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
