/*
 * Shows a payment confirmation: one money-source input, any number of text lines, a price, and an
 * optional struck-through discount with its note. The constructor sorts the step's fields into
 * ConfirmationFields. Only when it finds both an input and a price does buildLayout create the
 * view; otherwise getView returns null. Changes to the input drive the continue button, and a
 * click submits the input's value, with the rest added by PaymentStep.submit. Server errors are
 * shown only on that input.
 */
package ru.garvefen.module.components.payment.stereotypes.gibdd;

import android.content.Context;
import android.graphics.Paint;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.mvp.SessionListener;

import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import ru.garvefen.mobilebanksdk.dto.item.FormStep;
import ru.garvefen.mobilebanksdk.dto.item.ValidationError;
import ru.garvefen.mobilebanksdk.helpers.AmountFormatter;
import ru.garvefen.mobilebanksdk.ui.stepfields.MoneySourceStepField;
import ru.garvefen.mobilebanksdk.ui.stepfields.StepField;
import ru.garvefen.mobilebanksdk.ui.views.ContinueButton;

import ru.garvefen.module.components.payment.stereotypes.PaymentStep;

import formfields.FormField;
import formfields.StorageFieldSpec;
import formfields.AmountFieldSpec;
import formfields.FormValueField;
import res.R;

public class ConfirmationStep extends PaymentStep implements StepField.StepFieldListener {

    /**
     * Collects the fields picked out of the step; each single slot keeps the last matching field
     * seen.
     */
    private class ConfirmationFields {

        public StorageFieldSpec input;
        public FormValueField note;
        public AmountFieldSpec price;
        public AmountFieldSpec discount;
        public FormValueField discountNote;
        public List<FormValueField> lines = new LinkedList<>();

        /**
         * Lines, discount and discount note are optional; without an input and a price the screen
         * is not built.
         */
        public boolean isComplete() {
            return (input != null && price != null);
        }

    }

    private View rootView;
    private MoneySourceStepField input;
    private ContinueButton continueButton;

    public ConfirmationStep(Context context,
                            FormStep step,
                            SubmitListener listener,
                            SessionListener sessionListener) {
        super(step, listener);

        if (step == null || step.fields == null || step.fields.isEmpty()) {
            return;
        }

        ConfirmationFields fields = new ConfirmationFields();

        for (FormField field: step.fields) {
            if (field.clazz == FormField.FieldKind.INPUT && field instanceof StorageFieldSpec) {
                fields.input = (StorageFieldSpec) field;
            } else if (field instanceof AmountFieldSpec && field.clazz == FormField.FieldKind.OUTPUT) {
                if ("discount".equals(field.stereotype)) {
                    fields.discount = (AmountFieldSpec) field;
                } else {
                    fields.price = (AmountFieldSpec) field;
                }
            }

            // This is a separate if rather than an else, so each field is tested against this
            // group as well.
            if (field instanceof FormValueField && field.clazz == FormField.FieldKind.OUTPUT) {
                if ("discount".equals(field.stereotype)) {
                    fields.discountNote = (FormValueField) field;
                } else {
                    fields.lines.add((FormValueField) field);
                }
            }
        }

        if (!fields.isComplete()) {
            return;
        }

        buildLayout(context, sessionListener, fields);
    }

    private void buildLayout(Context context,
                             SessionListener sessionListener,
                             ConfirmationFields fields) {

        rootView = LayoutInflater.from(context).inflate(R.layout.payment_step_confirmation, null);
        ViewGroup stepFieldsContainer = (ViewGroup) rootView.findViewById(R.id.step_fields_container);
        ViewGroup linesContainer = (ViewGroup) rootView.findViewById(R.id.lines_container);
        TextView price = (TextView) rootView.findViewById(R.id.price);
        TextView discount = (TextView) rootView.findViewById(R.id.discount);
        TextView discountNote = (TextView) rootView.findViewById(R.id.discount_note);
        continueButton = (ContinueButton) rootView.findViewById(R.id.continue_button);

        input = new MoneySourceStepField(context, sessionListener, fields.input);
        input.setListener(this);

        stepFieldsContainer.addView(input.getView());

        for (FormValueField line: fields.lines) {
            // Each line gets its own themed context so the TextView takes the line style when it
            // is created in code.
            final ContextThemeWrapper wrapper = new ContextThemeWrapper(context, R.style.payment_step_line);
            TextView tv = new TextView(wrapper);
            if (line.label != null && !line.label.isEmpty()) {
                // For example, label "Fine" and value "500" show as "Fine: 500"; an empty or null
                // label shows the value alone.
                tv.setText(String.format("%s: %s", line.label, line.value));
            } else {
                tv.setText(line.value);
            }
            linesContainer.addView(tv);
        }

        if (fields.price != null && fields.price.value != null) {
            // Printed as the amount, a space, then the currency name from AmountFormatter; with no
            // price value the price text is not set.
            price.setText(String.format("%s %s", fields.price.value.amount,
                                    AmountFormatter.currencyName(context, fields.price.value.currency)));
        }

        if (fields.discount != null && fields.discount.value != null) {
            // The discount amount is drawn with a strike-through line; without a discount the
            // amount view is hidden.
            discount.setPaintFlags(discount.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            discount.setText(String.format("%s %s", fields.discount.value.amount,
                            AmountFormatter.currencyName(context, fields.discount.value.currency)));
        } else {
            discount.setVisibility(View.GONE);
        }

        if (fields.discountNote != null && fields.discountNote.value != null) {
            discountNote.setText(fields.discountNote.value);
        } else {
            discountNote.setVisibility(View.GONE);
        }

        continueButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitInput();
            }
        });

        // Sets the initial button state from the input's validity; it must run after input and
        // continueButton are assigned, since onFieldChanged reads both.
        onFieldChanged(null);
    }

    private void submitInput() {
        if (continueButton.getState() != 1) {
            return;
        }

        Map<String, Object> data = new TreeMap<>();
        // Only the money source is sent here; the other step fields come from PaymentStep.submit,
        // and this entry overrides any placeholder with the same id.
        data.put(input.getModel().id, input.getValue());

        submit(data);
    }

    @Override
    public void onFieldChanged(StepField field) {
        continueButton.setButtonState(input.isValid() ? 1 : 0);
    }

    @Override
    public View getView() {
        return rootView;
    }

    @Override
    public boolean showErrors(List<ValidationError> errors) {
        if (errors != null && input.getModel().id != null) {
            for (ValidationError e: errors) {
                if (e == null || e.getId() == null) {
                    continue;
                }
                if (e.getId().equals(input.getModel().id)) {
                    input.setError(e.getMessage());
                    return true;
                }
            }
        }

        return false;
    }
}
