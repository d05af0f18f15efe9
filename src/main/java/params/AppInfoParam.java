/*
 * Constants for app and device info fields, each mapped to the key string that getValue returns.
 */
package params;

public enum AppInfoParam {
    OS_TYPE("osType"),
    OS_VERSION("osVersion"),
    VENDOR("vendor"),
    MODEL("model"),
    SCREEN("screen"),
    APP_VERSION("appVersion"),
    DEV_ID("devid");

    private String value;

    AppInfoParam(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
