/*
 * Formats a money amount when the field loses focus: unless rounding is on, the text is padded or
 * cut to exactly two decimal places. The keyboard's Done or Search action clears focus, which in
 * turn runs the formatting through onFocusChanged. A length filter caps input at 17 characters.
 * The round flag comes from the XML attribute or from setRound, and the one-argument constructor
 * leaves it false.
 */
package ru.garvefen.mobilebanksdk.ui.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.text.InputFilter;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import ru.garvefen.mobilebanksdk.R;

public class AmountEditText extends CustomEditText {

	/**
	 * This private value is the only one fed to the length filter. The inherited protected
	 * maxLength of CustomEditText is a separate field and is not touched here.
	 */
	private final int maxLength = 17;

	private boolean roundAmounts = false;

	private void formatAmount(){
		if(!roundAmounts) {
			String amount = getText().toString();

			// Worked cases: "12." becomes "12.00", "12.5" becomes "12.50", "12.345" is cut (not
			// rounded) to "12.34", "12" becomes "12.00". Empty text is left as it is.
			if (amount.contains(".")) {
				if (amount.charAt(amount.length() - 1) == '.')
					setText(amount + "00");
				else if (amount.charAt(amount.length() - 2) == '.')
					setText(amount + "0");
				else setText(amount.substring(0, amount.indexOf(".") + 3));
			} else if (!amount.isEmpty()) {
				setText(amount + ".00");
			}
		}
		// Runs whether or not the text was reformatted.
		clearFocus();
	}

	private void initView() {
        setFocusable(true);
        setFocusableInTouchMode(true);

		OnEditorActionListener listener = new OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Clearing focus here is what triggers formatAmount. Returning false lets the
				// default editor-action handling run as well.
				if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_DONE) {
					clearFocus();
				}
				return false;
			}
		};

		setOnEditorActionListener(listener);

		setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
	}

	private void applyAttributes(Context context, AttributeSet attrs) {
		TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.amountEditTextAttrs, 0, 0);

		try {
			setRound(a.getBoolean(R.styleable.amountEditTextAttrs_round, false));
		}
		finally {
			a.recycle();
		}
	}

	public AmountEditText(Context context) {
		super(context);
		initView();
	}

	public AmountEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
		applyAttributes(context, attrs);
	}

	public AmountEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView();
		applyAttributes(context, attrs);
	}

	@Override
	protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
		// Formatting happens before super, so the focus-change handling that follows already sees
		// the padded text.
		if (!focused)
			formatAmount();
		super.onFocusChanged(focused, direction, previouslyFocusedRect);
	}

	public void setRound(boolean roundAmounts) {
		this.roundAmounts = roundAmounts;
	}
}
