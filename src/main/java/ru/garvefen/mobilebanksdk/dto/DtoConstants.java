/*
 * Holds the string keys used as section names and as source, target and service action
 * identifiers, grouped into nested classes of constants.
 */
package ru.garvefen.mobilebanksdk.dto;

public class DtoConstants {
    public class TransferSources {
        public static final String PAYMENT_SOURCE = "payment_source";
        public static final String TRANSFER_SOURCE = "transfer_source";
        public static final String TRANSFER_TARGET = "transfer_target";
        public static final String SERVICE_REQUESTS = "service_requests";
    }

    public class SectionNames {
        public static final String PAYMENTS = "payments";
        public static final String TRANSFERS = "transfers";
        /**
         * Has the same text as TransferSources.SERVICE_REQUESTS but is a separate literal, so
         * editing one does not change the other.
         */
        public static final String SERVICE_REQUESTS = "service_requests";
        public static final String TEMPLATES = "templates";
        public static final String CARD_HISTORY = "card_history";
        public static final String ACCOUNT_HISTORY = "account_history";
        public static final String ACCOUNTS = "accounts";
    }

    /**
     * The first three constants and SERVICE_REQUESTS are aliases of TransferSources, so a key
     * compares equal whichever class it is read from. Change their values in TransferSources.
     */
    public class ServiceActions {
        public static final String PAYMENT_SOURCE = TransferSources.PAYMENT_SOURCE;
        public static final String TRANSFER_SOURCE = TransferSources.TRANSFER_SOURCE;
        public static final String TRANSFER_TARGET = TransferSources.TRANSFER_TARGET;

        public static final String VIEW_SMS_SERVICE = "view_sms_service";
        public static final String ADD_SMS_SERVICE = "add_sms_service";
        public static final String EDIT_SMS_SERVICE = "edit_sms_service";
        public static final String DELETE_SMS_SERVICE = "delete_sms_service";
        public static final String SERVICE_REQUESTS = TransferSources.SERVICE_REQUESTS;
        public static final String CARD_REQUEST_OTP = "card_request_otp";
        public static final String CHANGE_PIN = "change_pin";
    }
}
