/*
 * Builds a vertical form of parameter input views from a list of ItemParam. createParameterView
 * picks a view class for each param by its type, and the result is wrapped in the item_parameter
 * layout, added as a child and kept in the parameters list. The shared change listener is pushed
 * to existing views and to later ones. The XML enabled flag and the access attributes reach a view
 * only when it is created, so setAccessAttributes must come before addParameters to affect storage
 * views.
 */
package ru.garvefen.mobilebanksdk.ui.views;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import callbacks.ActivityCallbacks;
import app.mvp.SessionListener;

import java.util.LinkedList;
import java.util.List;

import ru.garvefen.mobilebanksdk.R;
import ru.garvefen.mobilebanksdk.dto.item.ItemParam;
import ru.garvefen.mobilebanksdk.ui.views.parameters.AmountParameterView;
import ru.garvefen.mobilebanksdk.ui.views.parameters.DateParameterView;
import ru.garvefen.mobilebanksdk.ui.views.parameters.MonthYearParameterView;
import ru.garvefen.mobilebanksdk.ui.views.parameters.ParameterView;
import ru.garvefen.mobilebanksdk.ui.views.parameters.PhoneParameterView;
import ru.garvefen.mobilebanksdk.ui.views.parameters.SelectParameterView;
import ru.garvefen.mobilebanksdk.ui.views.parameters.StorageParameterView;
import ru.garvefen.mobilebanksdk.ui.views.parameters.TextParameterView;

public class ParameterLayout extends LinearLayout {
    private List<ParameterView> parameters = new LinkedList<>();
    private ParameterView.ParameterChangeListener valueChangeListener;
    /**
     * Read only from the XML attribute, with a default of true, and handed to each created view.
     * It does not change this layout's own enabled state.
     */
    private boolean enabled = true;
    private String[] accessAttributes;

    public ParameterLayout(Context context) {
        super(context);
        initLayout();
    }

    public ParameterLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(attrs);
        initLayout();
    }

    public ParameterLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(attrs);
        initLayout();
    }

    @TargetApi(21)
    public ParameterLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        readAttributes(attrs);
        initLayout();
    }

    private void readAttributes(AttributeSet attrs) {
        TypedArray attributes = getContext()
                .getTheme()
                .obtainStyledAttributes(attrs, R.styleable.ParameterLayout, 0, 0);

        try {
            enabled = attributes.getBoolean(R.styleable.ParameterLayout_enabled, enabled);
        } finally {
            attributes.recycle();
        }
    }

    private void initLayout() {
        setOrientation(VERTICAL);

        // The editor preview shows a label with the class name in place of parameters.
        if (isInEditMode()) {
            setBackgroundColor(ContextCompat.getColor(getContext(), R.color.edit_mode_background));
            TextView textView = new TextView(getContext());

            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                    LayoutParams.WRAP_CONTENT);
            layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
            textView.setLayoutParams(layoutParams);
            textView.setText(getClass().getSimpleName());
            addView(textView);
        }
    }

    public void addParameters(List<ItemParam> params,
                              ActivityCallbacks activityCallbacks,
                              SessionListener listener) {
        // A null list is ignored. Each call appends after the existing views, so clearParameters
        // is needed to replace a form.
        if (params == null)
            return;

        for (ItemParam param : params) {
            ParameterView parameterView = createParameterView(param, activityCallbacks, listener, enabled);
            // A param that is null or has no type yields no view and is skipped.
            if (parameterView == null)
                continue;

            parameterView.setOnValueChangeListener(valueChangeListener);
            parameters.add(parameterView);

            // The layout holds the wrapper while the list holds the inner view, so
            // getParametersViews returns the parameter views, not these children.
            addView(wrapParameter(parameterView));
        }
    }

    public void clearParameters() {
        removeAllViews();
        // A new list is created rather than cleared, so a list obtained earlier from
        // getParametersViews still holds the old views. The listener stays set for later
        // additions.
        parameters = new LinkedList<>();
    }

    private ParameterView createParameterView(ItemParam param,
                                              ActivityCallbacks activityCallbacks,
                                              SessionListener listener,
                                              boolean isEnable) {
        if (param == null || param.getType() == null)
            return null;
        ParameterView parameterView = null;
        if (param.getType() == null)
            parameterView = new TextParameterView(getContext(), param, isEnable);
        else {
            // STRING, DIGITS, EMAIL and any unlisted type fall back to the text view. PHONE is the
            // only type given the activity callbacks; PHONE and STORAGE are the only types given
            // the session listener.
            switch (param.getType()) {
                case SELECT:
                    parameterView = new SelectParameterView(getContext(), param, isEnable);
                    break;
                case PHONE:
                    parameterView = new PhoneParameterView(getContext(), param, activityCallbacks, listener, isEnable);
                    break;
                case STRING:
                case DIGITS:
                case EMAIL:
                    parameterView = new TextParameterView(getContext(), param, isEnable);
                    break;
                case DATE:
                    parameterView = new DateParameterView(getContext(), param, isEnable);
                    break;
                case MONTH_YEAR:
                    parameterView = new MonthYearParameterView(getContext(), param, isEnable);
                    break;
                case STORAGE:
                    // accessAttributes is read at this moment and may be null if it was never set.
                    parameterView = new StorageParameterView(getContext(), param, listener, accessAttributes, isEnable);
                    break;
                case MONEY:
                    parameterView = new AmountParameterView(getContext(), param, isEnable);
                    break;
                default:
                    parameterView = new TextParameterView(getContext(), param, isEnable);
                    break;
            }
        }
        return parameterView;
    }

    private View wrapParameter(ParameterView parameter) {
        // Inflating with this layout as parent but attachToRoot false gives the wrapper
        // LinearLayout params; the caller attaches it.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.item_parameter, this, false);
        ((ViewGroup) view.findViewById(R.id.container)).addView(parameter);
        return view;
    }

    /**
     * Applies to views already created and is stored for views added later; a null value is passed
     * on as well.
     */
    public void setOnValueChangeListener(ParameterView.ParameterChangeListener valueChangeListener) {
        this.valueChangeListener = valueChangeListener;
        for (ParameterView param : parameters) {
            param.setOnValueChangeListener(valueChangeListener);
        }
    }

    public List<ParameterView> getParametersViews() {
        // Returns the live internal list, so changes made by callers affect the layout's own
        // record of its parameters.
        return parameters;
    }

    public void setAccessAttributes(String[] accessAttributes) {
        this.accessAttributes = accessAttributes;
    }
}
