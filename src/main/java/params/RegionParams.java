/*
 * Gives five constants fixed keys. Four of them match RegionQueryParams, which has CATEGORY_ID in
 * place of SCENARIO.
 */
package params;

public enum RegionParams {
    REGION_ID("rid"),
    SCENARIO("scenario"),
    PROFILE_REGIONS("profileRegions"),
    ALL_REGIONS("allRegions"),
    NAME_CONTAINS("nameContains");

    private String value;

    RegionParams(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
