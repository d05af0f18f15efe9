/*
 * Wraps a text form field as a submittable parameter. The constructor decides once whether the
 * field is a card number. restoreValues pushes a preset value into the view through withLabel, and
 * getValues reads the view back into a one-entry map keyed by the parameter id. Each validator is
 * stored in a local list and also applied to the view when it is added, so the list and the view's
 * input setup stay in step.
 */
package ru.garvefen.mobilebanksdk.ui.views.parameters.input.string;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import kotlin.jvm.internal.Intrinsics;

import kotlin.TuplesKt;

import kotlin.collections.MapsKt;

import ru.garvefen.mobilebanksdk.BankFlavor;
import ru.garvefen.mobilebanksdk.ui.views.parameters.input.BaseParameterInput;
import ru.garvefen.mobilebanksdk.ui.views.parameters.transfer.Parameter;
import ru.garvefen.mobilebanksdk.ui.views.parameters.validators.TextInputValidator;

import app.form.model.TextField;

import kotlin.text.StringsKt;

public final class CardNumberInput
        extends BaseParameterInput<StringInputContract.StringInputView, String, String, TextInputValidator> {

    /**
     * Fixed at construction. It is true only for a field with no mask whose stereotype is
     * "cardNumber", and only when BankFlavor.isNotOneOf returns true for the eight listed flavors.
     */
    private final boolean isCardNumber;

    private final List<TextInputValidator> validators;

    @Override
    public void restoreValues(Map<String, String> presetValues) {
        Intrinsics.checkNotNullParameter(presetValues, "presetValues");
        // A missing id yields null and falls back to the empty string, so restoring from a map
        // without this parameter clears the view rather than keeping its old text.
        String str = presetValues.get(getParamId());
        String s = "";
        withLabel(str != null ? str : s);

    }

    @Override
    public Map<String, String> getValues() {
        // A null view value gives an empty map, so the parameter adds no entry. Otherwise, for a
        // card number, "1234 5678" is returned as "12345678".
        String value = getParameterView().getValue();

        // card numbers are submitted without spaces
        return value != null ? MapsKt.mapOf(TuplesKt.to(getParamId(), isCardNumber ? StringsKt.replace(value, " ", "", false) : value)) : new LinkedHashMap<>();
    }

    @Override
    protected List<TextInputValidator> getValidators() {
        return validators;
    }

    @Override
    public Parameter<TextInputValidator> addValidator(final TextInputValidator textInputValidator) {
        Intrinsics.checkNotNullParameter(textInputValidator, "validator");
        // Both steps are needed: the list is what getValidators exposes, while applyValidator lets
        // the validator configure the view's EditText.
        getValidators().add(textInputValidator);
        getParameterView().applyValidator(textInputValidator);

        return this;
    }

    public CardNumberInput(final TextField textField) {
        super(textField.getId(), textField.getErrorMessage());

        Intrinsics.checkNotNullParameter(textField, "input");

        boolean cardNum = false;
        CharSequence mask = textField.getMask();

        // Any non-empty mask keeps isCardNumber false, whatever the stereotype.
        if((mask == null || mask.length() == 0) && Intrinsics.areEqual(textField.getStereotype(), "cardNumber"))
            cardNum = BankFlavor.isNotOneOf(BankFlavor.BOA, BankFlavor.DAYHAN, BankFlavor.HALK, BankFlavor.RYSGAL, BankFlavor.TURKMEN, BankFlavor.TURKMENBASHY, BankFlavor.TURKMEN_TURK, BankFlavor.SENAGAT);

        isCardNumber = cardNum;
        // Capacity 3 only sizes the list at the start; more validators can still be added.
        validators = new ArrayList(3);
    }

    @Override
    public CardNumberInput withLabel(final String value) {
        Intrinsics.checkNotNullParameter(value, "value");
        ((StringInputContract.StringInputView)getParameterView()).setValue(value);

        return this;
    }
}
