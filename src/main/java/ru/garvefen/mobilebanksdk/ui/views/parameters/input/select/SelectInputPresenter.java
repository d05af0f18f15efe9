package ru.garvefen.mobilebanksdk.ui.views.parameters.input.select;

import c5.p_2;

import d5.b0_2;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import app.support.k_2;

import app.form.model.i_2;

import ru.garvefen.mobilebanksdk.ui.views.parameters.input.BaseParameterInput;
import ru.garvefen.mobilebanksdk.ui.views.parameters.input.ParameterInputContracts;
import ru.garvefen.mobilebanksdk.ui.views.parameters.transfer.Parameter;
import ru.garvefen.mobilebanksdk.ui.views.parameters.validators.Validator;

public final class SelectInputPresenter extends BaseParameterInput<ParameterInputContracts.InputView<Object>, Object, String, Validator<Object>> {
    private final List<Validator<Object>> validators;

    public SelectInputPresenter(i_2 inputModel) {
        // Only the model's id and error message are kept.
        super(inputModel.getId(), inputModel.getErrorMessage());
        k_2.e(inputModel, "input");
        this.validators = new ArrayList(3);
    }

    @Override
    public Parameter<Validator<Object>> addValidator(Validator<Object> validator) {
        k_2.e(validator, "validator");
        getValidators().add(validator);
        return this;
    }

    @Override
    public void restoreValues(Map<String, String> presetValues) {
        k_2.e(presetValues, "presetValues");
        String str = presetValues.get(getParamId());
        // A missing key is passed on as an empty string rather than skipped, so the spinner is
        // moved to whatever matches "" or to no match. DateInputPresenter instead leaves its view
        // unchanged.
        withLabel(str == null ? "" : str);
    }

    @Override
    public Map<String, String> getValues() {
        Object value = getParameterView().getValue();
        // The placeholder row carries a null value, so choosing it yields an empty map and no
        // parameter.
        if (value != null) {
            return b0_2.e(p_2.a(getParamId(), value.toString()));
        }
        return new LinkedHashMap();
    }

    @Override
    protected List<Validator<Object>> getValidators() {
        return this.validators;
    }

    @Override
    public SelectInputPresenter withLabel(String value) {
        k_2.e(value, "value");
        getParameterView().setValue(value);
        return this;
    }
}
