/*
 * Single-line phone field built on PhoneNumberEditText. Each text change notifies the listener,
 * the default value and placeholder come from the spec, and a private spec masks the input.
 * getValue returns the text as displayed, while isEmpty and isValid judge the normalized text from
 * getNormalizeText instead.
 */
package ru.garvefen.mobilebanksdk.ui.stepfields;

import android.content.Context;
import android.text.Editable;
import android.text.method.PasswordTransformationMethod;
import android.view.View;

import ru.garvefen.mobilebanksdk.R;
import ru.garvefen.mobilebanksdk.ui.views.PhoneNumberEditText;
import ru.garvefen.mobilebanksdk.ui.watchers.SimpleTextWatcher;

import formfields.FormValueField;

public class PhoneStepField extends BaseStepField {

    private PhoneNumberEditText phoneEdit;
    private FormValueField model;

    public PhoneStepField(Context context, FormValueField model) {
        super(context, model);
        this.model = model;

        inflateContent(R.layout.step_field_phone);

        phoneEdit = (PhoneNumberEditText) rootView.findViewById(R.id.text_input);
        phoneEdit.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                if (listener != null) {
                    listener.onFieldChanged(PhoneStepField.this);
                }
            }
        });
        // The watcher is already attached, so setting the default triggers a change notification
        // when a listener is present.
        phoneEdit.setText(model.defaultValue);
        phoneEdit.setHint(model.placeholder);

        if (model.privatee) {
            phoneEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }
    }

    @Override
    public Object getValue() {
        return phoneEdit.getText().toString();
    }

    @Override
    public View getView() {
        return rootView;
    }

    @Override
    public boolean isEmpty() {
        // Judged on the normalized text, so input that normalizes to nothing counts as empty even
        // when the displayed text is not.
        return phoneEdit.getNormalizeText().length() <= 0;
    }

    @Override
    public boolean isValid() {
        return !model.required || phoneEdit.getNormalizeText().length() > 0;
    }
}
