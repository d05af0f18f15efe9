/*
 * Gives two constants fixed keys. Both keys also appear in DeviceRegistrationParams.
 */
package params;

public enum DeviceParams {
    DEVICE_KEY("devkey"),
    DEVICE_ID("devid");

    private String value;

    DeviceParams(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
