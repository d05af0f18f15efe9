/*
 * Lets the user pick the app language from the codes in BuildConfig.LANGUAGES, plus a
 * system-language choice in every flavor except BOA. The view shows the stored choice, and a tap
 * opens a list dialog. A pick must pass a restart confirmation before the language code is saved
 * to ConfigHelper. Session.signInWithAction then runs with LocaleWrapper.update as its action.
 * loadLocales must fill availableLocales before findCurrentLocale or onLanguageSelected read it.
 */
package ru.garvefen.mobilebank.android.fragment.settings;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bpc.mobilebank.turkmenbashybank.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import ru.garvefen.mobilebank.android.BuildConfig;
import ru.garvefen.mobilebanksdk.BankFlavor;
import ru.garvefen.mobilebanksdk.BaseBankApplication;
import ru.garvefen.mobilebanksdk.DI.Session;
import ru.garvefen.mobilebanksdk.fragments.BaseFragmentActivity;
import ru.garvefen.mobilebanksdk.helpers.ConfigHelper;
import ru.garvefen.mobilebanksdk.helpers.DialogHelper;
import ru.garvefen.mobilebanksdk.helpers.LocaleWrapper;

public class LanguageSettingsFragment extends BaseFragmentActivity {
	private TextView languageText;
	private List<Locale> availableLocales = new ArrayList<>();

	/**
	 * Upper-cases only the first character and keeps the rest, so "english" becomes "English". A
	 * null stays null, and non-null text must be at least one character long for the first
	 * substring.
	 */
	private String capitalize(String text) {
		if (text == null) {
			return null;
		} else {
			String first = text.substring(0, 1).toUpperCase();
			return text.length() > 1 ? first + text.substring(1, text.length()) : first;
		}
	}

	private void confirmLanguageChange(Locale locale) {
		showRestartDialog((dialog, which) -> applyLanguage(locale, dialog, which));
	}

	/**
	 * Opens this screen as its own activity through an explicit intent.
	 */
	public static void start(Context context) {
		Intent intent = new Intent(context, LanguageSettingsFragment.class);
		context.startActivity(intent);
	}

	/**
	 * Returns null when no locales are configured or no language is stored, and null is shown as
	 * the system language. Example: with a stored "de" and locales [en, fr], nothing matches, so
	 * the first locale, en, is returned.
	 */
	private Locale findCurrentLocale() {
		if (availableLocales.isEmpty()) {
			return null;
		} else {
			String language = ConfigHelper.getLanguage(BaseBankApplication.getAppContext());
			if (language == null) {
				return null;
			} else {
				Iterator<Locale> iterator = this.availableLocales.iterator();

				Locale locale;
				do {
					if (!iterator.hasNext()) {
						return this.availableLocales.get(0);
					}

					locale = iterator.next();
				} while (!language.equals(locale.getLanguage()));

				return locale;
			}
		}
	}

	private void loadLocales() {
		String[] languages = BuildConfig.LANGUAGES;
		int count = languages.length;

		for (int i = 0; i < count; ++i) {
			String language = languages[i];
			this.availableLocales.add(new Locale(language));
		}

	}

	private static void restartApp() {
		LocaleWrapper.update();
	}

	private void applyLanguage(Locale locale, DialogInterface dialog, int which) {
		showCurrentLanguage(locale);
		// A null locale stores null, which is how the system-language choice is saved.
		ConfigHelper.setLanguage(locale == null ? null : locale.getLanguage());
		Session.signInWithAction(getActivity(), true, () -> restartApp());
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_language_settings, (ViewGroup) null);
		bindViews(view);
		loadLocales();
		showCurrentLanguage(findCurrentLocale());
		languageText.setOnClickListener((clicked) -> onLanguageClick(clicked));
		return view;
	}

	private void showLanguageChooser() {
		// The extra slot leaves room for the optional system-language entry ahead of the locales.
		ArrayList items = new ArrayList(this.availableLocales.size() + 1);
		if (BankFlavor.detectCurrent() != BankFlavor.BOA) {
			items.add(getString(R.string.system_language));
		}

		Iterator<Locale> iterator = this.availableLocales.iterator();

		while (iterator.hasNext()) {
			Locale locale = iterator.next();
			// Each language is named in its own locale and then capitalized.
			items.add(capitalize(locale.getDisplayLanguage(locale)));
		}

		AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
		builder.setItems((CharSequence[]) items.toArray(new CharSequence[items.size()]), (dialog, which) -> onLanguageSelected(dialog, which));
		builder.create().show();
	}

	private void onLanguageClick(View view) {
		showLanguageChooser();
	}

	private void bindViews(View view) {
		languageText = (TextView) view.findViewById(R.id.text_language);
	}

	private void showCurrentLanguage(Locale locale) {
		if (null == locale) {
			languageText.setText(R.string.system_language);
		} else {
			languageText.setText(capitalize(locale.getDisplayLanguage(locale)));
		}

	}

	private void showRestartDialog(DialogInterface.OnClickListener listener) {
		DialogHelper.showDialog(getContext(), -1, R.string.restart_for_changing_language, listener, (DialogInterface.OnClickListener) null);
	}

	private void onLanguageSelected(DialogInterface dialog, int which) {
		// the "system language" entry is listed first, except for the BOA flavor
		int offset = BankFlavor.detectCurrent() != BankFlavor.BOA ? 1 : 0;
		// Example outside BOA: item 0 maps to null (system language) and item 2 maps to
		// availableLocales.get(1). In BOA, item 0 maps to availableLocales.get(0).
		confirmLanguageChange(which < offset ? null : availableLocales.get(which - offset));
	}
}
