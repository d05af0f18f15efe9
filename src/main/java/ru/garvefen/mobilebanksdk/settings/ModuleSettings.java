/*
 * Exposes feature flags and menu and module options read from the module.properties asset. Every
 * static getter builds a fresh ModuleSettings through getInstance, so the asset is reopened and
 * parsed on each call and no cached state can go stale. Boolean getters pass a per-flag default to
 * PropertyStore.getBoolean, which applies only when the key is missing or blank.
 */
package ru.garvefen.mobilebanksdk.settings;

import android.app.Application;

import ru.garvefen.mobilebanksdk.BaseBankApplication;

public class ModuleSettings extends PropertyStore {
    /**
     * Property keys in module.properties; a few getters use literal keys instead, such as
     * smsreceiver.enabled and date.expire.enabled, so renaming a key means checking both these
     * constants and those literals.
     */
    private static final String SMS_ACTIVATION_NUMBERS = "sms.activation.numbers";
    private static final String SMS_ACTIVATION_CODE_POSITION = "sms.activation.code.position";
    private static final String MAINMENU_TYPE = "mainmenu.type";
    private static final String TABMENU_TYPE = "tabmenu.type";
    private static final String SHOW_VERSION = "show.version";
    private static final String LIMITS_CURRENCY_SELECTION_ENABLE = "limits.currency.selection.enable";
    private static final String THREE_DS_ENABLE = "3ds.enable";
    private static final String GEORESTRICTIONS_ENABLE = "georestrictions.enable";
    private static final String FULLCARDDETAILS_ENABLE = "fullcarddetails.enable";
    private static final String CARDLIMITS_ENABLE = "cardlimits.enable";
    private static final String CARD_ATTACHING_ENABLE = "card.attaching.enable";
    private static final String ANNOUNCEMENTS_ENABLE = "announcements.enable";
    private static final String ACCOUNT_ATTACHING_ENABLE = "account.attaching.enable";
    private static final String CURRENCY_RATES_UPDATE_DATE_DISABLE = "currency.rates.update.date.disable";
    private static final String OPT_DIGITS = "opt.digits";
    private static final String ROOT_CHECK_ENABLE = "root.check.enable";
    private static final String FORBID_UNKNOWN_CERT = "forbid.unknown.cert";
    private static final String MODULES = "modules";
    private static final String SHOW_ONLY_LAST_OPERATION = "show.only.last.operation";

    /**
     * Private: instances come only from getInstance and are always bound to the module.properties
     * asset.
     */
    private ModuleSettings(Application application) {
        super(application, "module.properties");
    }

    public static boolean isShowVersion() {
        // A present value is parsed case-insensitively: "TRUE" gives true, while "yes" or "1"
        // gives false even though this flag defaults to true.
        return getInstance().getBoolean(SHOW_VERSION, Boolean.TRUE);
    }

    public static boolean isSmsReceiverEnabled() {
        return getInstance().getBoolean("smsreceiver.enabled", Boolean.FALSE);
    }

    public static String getLoginInputsFactory() {
        return getInstance().getString("login.inputs.factory");
    }

    public static String getMainInputsFactory() {
        return getInstance().getString("main.inputs.factory");
    }

    public static String getMainMenuType() {
        return getInstance().getString(MAINMENU_TYPE);
    }

    /**
     * Returns null when modules is absent or empty; otherwise the comma-split items come back
     * untrimmed, so "a, b" yields "a" and " b".
     */
    public static String[] getModules() {
        return  getInstance().getStringArray(MODULES);
    }

    /**
     * Builds a new store on every call, which costs an asset read and parse each time but leaves
     * nothing to invalidate.
     */
    private static PropertyStore getInstance() {
        return new ModuleSettings(BaseBankApplication.getInstance());
    }

    /**
     * Nothing to drop: no instance is kept between calls.
     */
    public static void reset() {
    }

    /**
     * Returned as the raw string, or null when unset; any numeric reading of the position is left
     * to the caller.
     */
    public static String getSmsActivationCodePosition() {
        return getInstance().getString(SMS_ACTIVATION_CODE_POSITION);
    }

    /**
     * Splits the same way as getModules: null when unset or empty, otherwise the comma-separated
     * entries.
     */
    public static String[] getSmsActivationNumbers() {
        return getInstance().getStringArray(SMS_ACTIVATION_NUMBERS);
    }

    public static String getTabMenuType() {
        return getInstance().getString(TABMENU_TYPE);
    }

    public static boolean isAccountAttachingEnabled() {
        return getInstance().getBoolean(ACCOUNT_ATTACHING_ENABLE, Boolean.FALSE);
    }

    public static boolean isAnnouncementsEnabled() {
        return getInstance().getBoolean(ANNOUNCEMENTS_ENABLE, Boolean.FALSE);
    }

    public static boolean isCardLimitsEnabled() {
        // Defaults to true, so card limits stay enabled unless the key is present and holds
        // something other than "true".
        return getInstance().getBoolean(CARDLIMITS_ENABLE, Boolean.TRUE);
    }

    public static boolean isCardAttachingEnabled() {
        return getInstance().getBoolean(CARD_ATTACHING_ENABLE, Boolean.TRUE);
    }

    public static boolean isCurrencyRatesUpdateDateDisabled() {
        return getInstance().getBoolean(CURRENCY_RATES_UPDATE_DATE_DISABLE, Boolean.FALSE);
    }

    public static boolean isDateExpireEnabled() {
        return getInstance().getBoolean("date.expire.enabled", Boolean.FALSE);
    }

    public static boolean isForbidUnknownCert() {
        return getInstance().getBoolean(FORBID_UNKNOWN_CERT, Boolean.FALSE);
    }

    public static boolean isFullCardDetailsEnabled() {
        return getInstance().getBoolean(FULLCARDDETAILS_ENABLE, Boolean.TRUE);
    }

    public static boolean isGeorestrictionsEnabled() {
        return getInstance().getBoolean(GEORESTRICTIONS_ENABLE, Boolean.TRUE);
    }

    public static boolean isLimitsCurrencySelectionEnabled() {
        return getInstance().getBoolean(LIMITS_CURRENCY_SELECTION_ENABLE, Boolean.TRUE);
    }

    public static boolean isOptDigits() {
        return getInstance().getBoolean(OPT_DIGITS, Boolean.FALSE);
    }

    public static boolean isRootCheckEnabled() {
        // Defaults to true: a missing root.check.enable leaves the check on, and only an explicit
        // non-"true" value turns it off.
        return getInstance().getBoolean(ROOT_CHECK_ENABLE, Boolean.TRUE);
    }

    public static boolean is3dsEnabled() {
        return getInstance().getBoolean(THREE_DS_ENABLE, Boolean.TRUE);
    }

    public static boolean isShowOnlyLastOperation() {
        return getInstance().getBoolean(SHOW_ONLY_LAST_OPERATION, Boolean.FALSE);
    }
}
