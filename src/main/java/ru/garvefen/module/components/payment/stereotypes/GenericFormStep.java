/*
 * Builds a form screen from a step's field list and sends the entered values when the user
 * continues. The constructor turns each INPUT field into an editable StepField, registers itself
 * as that field's listener and keeps it in fields. It turns each OUTPUT field into a read-only
 * info view, and boxes both kinds into the fields container in step order. Every field change
 * recomputes the continue button state, and a click submits only while that state is 1, passing a
 * map of field id to value up to PaymentStep.submit.
 */
package ru.garvefen.module.components.payment.stereotypes;

import android.app.FragmentManager;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.mvp.SessionListener;

import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import ru.garvefen.mobilebanksdk.dto.item.ValidationError;
import ru.garvefen.mobilebanksdk.ui.stepfields.FieldView;
import ru.garvefen.mobilebanksdk.ui.stepfields.StepField;
import ru.garvefen.mobilebanksdk.ui.stepfields.StepFieldFactory;
import ru.garvefen.mobilebanksdk.ui.views.ContinueButton;

import formfields.FormField;
import res.R;

public class GenericFormStep extends PaymentStep implements StepField.StepFieldListener {

    private View view;
    private ContinueButton button;
    /**
     * Only the INPUT fields the factory could create are kept here; output views are not tracked,
     * so validation, submission and error display ignore them.
     */
    private List<StepField> fields = new LinkedList<>();

    public GenericFormStep(Context context, ru.garvefen.mobilebanksdk.dto.item.FormStep step, SubmitListener listener,
                    FragmentManager fragmentManager, SessionListener sessionListener) {
        super(step, listener);

        LayoutInflater inflater = LayoutInflater.from(context);
        this.view = inflater.inflate(R.layout.payment_step_form, null);
        this.button = (ContinueButton) this.view.findViewById(R.id.continue_button);
        this.button.setOnClickListener(v -> onContinueClick(v));

        // With no fields nothing is added and updateButtonState is not called here.
        if (step.fields != null && !step.fields.isEmpty()) {
            StepField stepField;
            ViewGroup parent = (ViewGroup) this.view.findViewById(R.id.fields_container);

            for (FormField field: step.fields) {
                if (field.clazz == FormField.FieldKind.INPUT) {
                    stepField = StepFieldFactory.createField(context, field, fragmentManager, sessionListener);
                    if (stepField != null) {
                        stepField.setListener(this);
                        this.fields.add(stepField);
                        if (stepField.getView() != null) {
                            addFieldView(context, stepField.getView(), parent);
                        }
                    }
                } else if (field.clazz == FormField.FieldKind.OUTPUT) {
                    FieldView view = StepFieldFactory.createInfoView(context, field);
                    if (view != null && view.getView() != null) {
                        addFieldView(context, view.getView(), parent);
                    }
                }
            }

            updateButtonState();
        }
    }

    private void addFieldView(Context context, View fieldView, ViewGroup parent) {
        // Inflating with a non-null root attaches the new box to parent and returns parent itself,
        // so box is the container, not the new box.
        ViewGroup box = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.payment_step_field_box, parent);
        // The box just attached is the container's last child, so the field view goes into that
        // box's own field_container rather than an earlier one.
        ViewGroup container = (ViewGroup) ((ViewGroup) box.getChildAt(box.getChildCount() - 1)).findViewById(R.id.field_container);
        container.addView(fieldView);
    }

    private void updateButtonState() {
        // State 1 means every input field is valid; submitForm refuses to send in any other state.
        button.setButtonState(allFieldsValid() ? 1 : 0);
    }

    /**
     * An empty field list yields true. The &= does not short-circuit, so isValid runs on every
     * field.
     */
    private boolean allFieldsValid() {
        boolean result = true;

        for (StepField f: fields) {
            result &= f.isValid();
        }

        return result;
    }

    private void onContinueClick(View button) {
        submitForm();
    }

    private void submitForm() {
        // Ignores clicks while any field is invalid.
        if (button.getState() != 1) {
            return;
        }

        // Keyed by each field's model id; two fields with the same id leave only the later value.
        Map<String, Object> data = new TreeMap<>();

        for (StepField f: fields) {
            data.put(f.getModel().id, f.getValue());
        }

        submit(data);
    }

    @Override
    public void onFieldChanged(StepField field) {
        updateButtonState();
    }

    @Override
    public View getView() {
        return view;
    }

    @Override
    public boolean showErrors(List<ValidationError> errors) {
        boolean result = false;

        if (errors != null) {
            for (ValidationError e: errors) {
                if (e == null || e.getId() == null) {
                    continue;
                }
                for (StepField f: fields) {
                    if (e.getId().equals(f.getModel().id)) {
                        f.setError(e.getMessage());
                        result = true;
                    }
                }
            }
        }

        return result;
    }
}
