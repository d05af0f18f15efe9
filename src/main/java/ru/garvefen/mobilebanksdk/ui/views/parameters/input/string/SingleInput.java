/*
 * A one-field text input. The constructor inflates the layout through inflateViews, which
 * subclasses may override, and then attaches a watcher that clears the presenter's error on every
 * edit. Values are read and written directly through the EditText, and validators configure that
 * same EditText. getHumanValues reports the title and current text as a single display entry.
 */
package ru.garvefen.mobilebanksdk.ui.views.parameters.input.string;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

import kotlin.collections.CollectionsKt;

import ru.garvefen.mobilebanksdk.R;
import ru.garvefen.mobilebanksdk.ui.views.parameters.input.InputFieldView;
import ru.garvefen.mobilebanksdk.ui.views.parameters.input.ParameterInputContracts;
import ru.garvefen.mobilebanksdk.ui.views.parameters.transfer.LabelParameterView;
import ru.garvefen.mobilebanksdk.ui.views.parameters.transfer.ParameterView;
import ru.garvefen.mobilebanksdk.ui.views.parameters.validators.TextInputValidator;

public class SingleInput
        extends InputFieldView<StringInputContract.StringInputView, String, String>
        implements StringInputContract.StringInputView {

    public EditText editValue;

    public SingleInput(final Context context,
                       final ParameterInputContracts.InputPresenter<? super StringInputContract.StringInputView, String, String> inputPresenter)
    {
        super(context, inputPresenter);

        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(inputPresenter, "presenter");

        // Has to come before getEditValue, which throws until inflateViews has stored the
        // EditText.
        inflateViews();
        getEditValue().addTextChangedListener(new SingleValueWatcher(inputPresenter));
    }

    @Override
    public void applyValidator(final TextInputValidator textInputValidator)
    {
        Intrinsics.checkNotNullParameter(textInputValidator, "validator");

        textInputValidator.configureInput(getEditValue());
    }

    public void inflateViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.input_single, this);
        View _findViewById = findViewById(R.id.edit_value);
        Intrinsics.checkNotNullExpressionValue(_findViewById, "findViewById(...)");
        setEditValue((EditText)_findViewById);
    }

    public final EditText getEditValue() {
        EditText editText = editValue;
        if(editText == null) {
            Intrinsics.throwUninitializedPropertyAccessException("editValue");
        }
        return editText;
    }

    @Override
    public List<ParameterView.HumanValue> getHumanValues() {
        // Builds one entry from the title, the current text and the presenter's id, marked for
        // display by LabelParameterView. An empty field still yields an entry, with an empty
        // value.
        return CollectionsKt.listOf(new ParameterView.HumanValue(getTitle(), getValue(), getPresenter().getId(), LabelParameterView.class));
    }

    public final SingleInput withHint(final String hintMessage) {
        // A null hint clears any existing hint. The method returns this so calls can be chained.
        getEditValue().setHint(hintMessage);
        return this;
    }

    @Override
    public String getValue() {
        return getEditValue().getText().toString();
    }

    @Override
    public void setValue(final String newValue) {
        getEditValue().setText(newValue);
    }

    public final void setEditValue(final EditText editText) {
        Intrinsics.checkNotNullParameter(editText, "<set-?>");

        editValue = editText;
    }

}
