package ru.garvefen.mobilebanksdk.ui.views.parameters.input.booleans;

import c5.p_2;

import d5.b0_2;

import app.form.model.InputField;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import app.support.k_2;

import ru.garvefen.mobilebanksdk.ui.views.parameters.input.BaseParameterInput;
import ru.garvefen.mobilebanksdk.ui.views.parameters.input.ParameterInputContracts;
import ru.garvefen.mobilebanksdk.ui.views.parameters.transfer.Parameter;
import ru.garvefen.mobilebanksdk.ui.views.parameters.validators.Validator;

/**
 * Boolean parameter model. Its validator list starts empty and grows only through addValidator.
 */
public final class BooleanInputModel extends BaseParameterInput<ParameterInputContracts.InputView<Boolean>, Boolean, String, Validator<Boolean>> {
    private final List<Validator<Boolean>> validators = new ArrayList<>(3);
    
    public BooleanInputModel(InputField input) {
        super(input.getId(), input.getErrorMessage());
        k_2.e(input, "input");
    }
    
    @Override
    public Parameter<Validator<Boolean>> addValidator(Validator<Boolean> validator) {
        k_2.e(validator, "validator");
        getValidators().add(validator);
        return this;
    }
    
    @Override
    public void restoreValues(Map<String, String> presetValues) {
        k_2.e(presetValues, "presetValues");
        // A missing preset for this id is turned into "" before it reaches withLabel.
        String str = presetValues.get(getParamId());
        if (str == null) {
            str = "";
        }
        withLabel(str);
    }
    
    @Override
    public Map<String, String> getValues() {
        Boolean value = getParameterView().getValue();
        if (value != null) {
            return b0_2.e(p_2.a(getParamId(), value.toString()));
        } else {
            return new LinkedHashMap<>();
        }
    }
    
    @Override
    protected List<Validator<Boolean>> getValidators() {
        return this.validators;
    }
    
    // Parses the string value and puts it into the view
    @Override
    public BooleanInputModel withLabel(String value) {
        k_2.e(value, "value");
        if (j7.i_2.c(value)) {
            // Boolean.parseBoolean gives true only for "true" in any letter case. Any other text
            // unchecks the box.
            getParameterView().setValue(Boolean.parseBoolean(value));
        }
        return this;
    }
}
