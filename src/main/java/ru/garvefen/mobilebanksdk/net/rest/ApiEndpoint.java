/*
 * Catalogues the server's REST operations, pairing each relative path with the HTTP method used to
 * call it, so callers such as RestCall pass an endpoint constant to RestClient instead of raw
 * strings. RestClient.execute reads getPath and getMethod to build the absolute URL and to choose
 * between POST and GET handling. needsPreflight marks the few operations that run before a session
 * exists. RestClient resets the trust manager and HTTP client before each such call, and lets
 * their handshake failures propagate instead of asking the user about the certificate.
 */
package ru.garvefen.mobilebanksdk.net.rest;

import java.util.Arrays;

import org.springframework.http.HttpMethod;

import ru.garvefen.mobilebanksdk.BaseBankApplication;
import ru.garvefen.mobilebanksdk.settings.ModuleSettings;

/**
 * Paths are relative to the host root and have no leading slash, because RestClient.formatUrl
 * inserts the slash between host and path. A multi-segment path such as account/activation/change
 * is appended as it stands.
 */
public enum ApiEndpoint implements RestEndpoint {
    /**
     * RestClient sends a POST entry as a form when the call has query parameters, as JSON when
     * only a request body is set, and as an empty form otherwise. Every GET entry carries its
     * parameters as a signed query string instead.
     */
    JOIN("userJoin/init", HttpMethod.POST),
    ENROLLMENT_NEXT("enrollment/nextStep", HttpMethod.POST),
    LOGIN("login", HttpMethod.POST),
    USER_CONFIRM("userJoin/confirm", HttpMethod.POST),
    GET_DEVICES("devices", HttpMethod.GET),
    ATTACH_DEVICE("deviceAttach", HttpMethod.POST),
    DETACH_DEVICE("deviceDetach", HttpMethod.POST),
    CONFIRM_DEVICE("deviceConfirm", HttpMethod.POST),
    PASSWORD_RESET_CONFIRM("passReset/confirm", HttpMethod.POST),
    LOGOUT("logout", HttpMethod.GET),
    REQUEST_PASSWORD_RESET("passReset/init", HttpMethod.POST),
    PASSWORD_RESET_SET("passReset/setPassword", HttpMethod.POST),
    INITIALIZE("userJoin/setPassword", HttpMethod.POST),
    CHANGE_DEVICE("deviceChange", HttpMethod.POST),
    CHECK_SESSION("sessionCheck", HttpMethod.GET),
    GET_ACCOUNTS("accounts", HttpMethod.GET),
    GET_ACCOUNT_DETAILS("account", HttpMethod.GET),
    GET_ACCOUNT_HISTORY("accountHistory", HttpMethod.GET),
    GET_NEWS("news", HttpMethod.GET),
    GET_OFFERS("offers", HttpMethod.GET),
    GET_RATES("rates", HttpMethod.GET),
    GET_COORD_POINTS("pointsByCoord", HttpMethod.GET),
    GET_TILE_POINTS("pointsByTile", HttpMethod.GET),
    GET_CARDS("cards", HttpMethod.GET),
    GET_CARD_DETAILS("card", HttpMethod.GET),
    GET_CARD_HISTORY("cardHistory", HttpMethod.GET),
    CHANGE_CARD("cardChange", HttpMethod.POST),
    GET_CARD_LIMITS("cardLimits", HttpMethod.GET),
    CARD_LIMITS_ADD("cardLimitsAdd", HttpMethod.POST),
    CARD_LIMITS_CHANGE("cardLimitsChange", HttpMethod.POST),
    GET_IMAGE("getImage", HttpMethod.GET),
    CHANGE_ACCOUNT("accountChange", HttpMethod.POST),
    CHANGE_ACCOUNT_ACTIVATION("account/activation/change", HttpMethod.POST),
    ACCOUNT_CREDIT_SCHEDULE("account/credit/schedule", HttpMethod.GET),
    TRANSFER_CHECK("transferCheck", HttpMethod.POST),
    TRANSFER_EXECUTE("transferExec", HttpMethod.POST),
    TRANSFER_COMPLETE("transfers/complete", HttpMethod.POST),
    REQUEST_OTP("getOTP", HttpMethod.GET),
    GET_CAPABILITIES("serverCapabilities", HttpMethod.GET),
    GET_PAYMENT_CATEGORIES("paymentCategories", HttpMethod.GET),
    GET_PAYMENT_PROVIDERS("paymentProviders", HttpMethod.GET),
    REPAYMENT_CHECK("repaymentCheck", HttpMethod.POST),
    REPAYMENT_EXECUTE("repaymentExec", HttpMethod.POST),
    REPAYMENT_COMPLETE("repayment/complete", HttpMethod.POST),
    PAYMENT_CHECK("paymentCheck", HttpMethod.POST),
    PAYMENT_EXECUTE("paymentExec", HttpMethod.POST),
    PAYMENT_COMPLETE("payment/complete", HttpMethod.POST),
    RECENT_OPERATIONS("recentOperations", HttpMethod.GET),
    RECENT_CHECK("recentOperations/check", HttpMethod.POST),
    RECENT_EXEC("recentOperations/exec", HttpMethod.POST),
    RECENT_DELETE("recentOperations/delete", HttpMethod.POST),
    RECENT_COMPLETE("recentOperations/complete", HttpMethod.POST),
    CHANGE_PASSWORD("passwordChange", HttpMethod.POST),
    PASSWORD_CHANGE_EXPIRED("password/change/expired", HttpMethod.POST),
    GET_TEMPLATES("templates", HttpMethod.GET),
    TEMPLATE_DELETE("templates/delete", HttpMethod.POST),
    TEMPLATE_SAVE("templates/save", HttpMethod.POST),
    TEMPLATE_CHANGE("templates/change", HttpMethod.POST),
    TEMPLATE_CHECK("templates/check", HttpMethod.POST),
    TEMPLATE_EXEC("templates/exec", HttpMethod.POST),
    TEMPLATE_COMPLETE("template/complete", HttpMethod.POST),
    GET_CONTACTS("contacts", HttpMethod.GET),
    GET_ABOUT("about", HttpMethod.GET),
    CARD_AUTH_RESTRICTIONS("cardAuthRestrictions", HttpMethod.GET),
    CARD_AUTH_RESTRICTION_CHANGE("cardAuthRestrictionChange", HttpMethod.POST),
    PUSH_NOTIFICATIONS_SUBSCRIBE("pushNotificationsSubscribe", HttpMethod.POST),
    GET_MESSAGES("messages", HttpMethod.GET),

    GET_SUBSIDIARIES("subsidiaries", HttpMethod.GET),
    POST_DEVICE_INFO("deviceInfo", HttpMethod.POST),
    GET_PROFILE("profile", HttpMethod.GET),
    SET_PROFILE_REGIONS("profile/regions/set", HttpMethod.POST),
    GET_ANNOUNCEMENT("bannerAnnouncements", HttpMethod.GET),

    CARDLESS_LIST("operations/cardless/list", HttpMethod.GET),
    CARDLESS_GENERATE("operations/cardless/generate", HttpMethod.POST),
    CARDLESS_DELETE("operations/cardless/delete", HttpMethod.POST),

    APPLICATIONS_CATEGORIES("applications/categories", HttpMethod.GET),
    APPLICATIONS_PROVIDERS("applications/providers", HttpMethod.GET),
    APPLICATIONS("application", HttpMethod.POST),
    APPLICATIONS_RECENT("applications/recent", HttpMethod.GET),

    PAYMENT_STEP("dynamic/payments/step",HttpMethod.POST),

    PAYMENTS_CUSTOM("payments/custom", HttpMethod.POST),
    PAYMENTS_CUSTOM_EXECUTE("payments/custom/execute", HttpMethod.POST),
    PAYMENTS_CUSTOM_COMPLETE("payments/custom/complete", HttpMethod.POST),

    CUSTOM("custom", HttpMethod.POST),
    CARDS_NON_FINANCIAL("cards/nonfinancial", HttpMethod.GET),

    SEND_MAIL("send/mail", HttpMethod.GET),

    CHECK_STATUS("operationActions/checkStatus", HttpMethod.GET),

    CANCEL_OPERATION("operationActions/cancel", HttpMethod.GET),

    DICTIONARY_CONTENT("dictionary/content", HttpMethod.GET),

    MODULES1_0("modules/1.0", HttpMethod.POST),

    GET_CONFIRMATION_STRATEGIES("getConfirmationStrategies", HttpMethod.GET),

    POLICY("policy", HttpMethod.GET),

    CARD_CHANGE_STATUS_REQUEST("card/change/status/request", HttpMethod.POST),
    CARD_CHANGE_STATUS_CONFIRM("card/change/status/confirm", HttpMethod.POST),
    CARD_CHANGE_STATUS_PERFORM("card/change/status/perform", HttpMethod.POST),
    CARD_LINK("card/link", HttpMethod.POST)
    ;

    /**
     * These are the operations callable without a session, and needsPreflight returns true only
     * for these three. The array is typed as RestEndpoint so any implementation can be passed in,
     * but only these exact constants ever match.
     */
    private static final RestEndpoint[] sessionFreeEndpoints = new RestEndpoint[] {
            ApiEndpoint.LOGIN,
            ApiEndpoint.ENROLLMENT_NEXT,
            ApiEndpoint.JOIN
    };

    /**
     * Both fields are assigned only in the constructor and never changed, so each constant always
     * reports the same path and method.
     */
    private String path;
    private HttpMethod method;

    ApiEndpoint(String path, HttpMethod method) {
        this.path = path;
        this.method = method;
    }

    @Override
    public HttpMethod getMethod() {
        return method;
    }

    @Override
    public String getPath() {
        return path;
    }

    /**
     * True only when all three checks hold: module settings forbid unknown certificates, the
     * application is not in test mode, and the endpoint is one of the session-free ones. contains
     * compares with equals, which for enum constants means identity, so another RestEndpoint with
     * the same path never matches. Example: LOGIN in production with forbidding enabled gives
     * true, LOGIN in test mode gives false, and GET_ACCOUNTS always gives false.
     */
    public static boolean needsPreflight(RestEndpoint endpoint) {
        return ModuleSettings.isForbidUnknownCert()
                && !BaseBankApplication.getInstance().isTestMode()
                && Arrays.asList(sessionFreeEndpoints).contains(endpoint);
    }

}
