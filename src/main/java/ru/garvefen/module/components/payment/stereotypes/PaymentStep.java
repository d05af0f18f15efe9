/*
 * Holds the step data and submit listener shared by the payment screens and merges a subclass's
 * values with the step's own before reporting them. Subclasses supply the view and the error
 * display and call submit with the data they collected.
 */
package ru.garvefen.module.components.payment.stereotypes;

import android.view.View;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import ru.garvefen.mobilebanksdk.dto.item.FormStep;
import ru.garvefen.mobilebanksdk.dto.item.ValidationError;

import formfields.FormField;
import model.FormTextField;

public abstract class PaymentStep {

    private FormStep step;
    private SubmitListener listener;

    public interface SubmitListener {
        public void onSubmit(FormStep step, Map<String, Object> data);
    }

    public PaymentStep(FormStep step, SubmitListener listener) {
        this.step = step;
        this.listener = listener;
    }

    protected FormStep getStep() {
        return step;
    }

    /**
     * With no listener nothing is reported. The map keeps step field order: a FormTextField
     * contributes its stored value, any other INPUT field a null placeholder, then extraData
     * overwrites matching ids. For example, fields a (text "x") and b (input) with extraData {b=5}
     * give {a=x, b=5}.
     */
    protected void submit(Map<String, Object> extraData) {
        if (listener == null) {
            return;
        }

        Map<String, Object> data = new LinkedHashMap<>();

        if (step != null && step.fields != null && !step.fields.isEmpty()) {
            for (FormField f: step.fields) {
                if (f instanceof FormTextField) {
                    data.put(f.id, ((FormTextField) f).value);
                } else if (f.clazz == FormField.FieldKind.INPUT) {
                    data.put(f.id, null);
                }
            }
        }

        if (extraData != null) {
            data.putAll(extraData);
        }

        listener.onSubmit(step, data);
    }

    public abstract View getView();

    /**
     * Показывает ошибки в полях
     * @return true, если ошибка показана, иначе - false
     */
    public abstract boolean showErrors(List<ValidationError> errors);

}
