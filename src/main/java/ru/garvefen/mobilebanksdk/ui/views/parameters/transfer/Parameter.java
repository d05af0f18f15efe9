/*
 * Contract for the form parameters here: expose a view, validate with validators of type T,
 * restore and report values as string maps, accept server errors, list readable values and report
 * changes.
 */
package ru.garvefen.mobilebanksdk.ui.views.parameters.transfer;

import android.view.View;

import java.util.List;
import java.util.Map;

import ru.garvefen.mobilebanksdk.dto.item.ValidationError;
import ru.garvefen.mobilebanksdk.ui.views.parameters.validators.Validator;

public interface Parameter<T extends Validator> {

    public interface ValueChangeListener {
        /**
         * Receives the parameter whose value changed, not the new value itself.
         */
        void onValueChanged(Parameter newValue);
    }

    View getView();
    boolean validate();
    Parameter<T> addValidator(T validator);
    void restoreValues(Map<String, String> values);
    boolean applyError(ValidationError error);
    List<ParameterView.HumanValue> getHumanValues();
    Map<String, String> getValues();
    void setOnValueChangeListener(ValueChangeListener listener);
}
