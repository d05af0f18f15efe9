/*
 * Builds the concrete view for each form field kind, choosing a variant by the field's stereotype
 * string. A missing stereotype is treated as "", which gives the default variant. Date fields with
 * the card-expiry stereotype get a dedicated input, while other dates use the field's pattern.
 * Text fields with the new-password stereotype get a repeat-entry layout; any other text gets an
 * icon input with a placeholder hint and an icon looked up by stereotype.
 */
package ru.garvefen.mobilebanksdk.ui.views.parameters.input;

import android.content.Context;

import java.util.Collections;
import java.util.Date;
import java.util.List;

import app.form.model.BooleanParameter;
import app.form.model.DateTimeField;
import app.form.model.SelectField;
import app.form.model.TextField;
import ru.garvefen.mobilebanksdk.R;
import ru.garvefen.mobilebanksdk.dto.item.KeyValueItem;
import ru.garvefen.mobilebanksdk.ui.views.parameters.input.booleans.CompactCheckBoxInputView;
import ru.garvefen.mobilebanksdk.ui.views.parameters.input.date.ExpiryDateInputWithIcon;
import ru.garvefen.mobilebanksdk.ui.views.parameters.input.date.PatternDateInputView;
import ru.garvefen.mobilebanksdk.ui.views.parameters.input.select.SelectInputView;
import ru.garvefen.mobilebanksdk.ui.views.parameters.input.string.IconInput;
import ru.garvefen.mobilebanksdk.ui.views.parameters.input.string.RepeatInputLayout;
import ru.garvefen.mobilebanksdk.ui.views.parameters.input.string.StringInputContract;

public final class ParameterInputFactory2 implements InputViewFactory {

    public static final String loginKey = "login";
    public static final FactoryCompanion COMPANION = new FactoryCompanion();

    public static final class FactoryCompanion {
        private FactoryCompanion() {
        }
    }

    /**
     * Maps three stereotypes to drawables and returns null for any other, meaning no icon. A null
     * argument would throw in the switch, which is why callers turn null into "" first.
     */
    private Integer resourceIdFor(String stereotype) {
        switch (stereotype) {
            case "deviceName":
                return R.drawable.ic_device_name;
            case "cardNumber":
                return R.drawable.ic_card_number;
            case "phone":
                return R.drawable.ic_phone;
            default:
                break;
        }

        return null;
    }

    @Override
    public ParameterInputContracts.InputView<Object> createSelectInput(Context context, SelectField input, ParameterInputContracts.InputPresenter<? super ParameterInputContracts.InputView<Object>,Object,String>  presenter) {
        List<KeyValueItem> selections = input.getSelectionList();
        // A missing selection list becomes an empty one, so the select view always receives a
        // list.
        if (selections == null) {
            selections = Collections.emptyList();
        }
        return new SelectInputView(context, presenter, selections, input.getPlaceholder()).setLabel(input.getLabel());
    }

    @Override
    public ParameterInputContracts.InputView<Date> createDateInput(Context context, DateTimeField input, ParameterInputContracts.InputPresenter<? super ParameterInputContracts.InputView<Date>, Date, String> presenter) {
        String stereotype = input.getStereotype();
        if (stereotype == null) {
            stereotype = "";
        }
        // Example: stereotype "cardExpiryDate" gives ExpiryDateInputWithIcon and ignores the
        // pattern. Any other value, including "", gives PatternDateInputView using the field's
        // pattern.
        InputFieldView<ParameterInputContracts.InputView<Date>, Date, String> dateInput = !stereotype.equals(InputKeys.ExpiryDateKeys.cardExpiryDateKey) ? new PatternDateInputView(context, presenter, input.getPattern()) : new ExpiryDateInputWithIcon(context, presenter);
        dateInput.setLabel(input.getLabel());
        return dateInput;
    }

    @Override
    public ParameterInputContracts.InputView<Boolean> createBooleanInput(Context context, BooleanParameter input, ParameterInputContracts.InputPresenter<? super ParameterInputContracts.InputView<Boolean>, Boolean, String> presenter) {
        return new CompactCheckBoxInputView(context, presenter).setLabel(input.getLabel());
    }

    @Override
    public StringInputContract.StringInputView createStringInput(Context context, TextField input, ParameterInputContracts.InputPresenter<? super ParameterInputContracts.InputView<String>, String, String> presenter) {
        InputFieldView inputField;
        StringInputContract.StringInputView stringView;
        String stereotype = input.getStereotype();
        if (stereotype == null) {
            stereotype = "";
        }

        // This literal equals InputKeys.FormFieldKeys.newPasswordKey. This branch sets only the
        // label, so the placeholder and icon are not used.
        if (stereotype.equals("newPassword")) {
            RepeatInputLayout repeatInput = new RepeatInputLayout(context, presenter);
            inputField = repeatInput;
            stringView = repeatInput;
            inputField.setLabel(input.getLabel());
        } else {
            IconInput iconInput = new IconInput(context, presenter);
            iconInput.withHint(input.getPlaceholder());
            iconInput.setLabel(input.getLabel());
            // Example: "phone" gives ic_phone, while "login" or "" gives null and no icon.
            iconInput.withIconResource(this.resourceIdFor(stereotype));
            inputField = iconInput;
            stringView = iconInput;
        }
        return stringView;
    }

}
