/*
 * A text input that asks for the same value twice. The constructor inflates two EditTexts through
 * the overridable inflateViews and attaches a watcher to each one that clears the presenter's
 * error on any edit. validate compares the two texts and sets a mismatch error when they differ.
 * The first field alone is the reported value and the only one that validators configure, while
 * setValue writes to both fields.
 */
package ru.garvefen.mobilebanksdk.ui.views.parameters.input.string;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;

import ru.garvefen.mobilebanksdk.R;
import ru.garvefen.mobilebanksdk.ui.views.parameters.input.InputFieldView;
import ru.garvefen.mobilebanksdk.ui.views.parameters.input.ParameterInputContracts;
import ru.garvefen.mobilebanksdk.ui.views.parameters.transfer.ParameterView;
import ru.garvefen.mobilebanksdk.ui.views.parameters.validators.TextInputValidator;

import kotlin.collections.CollectionsKt;

public class RepeatInput
        extends InputFieldView<StringInputContract.StringInputView, String, String>
        implements StringInputContract.StringInputView {

    public EditText editValue;
    public EditText editValueRepeat;

    public RepeatInput(final Context context,
                       final ParameterInputContracts.InputPresenter<? super StringInputContract.StringInputView, String, String> inputPresenter)
    {
        super(context, inputPresenter);

        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(inputPresenter, "presenter");

        // Must run before the watchers are attached, because getEditValue and getEditValueRepeat
        // throw until inflateViews has set both fields. A subclass override also runs here, before
        // that subclass's own constructor body.
        inflateViews();
        getEditValue().addTextChangedListener(new FirstValueWatcher(inputPresenter));
        getEditValueRepeat().addTextChangedListener(new RepeatValueWatcher(inputPresenter));
    }

    @Override
    public boolean validate()
    {
        // both fields must hold the same text
        boolean res = Intrinsics.areEqual(getEditValue().getText().toString(), getEditValueRepeat().getText().toString());

        // The comparison is exact with no trimming, so "abc" and "abc " count as a mismatch. A
        // match returns true without calling setValidationError.
        if(!res)
            setValidationError(getResources().getString(R.string.error_values_mismatch));

        return res;
    }

    public void inflateViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.input_repeat, this);
        View _findViewById1 = findViewById(R.id.edit_value);
        Intrinsics.checkNotNullExpressionValue(_findViewById1, "findViewById(...)");
        setEditValue((EditText)_findViewById1);
        View _findViewById2 = findViewById(R.id.edit_value_repeat);
        Intrinsics.checkNotNullExpressionValue(_findViewById2, "findViewById(...)");
        setEditValueRepeat((EditText)_findViewById2);
    }

    @Override
    public void applyValidator(final TextInputValidator textInputValidator)
    {
        Intrinsics.checkNotNullParameter(textInputValidator, "validator");

       // Only the first field is configured, so whatever configureInput sets up does not apply to
       // the repeat field.
       textInputValidator.configureInput(getEditValue());
    }

    public final EditText getEditValue() {
        EditText editText = editValue;
        if(editText == null) {
            Intrinsics.throwUninitializedPropertyAccessException("editValue");
        }
        return editText;
    }

    public final EditText getEditValueRepeat() {
        EditText editText = editValueRepeat;
        if(editText == null) {
            Intrinsics.throwUninitializedPropertyAccessException("editValueRepeat");
        }
        return editText;
    }

    @Override
    public List<ParameterView.HumanValue> getHumanValues() {
        // Returns an empty list, so this input adds no human-readable entry, unlike SingleInput.
        return CollectionsKt.emptyList();
    }

    @Override
    public String getValue() {
        return getEditValue().getText().toString();
    }

    @Override
    public void setValue(final String newValue) {
        getEditValue().setText(newValue);
        // Both fields get the same text, so a restored value passes validate.
        getEditValueRepeat().setText(newValue);
    }

    public final void setEditValue(final EditText editText) {
        Intrinsics.checkNotNullParameter(editText, "<set-?>");

        editValue = editText;
    }

    public final void setEditValueRepeat(final EditText editText) {
        Intrinsics.checkNotNullParameter(editText, "<set-?>");

        editValueRepeat = editText;
    }

}
