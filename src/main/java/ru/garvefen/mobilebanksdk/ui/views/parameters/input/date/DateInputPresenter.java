/*
 * Presents a date-time form field by converting between the field's string form and a Date, using
 * the field's own pattern. Validators are collected in a list exposed to the base class through
 * getValidators. restoreValues passes a stored string to withLabel, which parses it and sets the
 * view's value. getValues formats the view's current date with the same formatter, so a value
 * written in and read back keeps the pattern's shape.
 */
package ru.garvefen.mobilebanksdk.ui.views.parameters.input.date;

import kotlin.TuplesKt;

import kotlin.collections.MapsKt;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import kotlin.jvm.internal.Intrinsics;

import app.form.model.DateTimeField;

import app.strings.StringUtils;

import ru.garvefen.mobilebanksdk.ui.views.parameters.input.BaseParameterInput;
import ru.garvefen.mobilebanksdk.ui.views.parameters.input.ParameterInputContracts;
import ru.garvefen.mobilebanksdk.ui.views.parameters.transfer.Parameter;
import ru.garvefen.mobilebanksdk.ui.views.parameters.validators.Validator;

public final class DateInputPresenter extends BaseParameterInput<ParameterInputContracts.InputView<Date>, Date, String, Validator<Date>> {
    private final String tag;
    private final DateTimeField inputModel;
    private final DateFormat format;
    private final List<Validator<Date>> validators;

    public DateInputPresenter(DateTimeField input) {
        super(input.getId(), input.getErrorMessage());
        Intrinsics.checkNotNullParameter(input, "input");
        this.tag = "DateInputPresenter";
        this.inputModel = input;
        // Locale.US fixes month names and digits whatever the device locale is, so a string
        // produced by getValues parses back the same way on any device.
        this.format = new SimpleDateFormat(input.getPattern(), Locale.US);
        this.validators = new ArrayList(3);
    }

    @Override
    public Parameter<Validator<Date>> addValidator(Validator<Date> validator) {
        Intrinsics.checkNotNullParameter(validator, "validator");
        getValidators().add(validator);
        return this;
    }

    @Override
    public void restoreValues(Map<String, String> map) {
        Intrinsics.checkNotNullParameter(map, "presetValues");
        // Looks up by the model's id, the same id passed to the superclass constructor. A missing
        // key returns early and leaves the view's current value untouched.
        String str = map.get(this.inputModel.getId());
        if (str == null) {
            return;
        }
        withLabel(str);
    }

    @Override
    public Map<String, String> getValues() {
        Date value = getParameterView().getValue();
        if (value != null) {
            // A set date becomes a one-entry map from the parameter id to the formatted string.
            // With no date, an empty mutable map is returned, so callers never get null.
            return MapsKt.mapOf(TuplesKt.to(getParamId(), this.format.format(value)));
        }
        return new LinkedHashMap();
    }

    @Override
    protected List<Validator<Date>> getValidators() {
        return this.validators;
    }

    @Override
    public DateInputPresenter withLabel(String str) {
        Intrinsics.checkNotNullParameter(str, "value");
        if (StringUtils.isNotEmpty(str)) {
            try {
                // Blank text is skipped. Text that does not fit the pattern throws ParseException,
                // which is swallowed, so the view keeps whatever value it had before.
                getParameterView().setValue(this.format.parse(str));
            } catch (ParseException unused) {
            }
        }
        return this;
    }
}
