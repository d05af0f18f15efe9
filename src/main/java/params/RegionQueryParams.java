/*
 * Gives five constants fixed keys. CATEGORY_ID shares "cid" with CategoryPageParams, and the other
 * four match RegionParams.
 */
package params;

public enum RegionQueryParams {
    REGION_ID("rid"),
    PROFILE_REGIONS("profileRegions"),
    CATEGORY_ID("cid"),
    ALL_REGIONS("allRegions"),
    NAME_CONTAINS("nameContains");

    private String value;

    RegionQueryParams(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
