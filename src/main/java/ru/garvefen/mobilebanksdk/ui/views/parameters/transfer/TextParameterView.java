/*
 * Wraps a TextInputLayout and a CustomEditText as a form parameter that reports the typed text
 * under its key. An optional initial value is written before the listeners are attached. After
 * that, each text change notifies the listener, and losing focus runs the validators and shows
 * their error on the input layout. Empty text is left out of both getValues and getHumanValues,
 * and a server ValidationError is shown only when its id equals the key.
 */
package ru.garvefen.mobilebanksdk.ui.views.parameters.transfer;

import android.content.Context;
import android.text.Editable;
import android.view.LayoutInflater;
import android.view.View;

import com.google.android.material.textfield.TextInputLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import androidx.collection.ArrayMap;
import ru.garvefen.mobilebanksdk.R;
import ru.garvefen.mobilebanksdk.dto.item.ValidationError;
import ru.garvefen.mobilebanksdk.helpers.InputValidator;
import ru.garvefen.mobilebanksdk.ui.views.CustomEditText;
import ru.garvefen.mobilebanksdk.ui.views.parameters.transfer.ParameterView.HumanValue;
import ru.garvefen.mobilebanksdk.ui.views.parameters.validators.TextInputValidator;
import ru.garvefen.mobilebanksdk.ui.views.parameters.validators.Validator;
import ru.garvefen.mobilebanksdk.ui.watchers.SimpleTextWatcher;
import app.strings.StringUtils;

/**
 * Parameter view with text field for input.
 */
@Deprecated
public class TextParameterView extends ParameterLayout2<TextInputValidator> {

    // Views
    private TextInputLayout inputLayout;
    /**
     * Protected so that subclasses can use the field directly.
     */
    protected CustomEditText editText;

    // Attributes
    private List<Validator<String>> validators;
    /**
     * Replaced by setOnValueChangeListener and called after every text change.
     */
    private ValueChangeListener listener;

    /**
     * Serves as the map key in getValues and as the id matched against ValidationError in
     * applyError.
     */
    protected String key;
    private String initialValue;

    public TextParameterView(Context context, int titleId, String key) {
        this(
                context,
                StringUtils.getString(context, titleId),
                key,
                null);
    }

    public TextParameterView(Context context, String title, String key, String initialValue) {
        super(context, title);
        this.key = key;
        this.initialValue = initialValue;
        initView();
    }

    // Init
    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.parameter_text, this);

        inputLayout = (TextInputLayout) findViewById(R.id.input_layout);
        editText = (CustomEditText) findViewById(R.id.edit_text);

        // Set before the watcher is added, so the initial text does not notify a listener.
        if (initialValue != null) {
            editText.setText(initialValue);
        }

        // Validation runs when the field loses focus, not on each keystroke.
        editText.setOnFocusChangeListener(this::onFocusChanged);
        // Typing only notifies the listener; it neither validates nor clears a shown error.
        editText.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                if (listener != null) {
                    listener.onValueChanged(TextParameterView.this);
                }
            }
        });
    }

    private void onFocusChanged(View v, boolean hasFocus) {
        if (!hasFocus) {
            validate();
        }
    }

    // region Setters

    public TextParameterView setHint(String hint) {
        inputLayout.setHint(hint);
        return this;
    }

    public TextParameterView setText(String text) {
        editText.setText(text);
        return this;
    }

    // endregion

    // region ParameterView impl
    // -----------------------------------------------------------------------------------------------------

    @Override
    public boolean validate() {
        String value = editText.getText().toString();
        // validators is still null here when no validator was added.
        String error = ParameterLayout2.collectErrors(getContext(), validators, value);

        // Passes null when the text is valid; applyError uses the same call for server errors.
        InputValidator.showError(inputLayout, error);
        return error == null;
    }

    @Override
    public void restoreValues(Map<String, String> values) {
        // A missing key gives null, which clears the field.
        String value = values.get(key);
        editText.setText(value);
    }

    @Override
    public boolean applyError(ValidationError error) {
        // Returns false for other ids, so the caller can offer the error to the next parameter.
        if (!key.equals(error.getId())) {
            return false;
        }

        // Shows the server message without running the local validators.
        InputValidator.showError(inputLayout, error.getMessage());
        return true;
    }

    @Override
    public List<HumanValue> getHumanValues() {
        // An empty field adds no entry, so summaries skip fields left blank.
        if (StringUtils.isEmpty(editText.getText())) {
            return Collections.emptyList();
        }

        return Collections.singletonList(new HumanValue(getTitle(),
                editText.getText().toString(),
                key,
                LabelParameterView.class));
    }

    @Override
    public Map<String, String> getValues() {
        ArrayMap<String, String> values = new ArrayMap<>(1);
        // An empty field leaves the key out entirely, rather than mapping it to an empty string.
        if (StringUtils.isNotEmpty(editText.getText())) {
            values.put(key, editText.getText().toString());
        }
        return values;
    }

    @Override
    public Parameter<TextInputValidator> addValidator(TextInputValidator validator) {
        // The validator first configures the edit text, then joins the list that validate checks.
        validator.configureInput(editText);

        if (validators == null) {
            validators = new ArrayList<>(3);
        }

        validators.add(validator);
        return this;
    }

    @Override
    public void setOnValueChangeListener(ValueChangeListener listener) {
        this.listener = listener;
    }

    // -----------------------------------------------------------------------------------------------------
    // endregion
}
