/*
 * Builds the concrete input view for each kind of form field and returns it with the field's label
 * already applied. Select fields get a spinner over the field's selection list. Date fields get an
 * expiry-date view or a pattern-driven date view, chosen by stereotype. Boolean fields get a
 * checkbox. Text fields get a repeat-entry view or a single input with a hint. The caller's
 * presenter is passed straight into each view's constructor.
 */
package ru.garvefen.mobilebanksdk.ui.views.parameters.input;

import android.content.Context;

import kotlin.collections.CollectionsKt;

import app.form.model.BooleanParameter;
import app.form.model.DateTimeField;
import app.form.model.SelectField;
import app.form.model.TextField;

import java.util.Date;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

import ru.garvefen.mobilebanksdk.dto.item.KeyValueItem;
import ru.garvefen.mobilebanksdk.ui.views.parameters.input.booleans.CheckBoxInputView;
import ru.garvefen.mobilebanksdk.ui.views.parameters.input.date.DateInputView;
import ru.garvefen.mobilebanksdk.ui.views.parameters.input.date.ExpiryDateInputView;
import ru.garvefen.mobilebanksdk.ui.views.parameters.input.select.SpinnerInputView;
import ru.garvefen.mobilebanksdk.ui.views.parameters.input.string.RepeatInput;
import ru.garvefen.mobilebanksdk.ui.views.parameters.input.string.SingleInput;
import ru.garvefen.mobilebanksdk.ui.views.parameters.input.string.StringInputContract;

public final class ParameterInputFactory3 implements InputViewFactory {
    public static final String SIMPLE_STYLE = "simple";
    public static final Companion Companion = new Companion(null);
    
    @Override
    public ParameterInputContracts.InputView<Object> createSelectInput(Context context, SelectField input, ParameterInputContracts.InputPresenter<? super ParameterInputContracts.InputView<Object>, Object, String> presenter) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(input, "input");
        Intrinsics.checkNotNullParameter(presenter, "presenter");
        // The list is read once so that the null check and the constructor argument see the same
        // value.
        List<KeyValueItem> selectionList = input.getSelectionList();
        // A null selection list is replaced by the CollectionsKt.emptyList() result, so the spinner is never built
        // with null.
        SpinnerInputView spinnerInputView = new SpinnerInputView(context, presenter, selectionList == null ? CollectionsKt.emptyList() : selectionList, input.getPlaceholder());
        // setLabel returns the same spinner, typed as InputFieldView, so the labelled view is
        // returned directly.
        return spinnerInputView.setLabel(input.getLabel());
    }
    
    @Override
    public ParameterInputContracts.InputView<Date> createDateInput(Context context, DateTimeField input, ParameterInputContracts.InputPresenter<? super ParameterInputContracts.InputView<Date>, Date, String> presenter) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(input, "input");
        Intrinsics.checkNotNullParameter(presenter, "presenter");
        String stereotype = input.getStereotype();
        InputFieldView<ParameterInputContracts.InputView<Date>, Date, String> dateInputView;
        // A null stereotype becomes "" and so picks DateInputView; only the exact string
        // "cardExpiryDate" picks ExpiryDateInputView, which takes no pattern.
        if (Intrinsics.areEqual(stereotype != null ? stereotype : "", "cardExpiryDate")) {
            dateInputView = new ExpiryDateInputView(context, presenter);
        } else {
            dateInputView = new DateInputView(context, presenter, input.getPattern());
        }
        // The label is applied after the branch, so both date views get it; the setLabel return
        // value is not needed because the local already holds the view.
        dateInputView.setLabel(input.getLabel());
        return dateInputView;
    }
    
    @Override
    public ParameterInputContracts.InputView<Boolean> createBooleanInput(Context context, BooleanParameter input, ParameterInputContracts.InputPresenter<? super ParameterInputContracts.InputView<Boolean>, Boolean, String> presenter) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(input, "input");
        Intrinsics.checkNotNullParameter(presenter, "presenter");
        CheckBoxInputView checkBoxInputView = new CheckBoxInputView(context, presenter);
        return checkBoxInputView.setLabel(input.getLabel());
    }
    
    @Override
    public StringInputContract.StringInputView createStringInput(Context context, TextField input, ParameterInputContracts.InputPresenter<? super ParameterInputContracts.InputView<String>, String, String> presenter) {
        StringInputContract.StringInputView stringInputView;
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(input, "input");
        Intrinsics.checkNotNullParameter(presenter, "presenter");
        String stereotype = input.getStereotype();
        String string = stereotype != null ? stereotype : "";
        // For example, stereotype "newPassword" gives RepeatInput, while null, "" or "password"
        // give SingleInput.
        if (Intrinsics.areEqual(string, "newPassword")) {
            RepeatInput repeatInput = new RepeatInput(context, presenter);
            stringInputView = repeatInput;
        } else {
            SingleInput singleInput = new SingleInput(context, presenter);
            // Only the single input gets the field's placeholder as a hint; RepeatInput is built
            // without one.
            singleInput.withHint(input.getPlaceholder());
            stringInputView = singleInput;
        }
        ((InputFieldView) stringInputView).setLabel(input.getLabel());
        return stringInputView;
    }
    
    /**
     * Holds no state or methods; it only backs the static Companion field.
     */
    public static final class Companion {

        public Companion(kotlin.jvm.internal.DefaultConstructorMarker marker) {
            // The marker argument is ignored and construction goes to the private no-argument
            // constructor.
            this();
        }
        
        private Companion() {
        }
        
    }
}
