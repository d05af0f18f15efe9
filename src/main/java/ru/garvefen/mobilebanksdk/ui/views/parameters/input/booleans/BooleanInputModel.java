/*
 * Binds a boolean form field to its input view. Preset strings are parsed into the view's checked
 * state, and the view's value is turned back into a map from parameter id to "true" or "false".
 * Validators are collected in a list that the base class reads through getValidators.
 */
package ru.garvefen.mobilebanksdk.ui.views.parameters.input.booleans;

import kotlin.TuplesKt;

import kotlin.collections.MapsKt;

import app.form.model.InputField;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import kotlin.jvm.internal.Intrinsics;

import ru.garvefen.mobilebanksdk.ui.views.parameters.input.BaseParameterInput;
import ru.garvefen.mobilebanksdk.ui.views.parameters.input.ParameterInputContracts;
import ru.garvefen.mobilebanksdk.ui.views.parameters.transfer.Parameter;
import ru.garvefen.mobilebanksdk.ui.views.parameters.validators.Validator;

public final class BooleanInputModel extends BaseParameterInput<ParameterInputContracts.InputView<Boolean>, Boolean, String, Validator<Boolean>> {
    /**
     * Starts empty; the capacity of 3 is only a sizing hint and does not limit how many validators
     * can be added.
     */
    private final List<Validator<Boolean>> validators = new ArrayList<>(3);
    
    public BooleanInputModel(InputField input) {
        // The field's id becomes the parameter id used as the map key in restoreValues and
        // getValues.
        super(input.getId(), input.getErrorMessage());
        Intrinsics.checkNotNullParameter(input, "input");
    }
    
    @Override
    public Parameter<Validator<Boolean>> addValidator(Validator<Boolean> validator) {
        Intrinsics.checkNotNullParameter(validator, "validator");
        getValidators().add(validator);
        // Returns this model so that addValidator calls can be chained.
        return this;
    }
    
    @Override
    public void restoreValues(Map<String, String> presetValues) {
        Intrinsics.checkNotNullParameter(presetValues, "presetValues");
        String str = presetValues.get(getParamId());
        if (str == null) {
            // A missing key becomes "", which withLabel ignores, so the view keeps its current
            // state instead of being reset to unchecked.
            str = "";
        }
        withLabel(str);
    }
    
    @Override
    public Map<String, String> getValues() {
        Boolean value = getParameterView().getValue();
        if (value != null) {
            // For example, with parameter id "agree" and a checked box this gives {"agree":
            // "true"}; a null view value gives an empty map.
            return MapsKt.mapOf(TuplesKt.to(getParamId(), value.toString()));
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
        Intrinsics.checkNotNullParameter(value, "value");
        if (app.strings.StringUtils.isNotEmpty(value)) {
            // Boolean.parseBoolean gives true only for "true" in any letter case, so a preset such
            // as "yes" or "1" unchecks the box.
            getParameterView().setValue(Boolean.parseBoolean(value));
        }
        return this;
    }
}
