/*
 * Card number input placed in the base frame. It prefills text and hint from the spec, optionally
 * masks the text, and attaches a formatting watcher and a length watcher bounded to 13 through 19.
 * Every text change reports to the inherited listener when one is set. Length checks strip
 * whitespace first, so a spaced number counts only its other characters.
 */
package ru.garvefen.mobilebanksdk.ui.stepfields;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.view.View;

import com.google.android.material.textfield.TextInputLayout;

import ru.garvefen.mobilebanksdk.R;
import ru.garvefen.mobilebanksdk.ui.views.CustomEditText;
import ru.garvefen.mobilebanksdk.ui.views.CustomTextView;
import ru.garvefen.mobilebanksdk.ui.watchers.CardNumberWatcher;
import ru.garvefen.mobilebanksdk.ui.watchers.LengthLimitWatcher;

import formfields.FormValueField;

public class CardNumberStepField extends BaseStepField {
	private CustomEditText input;
	private CustomTextView errorText;
	private FormValueField fieldSpec;

	public CardNumberStepField(Context context, FormValueField decorator) {
		super(context, decorator);
		this.fieldSpec = decorator;

		inflateContent(R.layout.item_cardnumber);

		TextInputLayout inputLayout = rootView.findViewById(R.id.input_layout);
		input = rootView.findViewById(R.id.input);
		errorText = rootView.findViewById(R.id.error_text);

		// Added before the default value is set, so setting that text also passes through this
		// watcher.
		input.addTextChangedListener(new TextWatcher() {
			@Override
			public void afterTextChanged(Editable editable) {
				if (listener != null) {
					listener.onFieldChanged(CardNumberStepField.this);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
			}

			@Override
			public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
			}
		});

		input.setText(decorator.defaultValue);
		input.setHint(decorator.placeholder);

		if (decorator.privatee) {
			input.setTransformationMethod(PasswordTransformationMethod.getInstance());
		}

		// These two watchers are added after the default value is set, so the prefilled text does
		// not pass through them at construction.
		input.addTextChangedListener(new CardNumberWatcher(input));
		input.addTextChangedListener(new LengthLimitWatcher(inputLayout, 13, 19));
	}

	private boolean isLengthValid() {
		// All whitespace is removed before counting, so "4111 1111 1111" counts as 12 and fails,
		// while 13 through 19 characters pass.
		String text = input.getText().toString().replaceAll("\\s", "");
		return !(text.length() < 13 || text.length() > 19);
	}

	@Override
	public boolean isValid() {
		// An optional field passes whatever its length, including partial input.
		if (!fieldSpec.required) {
			return true;
		}
		return isLengthValid();
	}

	@Override
	public Object getValue() {
		// ignore fields with incomplete values
		if (!fieldSpec.required && !isLengthValid()) {
			// For an optional field, a length outside 13 to 19, empty included, yields null rather
			// than partial text.
			return null;
		}
		// Returns the text as typed, spaces included; for a required field the length is not
		// checked here but only in isValid.
		return input.getText().toString();
	}

	@Override
	public boolean isEmpty() {
		// Counts every character, spaces included, so text made only of spaces is not empty.
		return input.getText().length() <= 0;
	}

	@Override
	public View getView() {
		return rootView;
	}

}
