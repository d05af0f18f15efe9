/*
 * Keeps user and runtime settings in the private SharedPreferences file named by PREFS_NAME, with
 * category visibility in a second file. Every accessor is static and reaches the file through
 * BaseBankApplication.getAppContext, except getLanguage, which takes a context. Writes go through
 * the put overloads, which use apply, so the in-memory value changes at once and the disk write
 * happens in the background. Server objects such as capabilities are stored as JSON strings
 * through DtoMapper.
 */
package ru.garvefen.mobilebanksdk.helpers;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import ru.garvefen.mobilebanksdk.BaseBankApplication;
import ru.garvefen.mobilebanksdk.dto.DtoMapper;
import ru.garvefen.mobilebanksdk.dto.item.CurrencyConfig;
import ru.garvefen.mobilebanksdk.dto.response.CapabilitiesResponse;

/**
 * User and runtime settings kept in the app's preferences between starts. The file name and keys
 * are persisted; renaming one loses its stored value. Per-user values are keyed by the owner.
 */
public final class ConfigHelper {

    /**
     * CATEGORY_PREFS_NAME is a separate file, so saveChecked can clear it without touching any of
     * these keys.
     */
    private static final String PREFS_NAME = "config";
    private static final String CATEGORY_PREFS_NAME = "config.categories";
    private static final String LOGIN = "login";
    private static final String LOGGED_IN = "logged_in";
    private static final String EMAIL = "email";
    private static final String LANGUAGE = "language";
    private static final String HOST = "host";
    private static final String SIMULATOR = "simulator";
    private static final String ROOT_CHECK = "root_check";
    private static final String PROTOCOL_REVISION = "protocol_revision";
    private static final String READ_NEWS = "news_read";
    private static final String DELETED_NEWS = "news_deleted";
    /**
     * MENU, CARD_ORDER, TEMPLATE_ORDER and BALANCE_VISIBILITY are prefixes: the tag or owner is
     * appended, e.g. owner "u1" gives card_order_u1.
     */
    private static final String MENU = "menu_";
    private static final String CARD_ORDER = "card_order_";
    private static final String TEMPLATE_ORDER = "template_order_";
    private static final String BALANCE_VISIBILITY = "balance_visibility_";
    private static final String CAPABILITIES = "capabilities";
    private static final String INSTITUTE = "institute";

    private ConfigHelper() {
    }

    /**
     * Needs getAppContext to return a context already; getLanguage is the one reader that does not
     * go through here.
     */
    private static SharedPreferences prefs() {
        return prefs(BaseBankApplication.getAppContext());
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Each put opens its own editor and applies one key, so several calls are several separate
     * writes.
     */
    private static void put(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }

    private static void put(String key, boolean value) {
        prefs().edit().putBoolean(key, value).apply();
    }

    private static void put(String key, Set<String> value) {
        prefs().edit().putStringSet(key, value).apply();
    }

    /**
     * A copy, so callers may change it; null when nothing is stored.
     */
    private static Set<String> getSet(String key) {
        Set<String> value = prefs().getStringSet(key, null);
        return value == null ? null : new HashSet<>(value);
    }

    // region Server settings of the runtime mode

    /**
     * The host entered on the settings screen, "" when none; it is kept while the simulator is on.
     */
    public static String getServerAddress() {
        return prefs().getString(HOST, "");
    }

    public static void setHost(String host) {
        // A null host removes the key, so getServerAddress returns "" again.
        put(HOST, host);
    }

    public static boolean isFakeServer() {
        return prefs().getBoolean(SIMULATOR, false);
    }

    public static void setSimulatorMode(boolean simulatorMode) {
        put(SIMULATOR, simulatorMode);
    }

    /**
     * The Spec-Revision sent with every request, "" for the default one.
     */
    public static String getProtocolRevision() {
        return prefs().getString(PROTOCOL_REVISION, "");
    }

    public static void setProtocolRevision(String protocolRevision) {
        put(PROTOCOL_REVISION, protocolRevision);
    }

    public static boolean isRootCheck() {
        // Defaults to true, so the root check runs until it is switched off.
        return prefs().getBoolean(ROOT_CHECK, true);
    }

    public static void setRootCheck(boolean rootCheck) {
        put(ROOT_CHECK, rootCheck);
    }

    // endregion

    /**
     * The chosen language code, null for the system language. Takes the context because it is
     * read while the application attaches, before getAppContext is set.
     */
    public static String getLanguage(Context context) {
        return prefs(context).getString(LANGUAGE, null);
    }

    public static void setLanguage(String language) {
        // Null removes the key, which returns getLanguage to null and so to the system language.
        put(LANGUAGE, language);
    }

    // region Login

    /**
     * The stored login (the phone number on phone registration), null when none.
     */
    public static String getLogin() {
        return prefs().getString(LOGIN, null);
    }

    public static void setLogin(String login) {
        put(LOGIN, login);
    }

    public static boolean hasLogin() {
        // TextUtils.isEmpty treats both null and "" as no login.
        return !TextUtils.isEmpty(getLogin());
    }

    /**
     * Records that the stored login has signed in, which makes it a saved login.
     */
    public static void markLoggedIn() {
        // Only a flag, not the login itself, so setLogin must have stored one for
        // isSavedLoginAvailable to become true.
        put(LOGGED_IN, true);
    }

    public static boolean isSavedLoginAvailable() {
        // Needs both a non-empty login and the flag; after clear both are gone, and a login set
        // again without markLoggedIn does not count as saved.
        return hasLogin() && prefs().getBoolean(LOGGED_IN, false);
    }

    /**
     * Forgets the stored login.
     */
    public static void clear() {
        // One editor removes both keys together; e-mail, language and the per-user keys are left
        // as they are.
        prefs().edit().remove(LOGIN).remove(LOGGED_IN).apply();
    }

    // endregion

    /**
     * The e-mail address last used for receipts.
     */
    public static String getSavedEmail() {
        return prefs().getString(EMAIL, null);
    }

    public static void saveEmail(String email) {
        put(EMAIL, email);
    }

    // region News, by NewsItem.toString()

    public static Set<String> getReadNewsKeys() {
        Set<String> keys = getSet(READ_NEWS);
        // An empty mutable set when nothing is stored, so callers can add keys and pass the set
        // back to setReadNewsKeys.
        return keys == null ? new HashSet<String>() : keys;
    }

    public static void setReadNewsKeys(Set<String> keys) {
        put(READ_NEWS, keys);
    }

    public static Set<String> getDeletedNewsKeys() {
        Set<String> keys = getSet(DELETED_NEWS);
        // Same as the read keys: an empty mutable set when none are stored.
        return keys == null ? new HashSet<String>() : keys;
    }

    public static void setDeletedNewsKeys(Set<String> keys) {
        put(DELETED_NEWS, keys);
    }

    // endregion

    /**
     * Whether the menu item with this tag is shown; items are shown until switched off.
     */
    public static boolean getMenuState(String tag) {
        // The key is MENU plus the tag, e.g. menu_cards for the tag "cards".
        return prefs().getBoolean(MENU + tag, true);
    }

    public static void setMenuState(String tag, boolean state) {
        put(MENU + tag, state);
    }

    // region Order of cards and templates: keys with a position prefix, null when none is saved

    public static Set<String> getOrderSet(String owner) {
        // Read from card_order_ plus the owner, so each owner has an order of their own.
        return getSet(CARD_ORDER + owner);
    }

    public static void saveCardOrder(Set<String> ids, String owner) {
        // A set keeps no order, so the order survives only through the position prefix in each
        // entry.
        put(CARD_ORDER + owner, ids);
    }

    public static Set<String> getTemplateOrder(String owner) {
        return getSet(TEMPLATE_ORDER + owner);
    }

    public static void saveTemplateOrder(Set<String> keys, String owner) {
        put(TEMPLATE_ORDER + owner, keys);
    }

    // endregion

    /**
     * Whether the user has the balance hidden until it is revealed.
     */
    public static boolean isBalanceVisibilityEnabled(String owner) {
        // Off by default, so balances show until the user turns hiding on.
        return prefs().getBoolean(BALANCE_VISIBILITY + owner, false);
    }

    public static void setBalanceVisibilityEnabled(String owner, boolean enabled) {
        put(BALANCE_VISIBILITY + owner, enabled);
    }

    /**
     * Visibility of the payment categories by cid; a category not in the map is visible.
     */
    public static Map<String, Boolean> loadChecked() {
        // getAll returns every entry of the categories file; the cast assumes each value is a
        // Boolean, as saveChecked writes only booleans, and the copy may be changed by callers.
        return new HashMap<>((Map<String, Boolean>) BaseBankApplication.getAppContext()
                .getSharedPreferences(CATEGORY_PREFS_NAME, Context.MODE_PRIVATE).getAll());
    }

    public static void saveChecked(Map<String, Boolean> checked) {
        // clear comes first, so a category missing from the new map loses its stored value and
        // counts as visible again.
        SharedPreferences.Editor editor = BaseBankApplication.getAppContext()
                .getSharedPreferences(CATEGORY_PREFS_NAME, Context.MODE_PRIVATE).edit().clear();
        for (Map.Entry<String, Boolean> entry : checked.entrySet()) {
            // Each value is unboxed to a boolean, so values must be non-null.
            editor.putBoolean(entry.getKey(), entry.getValue());
        }
        editor.apply();
    }

    // region Raw values and saved server data

    public static String getString(String key) {
        // Any key of the main file, null when it is missing.
        return prefs().getString(key, null);
    }

    public static void putString(String key, String value) {
        put(key, value);
    }

    /**
     * The capabilities saved last, or defaultValue when none are saved.
     */
    public static CapabilitiesResponse loadCapabilities(CapabilitiesResponse defaultValue) {
        // DtoMapper reads the saved JSON; when that gives null, defaultValue is returned instead.
        CapabilitiesResponse capabilities = DtoMapper.fromJson(getString(CAPABILITIES), CapabilitiesResponse.class);
        return capabilities == null ? defaultValue : capabilities;
    }

    public static void saveCapabilities(CapabilitiesResponse capabilities) {
        put(CAPABILITIES, DtoMapper.toJson(capabilities));
    }

    public static CurrencyConfig loadInstitute() {
        // No default here: whatever DtoMapper gives for the saved string, null included, is
        // returned.
        return DtoMapper.fromJson(getString(INSTITUTE), CurrencyConfig.class);
    }

    public static void saveInstitute(CurrencyConfig institute) {
        // A CurrencyConfig stored as JSON under the institute key.
        put(INSTITUTE, DtoMapper.toJson(institute));
    }

    // endregion
}
