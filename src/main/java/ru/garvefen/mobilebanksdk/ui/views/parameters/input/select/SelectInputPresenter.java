/*
 * Presents a select field whose value is an object held by the view. restoreValues looks up the
 * stored string by parameter id and passes it to withLabel, using an empty string when the key is
 * absent. withLabel hands the string straight to the view's setValue for matching. getValues turns
 * the selected value back into a one-entry map via toString, or returns an empty map when nothing
 * is chosen.
 */
package ru.garvefen.mobilebanksdk.ui.views.parameters.input.select;

import kotlin.TuplesKt;

import kotlin.collections.MapsKt;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import kotlin.jvm.internal.Intrinsics;

import app.form.model.SelectField;

import ru.garvefen.mobilebanksdk.ui.views.parameters.input.BaseParameterInput;
import ru.garvefen.mobilebanksdk.ui.views.parameters.input.ParameterInputContracts;
import ru.garvefen.mobilebanksdk.ui.views.parameters.transfer.Parameter;
import ru.garvefen.mobilebanksdk.ui.views.parameters.validators.Validator;

public final class SelectInputPresenter extends BaseParameterInput<ParameterInputContracts.InputView<Object>, Object, String, Validator<Object>> {
    private final List<Validator<Object>> validators;

    public SelectInputPresenter(SelectField inputModel) {
        super(inputModel.getId(), inputModel.getErrorMessage());
        Intrinsics.checkNotNullParameter(inputModel, "input");
        this.validators = new ArrayList(3);
    }

    @Override
    public Parameter<Validator<Object>> addValidator(Validator<Object> validator) {
        Intrinsics.checkNotNullParameter(validator, "validator");
        getValidators().add(validator);
        return this;
    }

    @Override
    public void restoreValues(Map<String, String> presetValues) {
        Intrinsics.checkNotNullParameter(presetValues, "presetValues");
        String str = presetValues.get(getParamId());
        // Unlike the date presenter, a missing key still reaches the view as an empty string.
        // SpinnerInputView then selects -1 unless one of its item values is itself empty.
        withLabel(str == null ? "" : str);
    }

    @Override
    public Map<String, String> getValues() {
        Object value = getParameterView().getValue();
        if (value != null) {
            // toString gives the stored form; for the String values that SpinnerInputView keeps,
            // this is the value itself.
            return MapsKt.mapOf(TuplesKt.to(getParamId(), value.toString()));
        }
        return new LinkedHashMap();
    }

    @Override
    protected List<Validator<Object>> getValidators() {
        return this.validators;
    }

    @Override
    public SelectInputPresenter withLabel(String value) {
        Intrinsics.checkNotNullParameter(value, "value");
        // The label string is treated as a value to match, not as display text.
        getParameterView().setValue(value);
        return this;
    }
}
