/*
 * Shows the value of the form step's first OUTPUT value field as text, with a continue button that
 * submits the step without values. If the form step or its field list is null, or no such field
 * exists, nothing is inflated and getView returns null. showErrors never displays anything and
 * always returns false.
 */
package ru.garvefen.module.components.payment.stereotypes.gibdd;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import java.util.List;

import resources.R;

import ru.garvefen.mobilebanksdk.dto.item.FormStep;
import ru.garvefen.mobilebanksdk.dto.item.ValidationError;
import ru.garvefen.mobilebanksdk.ui.views.ContinueButton;
import ru.garvefen.module.components.payment.stereotypes.PaymentStep;

import formfields.FormField;
import formfields.FormValueField;

public class GibddOutputStep extends PaymentStep {
    private View view;

    public GibddOutputStep(final Context context, FormStep formStep, SubmitListener submitListener) {
        super(formStep, submitListener);

        if (formStep == null || formStep.fields == null) {
            return;
        }

        FormValueField contentField = null;

        // Stops at the first matching field, so any later OUTPUT fields are ignored.
        for (FormField field : formStep.fields) {
            if (field.clazz == FormField.FieldKind.OUTPUT && field instanceof FormValueField) {
                contentField = (FormValueField) field;
                break;
            }
        }

        if (contentField == null) {
            return;
        }

        view = LayoutInflater.from(context).inflate(R.layout.gibdd_output_step, null);

        TextView contentTextView = view.findViewById(R.id.content_text);
        ContinueButton continueButton = view.findViewById(R.id.continue_button);

        contentTextView.setText(contentField.value);

        continueButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passing null submits no field values; the step only acknowledges the shown text.
                submit(null);
            }
        });
    }

    @Override
    public View getView() {
        return view;
    }

    @Override
    public boolean showErrors(List<ValidationError> errors) {
        return false;
    }
}
