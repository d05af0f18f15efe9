/*
 * Generic single-line text field. The constructor attaches a change watcher that notifies the
 * listener, then applies the spec's default text and placeholder, and masks input for private
 * specs. The raw text is the value, empty means zero length, and validity requires text only when
 * the spec is required.
 */
package ru.garvefen.mobilebanksdk.ui.stepfields;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.view.View;

import ru.garvefen.mobilebanksdk.R;
import ru.garvefen.mobilebanksdk.ui.views.CustomEditText;

import formfields.FormValueField;

public class TextStepField extends BaseStepField {

    private CustomEditText textEdit;
    private FormValueField model;

    public TextStepField(Context context, FormValueField model) {
        super(context, model);
        this.model = model;

        inflateContent(R.layout.step_field_text);

        textEdit = (CustomEditText) rootView.findViewById(R.id.text_input);
        textEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (listener != null) {
                    listener.onFieldChanged(TextStepField.this);
                }
            }
        });
        // Set after the watcher is attached, so a default fires a change notification when a
        // listener already exists.
        textEdit.setText(model.defaultValue);
        textEdit.setHint(model.placeholder);
        if (model.privatee) {
            textEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }
    }

    @Override
    public Object getValue() {
        return textEdit.getText().toString();
    }

    @Override
    public View getView() {
        return rootView;
    }

    @Override
    public boolean isEmpty() {
        return textEdit.getText().length() <= 0;
    }

    @Override
    public boolean isValid() {
        return !model.required || textEdit.getText().length() > 0;
    }

    /**
     * Lets the owning screen choose the keyboard action for this input, such as next or done.
     */
    public void setImeOptions(int options) {
        textEdit.setImeOptions(options);
    }
}
