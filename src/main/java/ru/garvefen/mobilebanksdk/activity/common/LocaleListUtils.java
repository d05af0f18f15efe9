/*
 * Wraps a Locale array into an Android LocaleList through its constructor.
 */
package ru.garvefen.mobilebanksdk.activity.common;

import android.os.LocaleList;

import java.util.Locale;

public abstract class LocaleListUtils {

	public static LocaleList toLocaleList(final Locale[] locales) {
		return new LocaleList(locales);
	}
}
