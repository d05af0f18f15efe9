/*
 * Shrinks the text size so that a single line of text fits the view's width, but never below a
 * minimum size. resizeText runs after each measure, on width changes and on text changes. It only
 * ever reduces the size and never grows it back when the text gets shorter.
 */
package ru.garvefen.mobilebanksdk.ui.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;

import ru.garvefen.mobilebanksdk.R;

public class AutoResizeTextView extends CustomTextView {

    /**
     * Minimum size in pixels. It defaults to 10 and is overridden by the minTextSize attribute in
     * the constructors that take attributes, but not in the one-argument constructor.
     */
    private int minTextSize = 10;

    public AutoResizeTextView(Context context) {
        super(context);
    }

    private void resizeText() {
        if(isInEditMode()) return;

        int availableSpace = getWidth();

        // Before the first layout the width is 0, so nothing is resized yet.
        if (availableSpace <= 0) {
            return;
        }

        TextPaint textPaint = new TextPaint(getPaint());

        String text = getText().toString();
        float textLength = textPaint.measureText(text);
        // Text that already fits keeps its current size.
        if (textLength - availableSpace <= 0) {
            return;
        }

        // Worked example: width 200 px, text measured at 250 px at 40 px size gives a ratio of
        // 0.8, a size of 32, and a new size of 31 after the subtraction below.
        float spaceRatio = availableSpace / textLength;
        float size = textPaint.getTextSize() * spaceRatio;

        // Subtracting 1 and truncating leaves a margin so the rescaled text lands just under the
        // width.
        int newTextSize = (int) (size - 1);

        // Example: a computed size of 7 is clamped up to 10 with the default minimum.
        if (newTextSize < minTextSize) newTextSize = minTextSize;

        setTextSize(TypedValue.COMPLEX_UNIT_PX, newTextSize);
        requestLayout();
        invalidate();
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.customAttrs, 0, 0);
        // The attribute is read as a dimension and converted to whole pixels, matching the pixel
        // unit used in setTextSize.
        minTextSize = a.getDimensionPixelSize(R.styleable.customAttrs_minTextSize, minTextSize);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        resizeText();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (w != oldw) {
            resizeText();
        }
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        resizeText();
    }

    public AutoResizeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs);
    }

    public AutoResizeTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        readAttributes(context, attrs);
    }

    public AutoResizeTextView(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        super(context, attrs, defStyle, defStyleRes);
        readAttributes(context, attrs);
    }
}
