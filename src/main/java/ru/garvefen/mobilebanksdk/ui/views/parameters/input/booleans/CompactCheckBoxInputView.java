/*
 * Checkbox input that behaves like CheckBoxInputView but inflates a compact layout. Only the
 * layout differs; the value, label and error-clearing behaviour are inherited unchanged.
 */
package ru.garvefen.mobilebanksdk.ui.views.parameters.input.booleans;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;

import kotlin.jvm.internal.Intrinsics;

import ru.garvefen.mobilebanksdk.R;
import ru.garvefen.mobilebanksdk.ui.views.parameters.input.ParameterInputContracts;

public final class CompactCheckBoxInputView extends CheckBoxInputView {

    public CompactCheckBoxInputView(
        final Context context,
        final ParameterInputContracts.InputPresenter<? super ParameterInputContracts.InputView<Boolean>, Boolean, String> presenter
    ) {
        super(context, presenter);
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(presenter, "presenter");
    }

    @Override
    public void initView() {
        // Runs inside the CheckBoxInputView constructor, before this class's constructor body, so
        // it uses only the context; the compact layout must contain a CheckBox with id check.
        LayoutInflater.from(getContext()).inflate(R.layout.compactCheckBoxInput, this);
        View findViewById = findViewById(R.id.check);
        Intrinsics.checkNotNullExpressionValue(findViewById, "findViewById(...)");
        setCheck((CheckBox) findViewById);
    }
}
