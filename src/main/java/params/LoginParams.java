/*
 * Gives seven constants fixed keys via getValue(). LANGUAGE's key equals
 * LanguageKeyAnnotation.LANGUAGE_KEY, and DEVICE_ID and DEVICE_CODE match
 * DeviceRegistrationParams.
 */
package params;

public enum LoginParams {
    NAME("name"),
    PASSWORD("pwd"),
    DEVICE_ID("devid"),
    DEVICE_CODE("devcode"),
    LANGUAGE("lang"),
    LOCALE("locale"),
    LOGIN("login");

    private String value;

    LoginParams(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
