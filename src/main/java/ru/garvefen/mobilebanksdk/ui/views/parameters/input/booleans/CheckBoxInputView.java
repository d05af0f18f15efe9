/*
 * Checkbox input for boolean parameters. The constructor inflates the layout through the
 * overridable initView, then listens for toggles so that any change clears the presenter's error.
 * The checkbox text serves as the label, its checked state is the value, and both are reported as
 * one human-readable entry.
 */
package ru.garvefen.mobilebanksdk.ui.views.parameters.input.booleans;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import kotlin.collections.CollectionsKt;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

import ru.garvefen.mobilebanksdk.R;
import ru.garvefen.mobilebanksdk.ui.views.parameters.input.InputFieldView;
import ru.garvefen.mobilebanksdk.ui.views.parameters.input.ParameterInputContracts;
import ru.garvefen.mobilebanksdk.ui.views.parameters.transfer.LabelParameterView;
import ru.garvefen.mobilebanksdk.ui.views.parameters.transfer.ParameterView;

public class CheckBoxInputView extends InputFieldView<ParameterInputContracts.InputView<Boolean>, Boolean, String> {

    public CheckBox checkBox;

    public CheckBoxInputView(final Context context, final ParameterInputContracts.InputPresenter<? super ParameterInputContracts.InputView<Boolean>, Boolean, String> presenter) {
        super(context, presenter);
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(presenter, "presenter");
        // Must come before the listener line, because getCheck throws until initView has stored
        // the checkbox.
        initView();
        getCheck().setOnCheckedChangeListener((button, checked) -> onCheckedChanged(presenter, button, checked));
    }

    private static final void onCheckedChanged(final ParameterInputContracts.InputPresenter presenter, final CompoundButton button, final boolean checked) {
        Intrinsics.checkNotNullParameter(presenter, "$presenter");
        // Any toggle, on or off, clears the presenter's error; the button and new state are not
        // used.
        presenter.clearError();
    }

    @Override
    public InputFieldView<ParameterInputContracts.InputView<Boolean>, Boolean, String> setLabel(String label) {
        // The label goes onto the checkbox text instead of the title view, so the title container
        // stays hidden and getTitle stays null.
        getCheck().setText(label);
        return this;
    }

    public final CheckBox getCheck() {
        final CheckBox checkBox = this.checkBox;
        if (checkBox != null) {
            return checkBox;
        }
        // Throws UninitializedPropertyAccessException when initView has not yet set the checkbox.
        Intrinsics.throwUninitializedPropertyAccessException("check");
        return null;
    }

    @Override
    public List<ParameterView.HumanValue> getHumanValues() {
        // Reports the checkbox text as the label and "true" or "false" as the value, under the
        // presenter's id and tagged with LabelParameterView.
        ParameterView.HumanValue value = new ParameterView.HumanValue(getCheck().getText().toString(), String.valueOf(getCheck().isChecked()), getPresenter().getId(), LabelParameterView.class);
        return CollectionsKt.listOf(value);
    }

    /**
     * Called from the constructor, so an override runs before a subclass's own constructor body
     * and must set the checkbox with setCheck.
     */
    public void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.checkBoxInput, this);
        View findViewById = findViewById(R.id.check);
        Intrinsics.checkNotNullExpressionValue(findViewById, "findViewById(...)");
        setCheck((CheckBox) findViewById);
    }

    @Override
    public Boolean getValue() {
        return getCheck().isChecked();
    }

    @Override
    public void setValue(Boolean value) {
        // A null value unchecks the box, so getValue then returns false rather than null.
        getCheck().setChecked(value != null ? (boolean) value : false);
    }

    public final void setCheck(final CheckBox checkBox) {
        Intrinsics.checkNotNullParameter(checkBox, "<set-?>");
        this.checkBox = checkBox;
    }
}
