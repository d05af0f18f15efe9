/*
 * Card-number input that, as shown, adds no behaviour to CustomEditText, since each constructor
 * calls an empty init.
 */
package ru.garvefen.mobilebanksdk.ui.views;

import android.content.Context;
import android.util.AttributeSet;

public class CardNumberEditText extends CustomEditText {

    private static final int SHORT_NUMBER_LENGTH = 15;
    private static final int LONG_NUMBER_LENGTH = 23;

    private void init() {

    }

    public CardNumberEditText(Context context) {
        super(context);
        init();
    }

    public CardNumberEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CardNumberEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }
}
