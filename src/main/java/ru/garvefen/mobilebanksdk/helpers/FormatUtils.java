/*
 * Converts strings between display forms. Dates are parsed with fixed patterns and re-rendered in
 * locale styles, phone digits are grouped with brackets and dashes, numbers are masked with
 * asterisks, and booleans become "1" or "0" flags. Parse failures return an empty string or null
 * rather than throwing, and each call makes its own SimpleDateFormat, so no formatter is shared.
 */
package ru.garvefen.mobilebanksdk.helpers;

import java.text.DateFormat;
import java.text.MessageFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class FormatUtils {
	/**
	 * Both patterns use the English locale, so month and day names are read and written in
	 * English; a ParseException yields an empty string.
	 */
	public static String reformatDate(String date, String inputFormat, String outputFormat) {
		String result = "";
		SimpleDateFormat sdf = new SimpleDateFormat(inputFormat, Locale.ENGLISH);
		try {
			Date dDate = sdf.parse(date);
			sdf = new SimpleDateFormat(outputFormat, Locale.ENGLISH);
			result = sdf.format(dDate);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Reads an eight-digit year-month-day string and renders it in the default locale's long date
	 * style, returning null if parsing fails.
	 */
	public static String formatCompactDate(String date) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
		try {
			Date dDate = sdf.parse(date);
			return DateFormat.getDateInstance(DateFormat.LONG).format(dDate);
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return null;
	}

	public static String formatPhone(String phone) {
		if (phone == null) {
			return null;
		}
		// Input that has anything other than digits and "+", or that is 13 or more characters
		// long, is returned unchanged.
		if (!phone.matches("^[0-9\\+]*$") || phone.length() >= 13) return phone;
		String[] ph = splitPhone(phone);
		MessageFormat format = null;
		// The pattern is chosen by the last filled group, and {5} holds a cut-short group; for
		// example, "89161234567" becomes "8(916)123-45-67", "9161234567" becomes "(916)123-45-67",
		// and "891612" becomes "8(916)12".
		if (!ph[4].isEmpty()) {
			format = new MessageFormat("{0}({1}){2}-{3}-{4}");
		} else if (!ph[3].isEmpty()) {
			format = new MessageFormat("{0}({1}){2}-{3}-{5}");
		} else if (!ph[2].isEmpty()) {
			format = new MessageFormat("{0}({1}){2}-{5}");
		} else if (!ph[1].isEmpty()) {
			format = new MessageFormat("{0}({1}){5}");
		}
		if (format != null) {
			phone = format.format(ph);
		}
		return phone;
	}

	/**
	 * Returns six slots: the leading digit, groups of 3, 3, 2 and 2 digits, and in slot 5 whatever
	 * remains of a group that ran past the end.
	 */
	private static String[] splitPhone(String phone) {
		boolean isPlus = false;
		if (phone.length() > 0 && phone.substring(0, 1).equals("+")) {
			isPlus = true;
			phone = phone.substring(1);
		}
		String[] result = {"", "", "", "", "", ""};
		int[] groups = {1, 3, 3, 2, 2};
		int from = 0;
		int end = 0;
		int to = from;
		int length = phone.length();
		for (int i = 0; i < 5; i++) {
			int groupSize = groups[i];
			// The leading one-digit group is taken only for "8..." or "+7..." numbers
			if (i != 0 || phone.isEmpty() || phone.charAt(0) == '8' || (isPlus && phone.charAt(0) == '7')) {
				to += groupSize;
				end = groupSize;
			} else {
				result[0] = "";
				continue;
			}
			// The first group that would overrun the string puts its partial digits in slot 5 and
			// stops the split.
			if (length >= to) {
				result[i] = phone.substring(to - end, to);
			} else {
				result[5] = phone.substring(to - end);
				break;
			}
		}
		// The "+" is restored even when slot 0 is empty, so "+9161234567" becomes
		// "+(916)123-45-67".
		if (isPlus) {
			result[0] = "+" + result[0];
		}
		return result;
	}

	public static String maskNumber(String number) {
		if (number == null || number.isEmpty()) {
			return number;
		}
		// Spaces are stripped before measuring, so the result has no spaces.
		number = number.replace(" ", "");
		if (number.isEmpty()) {
			return number;
		}
		StringBuilder stringBuilder = new StringBuilder();

		// Up to 10 characters, the last 4 stay visible, or half of them for 4 or fewer; for
		// example, "1234" becomes "**34" and "123456" becomes "**3456".
		if (number.length() <= 10) {
			int startIndexVisible;
			if (number.length() <= 4) {
				startIndexVisible = number.length() / 2;
			} else {
				startIndexVisible = number.length() - 4;
			}

			for (int i = 0; i < startIndexVisible; i++) {
				stringBuilder.append('*');
			}
			stringBuilder.append(number.substring(startIndexVisible, number.length()));
		} else {
			// Longer numbers keep their first length-10 characters, mask the next 6 and show the
			// last 4; a 16-character "1234567890123456" becomes "123456******3456".
			int startIndexOfMask = number.length() - 10;
			int endIndexOfMask = number.length() - 4;
			stringBuilder.append(number.substring(0, startIndexOfMask));

			for (int i = startIndexOfMask; i < endIndexOfMask; i++) {
				stringBuilder.append('*');
			}
			stringBuilder.append(number.substring(endIndexOfMask, number.length()));
		}
		return stringBuilder.toString();
	}

	public static String booleanToFlag(boolean value) {
		return value ? "1" : "0";
	}

	public static String formatTimestampDate(String timeStamp) {
		// Expects a 14-digit timestamp, renders only its date part in the long style, and returns
		// null on failure.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
		try {
			Date dDate = sdf.parse(timeStamp);
			return DateFormat.getDateInstance(DateFormat.LONG).format(dDate);
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return null;
	}

	public static String formatTimestamp(String timeStamp, boolean dateOnly) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
		try {
			Date dDate = sdf.parse(timeStamp);
			// dateOnly selects the medium date style; otherwise the default date-and-time style is
			// used.
			if (dateOnly) {
				return DateFormat.getDateInstance(DateFormat.MEDIUM).format(dDate);
			} else {
				return DateFormat.getDateTimeInstance().format(dDate);
			}
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return null;
	}
}
