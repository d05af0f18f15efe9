/*
 * Edits a free-text parameter whose rules come from the parameter: minimum and maximum length, an
 * optional regular expression, the input type and sample text for errors. initView inflates the
 * field, attaches a length watcher and a change notifier, loads the stored value, caps input
 * length and compiles the expression. The pattern error appears when the field loses focus.
 * isValid combines the length range with the same pattern check.
 */
package ru.garvefen.mobilebanksdk.ui.views.parameters;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.material.textfield.TextInputLayout;

import app.strings.StringUtils;

import java.util.regex.Pattern;

import ru.garvefen.mobilebanksdk.R;
import ru.garvefen.mobilebanksdk.dto.item.ItemParam;
import ru.garvefen.mobilebanksdk.helpers.InputValidator;
import ru.garvefen.mobilebanksdk.ui.views.CustomEditText;
import ru.garvefen.mobilebanksdk.ui.watchers.LengthLimitWatcher;
import ru.garvefen.mobilebanksdk.ui.watchers.SimpleTextWatcher;

public class TextParameterView extends ParameterView {

    private TextInputLayout inputLayout;
    private CustomEditText editText;
    private Pattern regexPattern;
    private TextView descriptionView;

    public TextParameterView(Context context, ItemParam param, boolean isDoc) {
        super(context, param, null, null, isDoc);
    }

    /**
     * Builds the format error, quoting the parameter's sample when one exists; a matching value
     * passes null to InputValidator.showError.
     */
    private void showValidation(String s) {
        boolean isPatternMatch = matchesPattern(s);

        String error = null;
        if (!isPatternMatch) {
            if (StringUtils.isNotEmpty(getParameter().getSample())) {
                error = getResources().getString(R.string.parameter_format_error_sample, getParameter().getSample());
            } else {
                error = getResources().getString(R.string.parameter_format_error);
            }
        }
        InputValidator.showError(inputLayout, error);
    }

    private boolean matchesPattern(String s) {
        // A missing expression or empty text counts as a match, which leaves emptiness to the
        // length check; otherwise the whole text must match, not just part of it.
        return regexPattern == null || StringUtils.isEmpty(s) || regexPattern.matcher(s).matches();
    }

    private void onFocusChanged(View view, boolean state) {
        // Validation runs only when focus is lost, not on every keystroke.
        if (!state) {
            showValidation(editText.getText().toString());
        }
    }

    private void applyInputType(EditText editText, ItemParam.ParameterType type) {
        // Only DIGITS and EMAIL change the input type; any other type keeps the one from the
        // layout.
        if (ItemParam.ParameterType.DIGITS == type) {
            editText.setInputType(InputType.TYPE_CLASS_NUMBER);
        } else if (ItemParam.ParameterType.EMAIL == type) {
            editText.setInputType(InputType.TYPE_CLASS_TEXT
                | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        }
    }

    @Override
    protected void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_parameter_text, this);
        inputLayout = findViewById(R.id.parameter_input_layout);
        editText = findViewById(R.id.parameter_edit_text);
        descriptionView = findViewById(R.id.parameter_description);

        inputLayout.setHint(getParameter().getDescription());

        editText.addTextChangedListener(new LengthLimitWatcher(inputLayout,
            getParameter().getMin(), getParameter().getMax()));
        editText.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                if (changeListener != null) {
                    changeListener.onParameterChanged(TextParameterView.this);
                }
            }
        });
        editText.setOnFocusChangeListener((view, b) -> onFocusChanged(view, b));

        // The watchers are attached before the stored value is set, so loading the value passes
        // through them just as typing does.
        if (getParameter().getValue() != null && !getParameter().getValue().isEmpty()) {
            editText.setText(getParameter().getValue());
        }

        // A maximum of 0 means no hard cap; otherwise the filter stops input beyond max characters
        // and replaces any filters set in the layout.
        if (getParameter().getMax() != 0) {
            editText.setFilters(new InputFilter[]{
                new InputFilter.LengthFilter(getParameter().getMax())
            });
        }

        applyInputType(editText, getParameter().getType());

        if (StringUtils.isNotEmpty(getParameter().getRegexp())) {
            // Pattern.compile throws PatternSyntaxException for an invalid expression; it is
            // compiled after the stored value is loaded.
            regexPattern = Pattern.compile(getParameter().getRegexp());
        }
    }

    @Override
    public boolean isValid() {
        // Valid only when InputValidator finds the length within min and max and the text matches
        // the expression.
        return InputValidator.isLengthInRange(inputLayout,
            getParameter().getMin(), getParameter().getMax())
                && matchesPattern(editText.getText().toString());
    }

    @Override
    public String getEditedValue() {
        // Before initView runs the field is null, and the stored value is returned unchanged.
        if (editText == null) {
            return getParameter().getValue();
        }
        return editText.getText().toString();
    }

    @Override
    public String getUserRepresentationValue() {
        if (editText == null) {
            return getParameter().getValue();
        }
        return editText.getText().toString();
    }
}
