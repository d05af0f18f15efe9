/*
 * Text view that can load a font by name from the app's assets through TypefaceCache when the
 * fontName attribute is set. Its setTypeface override records the style of the most recent call,
 * so the custom font is applied with that style.
 */
package ru.garvefen.mobilebanksdk.ui.views;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.TextView;

import ru.garvefen.mobilebanksdk.R;
import ru.garvefen.mobilebanksdk.helpers.TypefaceCache;

public class CustomTextView extends TextView {

	protected String fontName = null;
	/**
	 * Holds the style passed to the most recent call of the overridden setTypeface.
	 */
	protected int textStyle;

	protected void setCustomAttributes(AttributeSet attrs) {
        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.textViewAttrs);

		fontName = a.getString(R.styleable.textViewAttrs_fontName);

		// The layout preview skips loading from assets.
		if(fontName != null && !isInEditMode()) {
			Typeface myTypeface = TypefaceCache.getInstance().loadTypeface(getContext().getAssets(), fontName);
			// Calls super directly, so this call does not go through the override and does not
			// change textStyle.
			super.setTypeface(myTypeface, textStyle);
		}

		a.recycle();
	}

	@Override
	public void setTypeface(Typeface typeface, int style) {
		textStyle = style;
		super.setTypeface(typeface, style);
	}

	public CustomTextView(Context context) {
		super(context);
	}

	public CustomTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setCustomAttributes(attrs);
	}

	public CustomTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setCustomAttributes(attrs);
	}

	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	public CustomTextView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
		setCustomAttributes(attrs);
	}
}
