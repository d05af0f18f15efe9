/*
 * Text view whose underline is turned on or off through the underlined XML attribute or through
 * setUnderlined. Only the underline paint flag changes, and all other paint flags stay as they
 * are.
 */
package ru.garvefen.mobilebanksdk.ui.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Paint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import ru.garvefen.mobilebanksdk.R;

public class UnderlinedTextView extends AppCompatTextView {

    /**
     * When the view is built in code, no attributes are read and the default paint flags are kept.
     */
    public UnderlinedTextView(Context context) {
        super(context);
    }

    public UnderlinedTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setCustomAttributes(attrs);
    }

    public UnderlinedTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setCustomAttributes(attrs);
    }

    protected void setCustomAttributes(AttributeSet attrs) {
        // If the XML leaves out the attribute, it falls back to false, so there is no underline.
        TypedArray attributeArray = getContext().obtainStyledAttributes(
                attrs,
                R.styleable.UnderlinedTextView);
        boolean isUnderlined = attributeArray.getBoolean(R.styleable.UnderlinedTextView_underlined, false);

        setUnderlined(isUnderlined);
        // The typed array is recycled once the value has been read and is not used again.
        attributeArray.recycle();
    }


    /**
     * Включает или отключает подчеркивание текста
     *
     * @param isUnderscored true - подчеркивается, false - без подчеркивания
     */
    public void setUnderlined(boolean isUnderscored) {
        if (isUnderscored) {
            // OR sets only the underline bit, and AND with its complement clears only that bit.
            // Other flags, such as antialiasing, are left untouched.
            super.setPaintFlags(super.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        } else {
            super.setPaintFlags(super.getPaintFlags() & ~Paint.UNDERLINE_TEXT_FLAG);
        }
    }
}
