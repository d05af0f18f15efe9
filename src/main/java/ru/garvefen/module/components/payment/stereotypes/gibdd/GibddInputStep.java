/*
 * Builds a payment step in which the user fills either one primary text field or a group of
 * secondary fields, and only the chosen group is submitted. The constructor takes the first four
 * INPUT value fields of the form step and passes them to init. init inflates the layout, makes the
 * first field primary and the rest secondary, and registers this step as the listener of every
 * field. Each field change recomputes the continue button state from isComplete and dims the
 * unused group through updateHints. When fewer than four such fields exist, init is never called
 * and getView returns null.
 */
package ru.garvefen.module.components.payment.stereotypes.gibdd;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import resources.R;

import ru.garvefen.mobilebanksdk.dto.item.FormStep;
import ru.garvefen.mobilebanksdk.dto.item.ValidationError;
import ru.garvefen.mobilebanksdk.ui.stepfields.StepField;
import ru.garvefen.mobilebanksdk.ui.stepfields.TextStepField;
import ru.garvefen.mobilebanksdk.ui.views.ContinueButton;
import ru.garvefen.module.components.payment.stereotypes.PaymentStep;

import formfields.FormField;
import formfields.FormValueField;

public class GibddInputStep extends PaymentStep implements StepField.StepFieldListener {
    /**
     * Exactly this many INPUT fields are taken from the form step: one primary and three
     * secondary. A form step with more has only its first four used.
     */
    private final int requiredFieldCount = 4;
    /**
     * Alpha given to the unused group. setHintVisible also reads it back from the container to
     * tell whether the hint is already shown, so both uses depend on this one value.
     */
    private final float dimmedAlpha = 0.3f;

    private View view;

    private ViewGroup primaryContainer;
    private View primaryHint;

    private ViewGroup secondaryContainer;
    private View secondaryHint;

    private ContinueButton continueButton;

    private TextStepField primaryField;
    private List<StepField> secondaryFields;

    public GibddInputStep(final Context context, FormStep formStep, SubmitListener submitListener) {
        super(formStep, submitListener);

        if (formStep == null || formStep.fields == null || formStep.fields.isEmpty()) {
            return;
        }

        List<FormValueField> fields = new ArrayList<>(requiredFieldCount);

        // Walks the fields in form order and stops as soon as four inputs are collected, skipping
        // non-value and non-INPUT fields. For example OUTPUT, INPUT a, INPUT b, INPUT c, INPUT d,
        // INPUT e yields a, b, c, d, with a as primary.
        for (int i = 0; i < formStep.fields.size() && fields.size() < requiredFieldCount; i++) {
            FormField field = formStep.fields.get(i);
            if (field instanceof FormValueField && field.clazz == FormField.FieldKind.INPUT) {
                fields.add((FormValueField) field);
            }
        }

        if (fields.size() < requiredFieldCount) { // Not enough input fields
            return;
        }

        init(context, fields);
    }

    /**
     * inflate with a non-null root attaches the new wrapper to that root and returns the root
     * itself, so its last child is the wrapper just added. The field view then goes into that
     * wrapper's field_container, giving one wrapper per field.
     */
    private void addFieldView(Context context, View view, ViewGroup container) {
        ViewGroup newContainer = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.payment_field_container, container);
        container = (ViewGroup) newContainer.getChildAt(newContainer.getChildCount() - 1);
        container = container.findViewById(R.id.field_container);
        container.addView(view);
    }

    // Dims the container and shows the hint overlay above it, or restores both
    private void setHintVisible(View containerView, View hintView, boolean value) {
        // The current dimmed state is read from the alpha itself rather than from a separate flag,
        // and nothing changes when it already matches the request.
        boolean isVisible = containerView.getAlpha() == dimmedAlpha;
        if (value == isVisible) {
            return;
        }

        containerView.setAlpha(value ?
                dimmedAlpha :
                1.0f);

        hintView.setVisibility(value ?
                View.VISIBLE :
                View.GONE);
        // Draws the hint overlay above its siblings so it covers the dimmed group.
        hintView.bringToFront();
        hintView.setOnClickListener(null);
    }

    /**
     * A filled primary field dims the secondary group. An empty primary with at least one filled
     * secondary field dims the primary group. With nothing filled, neither group is dimmed. For
     * example, typing into one secondary field dims the primary group while the other secondary
     * fields stay usable.
     */
    private void updateHints() {
        if (primaryField.getValue() == null || primaryField.isEmpty()) {
            // Primary field value is not valid
            for (StepField secondaryField : secondaryFields) {
                if (secondaryField.getValue() == null || secondaryField.isEmpty()) {
                    continue;
                }

                setHintVisible(primaryContainer, primaryHint, true);
                setHintVisible(secondaryContainer, secondaryHint, false);
                return;
            }

            setHintVisible(primaryContainer, primaryHint, false);
            setHintVisible(secondaryContainer, secondaryHint, false);
        } else {
            setHintVisible(secondaryContainer, secondaryHint, true);
            setHintVisible(primaryContainer, primaryHint, false);
        }
    }

    /**
     * A filled primary field alone is enough; otherwise all three secondary fields must be filled.
     * With two of three secondary values filled, the button stays in state 0.
     */
    private boolean isComplete() {
        // Check if the primary field is filled
        if (primaryField.getValue() != null && !primaryField.isEmpty()) {
            return true;
        }

        // Check if all secondary fields are filled
        for (StepField secondaryField : secondaryFields) {
            if (secondaryField.getValue() == null || secondaryField.isEmpty()) {
                return false;
            }
        }

        return true;
    }

    private void onContinueClicked() {
        // Only state 1, which onFieldChanged sets when isComplete is true, allows submitting;
        // clicks in any other state are ignored.
        if (continueButton.getState() != 1) {
            return;
        }

        // Keys are field model ids, kept in sorted order by the TreeMap. Only one group is sent:
        // the primary value if it is filled, otherwise every secondary value, so a filled primary
        // leaves any secondary input out of the submission.
        Map<String, Object> values = new TreeMap<>();

        if (primaryField.getValue() != null && !primaryField.isEmpty()) {
            values.put(primaryField.getModel().id, primaryField.getValue());
        } else {
            for (StepField secondaryField : secondaryFields) {
                values.put(secondaryField.getModel().id, secondaryField.getValue());
            }
        }

        submit(values);
    }

    @Override
    public void onFieldChanged(StepField field) {
        // The field argument is not used, which lets init call this with null to set the initial
        // state.
        continueButton.setButtonState(isComplete() ?
                1 :
                0);

        updateHints();
    }

    @Override
    public View getView() {
        return view;
    }

    @Override
    public boolean showErrors(List<ValidationError> errors) {
        if (errors == null) {
            return false;
        }

        boolean shown = false;

        // Each error is matched by id against the primary field first and then against each
        // secondary field. Errors with a null id or no matching field are skipped, and the result
        // tells whether at least one error was placed.
        for (ValidationError error : errors) {
            if (error == null || error.getId() == null) {
                continue;
            }
            if (error.getId().equals(primaryField.getModel().id)) {
                primaryField.setError(error.getMessage());
                shown = true;
                continue;
            }

            for (StepField secondaryField : secondaryFields) {
                if (error.getId().equals(secondaryField.getModel().id)) {
                    secondaryField.setError(error.getMessage());
                    shown = true;
                }
            }
        }

        return shown;
    }

    public void init(Context context, List<FormValueField> fields) {
        view = LayoutInflater.from(context).inflate(R.layout.gibdd_input_step, null);

        primaryContainer = view.findViewById(R.id.primary_container);
        primaryHint = view.findViewById(R.id.primary_hint);

        secondaryContainer = view.findViewById(R.id.secondary_container);
        secondaryHint = view.findViewById(R.id.secondary_hint);

        continueButton = view.findViewById(R.id.continue_button);

        // Sized for every field except the primary one.
        secondaryFields = new ArrayList<>(fields.size() - 1);

        for (FormValueField field : fields) {
            if (field == null) {
                continue;
            }

            TextStepField stepField = new TextStepField(context, field);
            stepField.setListener(this);

            // The identity check makes only the first list entry primary, so an equal but distinct
            // field object still goes to the secondary group.
            boolean isPrimaryField = field == fields.get(0); // Reference-compare with primary field

            if (isPrimaryField) {
                primaryField = stepField;
                // Only the primary field gets the DONE keyboard action; filling it already makes
                // the step complete.
                stepField.setImeOptions(EditorInfo.IME_ACTION_DONE);
            } else {
                secondaryFields.add(stepField);
            }

            // A field without a view is still tracked for values and errors, but nothing is added
            // to the layout for it.
            if (stepField.getView() != null) {
                addFieldView(context, stepField.getView(), isPrimaryField ?
                        primaryContainer :
                        secondaryContainer);
            }
        }

        continueButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onContinueClicked();
            }
        });

        onFieldChanged(null); // Initial button state and hints
    }
}
