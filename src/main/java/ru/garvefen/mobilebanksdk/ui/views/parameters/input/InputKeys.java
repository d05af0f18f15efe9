/*
 * String keys grouped by area: device, card expiry date and form fields. Each group has a private
 * constructor and one INSTANCE, so it serves only as a namespace.
 */
package ru.garvefen.mobilebanksdk.ui.views.parameters.input;

public final class InputKeys {

    public static final class DeviceKeys {
        public static final String deviceIdKey = "deviceId";
        public static final DeviceKeys INSTANCE = new DeviceKeys();

        public final static String devicePublicKey = "devicePublicKey";

        private DeviceKeys() {
        }

    }

    public static final class ExpiryDateKeys {
        /**
         * ParameterInputFactory2 compares a date field's stereotype against this key to choose the
         * expiry-date input.
         */
        public static final String cardExpiryDateKey = "cardExpiryDate";
        public static final ExpiryDateKeys INSTANCE = new ExpiryDateKeys();

        private ExpiryDateKeys() {
        }

    }

    /**
     * ParameterInputFactory2 matches the "deviceName", "cardNumber", "phone" and "newPassword"
     * stereotypes as literals equal to these values.
     */
    public static final class FormFieldKeys {
        public static final String cardNumberKey = "cardNumber";
        public static final String contractNumberKey = "contractNumber";
        public static final String deviceNameKey = "deviceName";
        public static final String newPasswordKey = "newPassword";
        public static final FormFieldKeys INSTANCE = new FormFieldKeys();
        public static final String phoneKey = "phone";
        public static final String secodeKey = "secode";

        private FormFieldKeys() {
        }

    }
}
