/*
 * Shows a final result screen built from the step's OUTPUT text fields, with no inputs. The first
 * such field is the title, the last is the disclaimer, and any in between become labelled lines.
 * The continue button submits with no extra data, so only the values PaymentStep.submit takes from
 * the step are sent.
 */
package ru.garvefen.module.components.payment.stereotypes.gibdd;

import android.content.Context;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import ru.garvefen.mobilebanksdk.dto.item.FormStep;
import ru.garvefen.mobilebanksdk.dto.item.ValidationError;
import ru.garvefen.mobilebanksdk.ui.views.ContinueButton;

import ru.garvefen.module.components.payment.stereotypes.PaymentStep;

import formfields.FormField;
import formfields.FormValueField;
import res.R;

public class ResultStep extends PaymentStep {

    private View view;

    public ResultStep(Context context, FormStep step, SubmitListener listener) {
        super(step, listener);

        if (step == null || step.fields == null) {
            return;
        }

        List<FormValueField> fields = new ArrayList<>(step.fields.size());

        for (FormField f: step.fields) {
            if (f.clazz == FormField.FieldKind.OUTPUT && f instanceof FormValueField) {
                fields.add((FormValueField) f);
            }
        }

        // Both a title and a disclaimer are required; with fewer than two fields no view is built
        // and getView returns null.
        if (fields.size() < 2) {
            return;
        }

        LayoutInflater inflater = LayoutInflater.from(context);
        view = inflater.inflate(R.layout.payment_step_result, null);
        TextView tvTitle = (TextView) view.findViewById(R.id.title);
        ViewGroup container = (ViewGroup) view.findViewById(R.id.lines_container);
        TextView disclaimer = (TextView) view.findViewById(R.id.disclaimer);
        ContinueButton button = (ContinueButton) view.findViewById(R.id.continue_button);

        // For example, four fields give the title from field 0, lines from fields 1 and 2, and the
        // disclaimer from field 3; with exactly two there are no lines.
        tvTitle.setText(fields.get(0).value);
        disclaimer.setText(fields.get(fields.size() - 1).value);

        if (fields.size() > 2) {
            for (int i=1; i < fields.size() - 1; i++) {
                FormValueField f = fields.get(i);
                final ContextThemeWrapper wrapper = new ContextThemeWrapper(context, R.style.payment_step_line);
                TextView tv = new TextView(wrapper);
                if (f.label != null && !f.label.isEmpty()) {
                    // A non-empty label is shown as "label: value", otherwise the value alone.
                    tv.setText(String.format("%s: %s", f.label, f.value));
                } else {
                    tv.setText(f.value);
                }
                container.addView(tv);
            }
        }

        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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
