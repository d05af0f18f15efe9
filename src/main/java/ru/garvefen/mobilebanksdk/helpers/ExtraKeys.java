/*
 * Holds string constants meant to be used as keys, so the code that stores a value and the code
 * that reads it share one spelling rather than repeating literals. Each value is a short lowercase
 * word or phrase, and each constant is public, static and final.
 */
package ru.garvefen.mobilebanksdk.helpers;

public class ExtraKeys {

	public static final String extraId = "id";
	public static final String extraIsForSelect = "is_for_select";
	public static final String extraIsMiniStatement = "is_mini_statement";
	public static final String extraIsListItemTitleEnabled = "is_list_item_title_enabled";
	public static final String extraSource = "source";
	public static final String extraTarget = "target";
	public static final String extraCardSmsService = "card_sms_service";
	public static final String extraModulesHeader = "modules_v1.0_header";
	public static final String extraIsNotActiveAllowed = "is_not_active_allowed";
	public static final String extraBranche = "branche";
	public static final String extraExecutionAdapter = "execution_adapter";
	public static final String extraOperationActivityParams = "operation_activity_params";
	public static final String extraScid = "scid";
	/**
	 * The key string contains a space, not an underscore, so readers must use this constant rather
	 * than a retyped literal.
	 */
	public static final String extraCardName = "card name";
	public static final String extraCard = "card";
	public static final String extraMoneyStorage = "money_storage";
	public static final String extraMoneyStorageEntry = "money_storage_entry";
	public static final String extraPresenterCreator = "presenter_creator";
	public static final String extraTitle = "title";
	public static final String extraIsActivationEnabled = "is_activation_enabled";
	public static final String extraPin = "pin";
	public static final String extraPinMessage = "pin_message";
}
