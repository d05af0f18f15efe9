/*
 * Checks a 20-character account string and, when the linked BIK input has a BIK, the account's
 * control key. validate returns null for null or empty text. Otherwise it returns a list of length
 * and format errors, and it runs the key check only when both of those passed. The BIK is read on
 * every call, so later edits of that field are taken into account.
 */
package ru.garvefen.mobilebanksdk.ui.views.parameters.validators;

import android.content.Context;
import android.text.InputFilter;
import android.widget.EditText;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import ru.garvefen.mobilebanksdk.R;
import ru.garvefen.mobilebanksdk.ui.views.parameters.transfer.BikParameterInput;

public class AccountNumberValidator implements TextInputValidator {

	public static final int DIGITS_LENGTH = 20;
	private static final int PREFIX_LENGTH = 3;
	/**
	 * Five digits, then one digit or one of the listed Cyrillic letters, then 20 - 3 - 3 = 14
	 * digits: 20 characters in all.
	 */
	private static final Pattern ACCOUNT_PATTERN = Pattern.compile(String.format("\\d{5}[\\dАВСЕНКМРТХ]\\d{%s}", DIGITS_LENGTH - PREFIX_LENGTH - 3));
	private static final Pattern BIK_PATTERN = Pattern.compile("\\d{9}");
	/**
	 * One weight for each of the 23 positions: 3 from the BIK and the 20 account characters.
	 */
	private static final int[] CHECK_WEIGHTS = {7, 1, 3, 7, 1, 3, 7, 1, 3, 7, 1, 3, 7, 1, 3, 7, 1, 3, 7, 1, 3, 7, 1};
	private BikParameterInput transfer;

	public AccountNumberValidator(BikParameterInput bikInput) {
		transfer = bikInput;
	}

	@Override
	public void configureInput(EditText input) {
		input.setFilters(new InputFilter[]{new InputFilter.LengthFilter(DIGITS_LENGTH)});
	}

	@Override
	public List<String> validate(Context context, String account) {
		if (account != null && !account.isEmpty()) {
			List<String> errors = new ArrayList<>();
			if (account.length() != DIGITS_LENGTH) {
				errors.add(String.format(context.getString(R.string.error_length), DIGITS_LENGTH));
			}

			if (!ACCOUNT_PATTERN.matcher(account).matches()) {
				errors.add(context.getString(R.string.error_account_format));
			}

			// The earlier checks guarantee exactly 20 characters, so the getChars call in
			// isValidChecksum stays in range.
			if (errors.isEmpty() && !isValidChecksum(account, getBik())) {
				errors.add(context.getString(R.string.error_account_key));
			}

			return errors;
		}

		return null;
	}

	/**
	 * Checks the control key of the account against the BIK with weights 7, 1, 3.
	 * Returns true when no BIK is given.
	 */
	private boolean isValidChecksum(String account, String bik) {
		if (bik != null && !bik.isEmpty()) {
			if (!BIK_PATTERN.matcher(bik).matches()) return false;

			char[] numArray = new char[23];
			// BIK digits 7 to 9, when they are 50 or more, open the array; otherwise '0' and BIK
			// digits 5 and 6 do. For example, "...225" gives "225", and "...012" gives '0'
			// followed by the digits at indexes 4 and 5.
			if (Integer.parseInt(bik.substring(6, 9)) >= 50) {
				bik.getChars(6, 9, numArray, 0);
			} else {
				numArray[0] = '0';
				bik.getChars(4, 6, numArray, 1);
			}
			account.getChars(0, DIGITS_LENGTH, numArray, 3);

			// Index 8 holds the account's sixth character, which the pattern allows to be a
			// letter; it is mapped to a digit here.
			switch (numArray[8]) {
				case 'А':
					numArray[8] = '0';
					break;
				case 'В':
					numArray[8] = '1';
					break;
				case 'С':
					numArray[8] = '2';
					break;
				case 'Е':
					numArray[8] = '3';
					break;
				case 'Н':
					numArray[8] = '4';
					break;
				case 'К':
					numArray[8] = '5';
					break;
				case 'М':
					numArray[8] = '6';
					break;
				case 'Р':
					numArray[8] = '7';
					break;
				case 'Т':
					numArray[8] = '8';
					break;
				case 'Х':
					numArray[8] = '9';
					break;
			}

			int sum = 0;
			for (int i = 0; i < numArray.length; i++) {
				// Operator order makes this (weight * digit) % 10, so only the last digit of each
				// product counts: weight 7 and digit 8 give 56, which adds 6.
				sum += CHECK_WEIGHTS[i] * Character.digit(numArray[i], 10) % 10;
			}

			return sum % 10 == 0;
		}
		return true;
	}

	private String getBik() {
		return transfer == null ? null : transfer.getBik();
	}
}
