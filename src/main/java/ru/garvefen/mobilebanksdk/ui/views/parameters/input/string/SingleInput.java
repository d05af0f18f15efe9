package ru.garvefen.mobilebanksdk.ui.views.parameters.input.string;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import java.util.List;

import app.support.k_2;

import d5.l_2;

import ru.garvefen.mobilebanksdk.AppResources;
import ru.garvefen.mobilebanksdk.ui.views.parameters.input.InputFieldView;
import ru.garvefen.mobilebanksdk.ui.views.parameters.input.ParameterInputContracts;
import ru.garvefen.mobilebanksdk.ui.views.parameters.transfer.LabelParameterView;
import ru.garvefen.mobilebanksdk.ui.views.parameters.transfer.ParameterView;
import ru.garvefen.mobilebanksdk.ui.views.parameters.validators.TextInputValidator;

/**
 * Plain single-line string input; the base for IconInput.
 */
public class SingleInput
        extends InputFieldView<StringInputContract.StringInputView, String, String>
        implements StringInputContract.StringInputView {

    public EditText editValue;

    public SingleInput(final Context context,
                       final ParameterInputContracts.InputPresenter<? super StringInputContract.StringInputView, String, String> inputPresenter)
    {
        super(context, inputPresenter);

        k_2.e(context, "context");
        k_2.e(inputPresenter, "presenter");

        // Must precede getEditValue, which depends on the field assigned during inflation.
        inflateViews();
        getEditValue().addTextChangedListener(new SingleValueWatcher(inputPresenter));
    }

    @Override
    public void applyValidator(final TextInputValidator textInputValidator)
    {
        k_2.e(textInputValidator, "validator");

        textInputValidator.attachTo(getEditValue());
    }

    /**
     * Overridden by subclasses, which then run it before their own constructor body.
     */
    public void inflateViews() {
        LayoutInflater.from(getContext()).inflate(AppResources.LayoutRes.input_single, this);
        View _findViewById = findViewById(AppResources.IdRes.edit_value);
        k_2.d(_findViewById, "findViewById(...)");
        setEditValue((EditText)_findViewById);
    }

    public final EditText getEditValue() {
        EditText editText = editValue;
        if(editText == null) {
            k_2.n("editValue");
        }
        return editText;
    }

    /**
     * Exactly one entry holding the title, the current text and the presenter id, shown as a label
     * view.
     */
    @Override
    public List<ParameterView.HumanValue> getHumanValues() {
        return l_2.b(new ParameterView.HumanValue(getTitle(), getValue(), getPresenter().getId(), LabelParameterView.class));
    }

    /**
     * Returns this for chaining.
     */
    public final SingleInput withHint(final String hintMessage) {
        getEditValue().setHint(hintMessage);
        return this;
    }

    @Override
    public String getValue() {
        return getEditValue().getText().toString();
    }

    /**
     * Unlike RepeatInput there is no second field to keep in sync.
     */
    @Override
    public void setValue(final String newValue) {
        getEditValue().setText(newValue);
    }

    public final void setEditValue(final EditText editText) {
        k_2.e(editText, "<set-?>");

        editValue = editText;
    }

}
