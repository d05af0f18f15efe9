/*
 * Composite button made of an icon, a divider and a title, inflated from one of two layouts by
 * style. setButtonState drives enabled, clickable and visibility from three int states. Attributes
 * are read before init because init depends on the label, state, text size and style they set. In
 * the layout preview it shows a padded TextView with the label instead.
 */
package ru.garvefen.mobilebanksdk.ui.views;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.StringRes;
import androidx.core.content.ContextCompat;

import ru.garvefen.mobilebanksdk.R;

public class ContinueButton extends LinearLayout {

    /**
     * The button states. Any value other than 0 or 2 is treated as enabled by setButtonState.
     */
    public static final int STATE_DISABLED = 0;
    public static final int STATE_ENABLED = 1;
    public static final int STATE_LOADING = 2;

    /**
     * TEXT_SIZE_SMALL scales the title down to 70 percent.
     */
    public static final int TEXT_SIZE_NORMAL = 0;
    public static final int TEXT_SIZE_SMALL = 1;

    /**
     * Selects the layout and background in init.
     */
    public static final int STYLE_PRIMARY = 0;
    public static final int STYLE_SECONDARY = 1;

    private ImageView iconView;
    private View dividerView;
    private CustomTextView titleView;

    /**
     * Defaults used by the one-argument constructor, which reads no attributes: enabled, normal
     * text, primary style, null label.
     */
    private int state = STATE_ENABLED;
    private int shrinkText = TEXT_SIZE_NORMAL;
    private String label;
    private int layoutStyle = STYLE_PRIMARY;

    public int getState(){
        return state;
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.customAttrs, 0, 0);
        try {
            label = a.getString(R.styleable.customAttrs_label);
            // The fallback values mirror the field defaults above.
            state = a.getInteger(R.styleable.customAttrs_state, 1);
            shrinkText = a.getInteger(R.styleable.customAttrs_shrinkText, 0);
            layoutStyle = a.getInteger(R.styleable.customAttrs_layoutStyle, 0);
        }
        finally {
            a.recycle();
        }
    }

    private void init() {
        // The preview path returns early, so iconView, dividerView and titleView stay null in edit
        // mode.
        if(isInEditMode()) {
            setBackgroundColor(ContextCompat.getColor(getContext(), R.color.colorBackground));
            TextView textView = new TextView(getContext());
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            lp.gravity = Gravity.CENTER_HORIZONTAL;
            textView.setLayoutParams(lp);
            String text = label != null ? label : getClass().getSimpleName();
            textView.setText(text);
            float pixels = getResources().getDisplayMetrics().density;
            // Converts dp to px with rounding. Example: at density 2, 30 dp gives 60.5, which
            // truncates to 60 px, and 10 dp gives 20 px.
            int paddingHorizontal = (int) ((30 * pixels) + 0.5f);
            int paddingVertical = (int) ((10 * pixels) + 0.5f);
            textView.setPadding(paddingHorizontal, paddingVertical, paddingHorizontal, paddingVertical);
            addView(textView);
            return;
        }

        int layout = R.layout.layoutContinueButton;
        // Any style other than secondary gets the primary layout and default background.
        if(layoutStyle == STYLE_SECONDARY) {
            layout = R.layout.layoutContinueButtonAlt;
            setBackgroundResource(R.drawable.backgroundAlt);
        } else {
            setBackgroundResource(R.drawable.backgroundDefault);
        }

        // Both layouts must contain views with the ids iconView, dividerView and titleView.
        // setButtonState and setLabel use them without null checks.
        LayoutInflater.from(getContext()).inflate(layout, this);
        iconView = (ImageView) findViewById(R.id.iconView);
        dividerView = findViewById(R.id.dividerView);
        titleView = (CustomTextView) findViewById(R.id.titleView);

        if(shrinkText == TEXT_SIZE_SMALL){
            // Example: a 20 px title becomes 14 px.
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleView.getTextSize() * 0.7f);
        }
        titleView.setText(label);
        // state is forced to -1 so the early return in setButtonState cannot skip applying the
        // initial state. Without this, an initial state equal to the field's value would leave the
        // child views in their inflated visibility.
        int s = state;
        state = -1;
        setButtonState(s);
    }

    public void setButtonState(int state) {
        // Repeating the current state is a no-op.
        if(this.state == state) return;

        this.state = state;

        boolean buttonEnabled = false;
        int iconVisibility = View.INVISIBLE;
        int dividerVisibility = View.INVISIBLE;

        // Disabled: not clickable, and icon and divider are invisible. Loading: not clickable, and
        // only the divider is visible. Any other value: clickable, and only the icon is visible.
        switch (state) {
            case STATE_DISABLED:
                break;
            case STATE_LOADING:
                dividerVisibility = View.VISIBLE;
                break;
            default:
                buttonEnabled = true;
                iconVisibility = View.VISIBLE;
                break;
        }

        setEnabled(buttonEnabled);
        setClickable(buttonEnabled);
        iconView.setVisibility(iconVisibility);
        dividerView.setVisibility(dividerVisibility);
    }

    /**
     * Unlike setText, this also updates the stored label.
     */
    public void setLabel(String label) {
        this.label = label;
        titleView.setText(label);
    }

    /**
     * Changes only the shown text. The label field keeps its previous value.
     */
    public void setText(String value){
        titleView.setText(value);
    }

    public void setText(@StringRes int value){
        titleView.setText(value);
    }

    public ContinueButton(Context context) {
        super(context);
        init();
    }

    public ContinueButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Attributes must be read before init, which builds the view from them.
        readAttributes(context, attrs);
        init();
    }

    public ContinueButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        readAttributes(context, attrs);
        init();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public ContinueButton(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        super(context, attrs, defStyle, defStyleRes);
        readAttributes(context, attrs);
        init();
    }
}
