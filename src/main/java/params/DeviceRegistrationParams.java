/*
 * Gives five constants fixed keys via getValue(). DEVICE_ID and DEVICE_CODE share their keys with
 * LoginParams, and DEVICE_KEY shares its key with DeviceParams.
 */
package params;

public enum DeviceRegistrationParams {
    DEVICE_ID("devid"),
    DEVICE_CODE("devcode"),
    USER_CODE("usrcode"),
    DEVICE_KEY("devkey"),
    DEVICE_NAME("devname");

    private String value;
    DeviceRegistrationParams(String value) {
        this.value = value;
    }
    public String getValue() {
        return value;
    }
}
