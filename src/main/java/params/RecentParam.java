/*
 * A single key constant, whose getValue returns its lower-case key string.
 */
package params;

public enum RecentParam {
    UID("uid");

    private String value;

    RecentParam(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
