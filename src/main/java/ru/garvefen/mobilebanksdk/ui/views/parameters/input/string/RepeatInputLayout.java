/*
 * The same double-entry input as its parent, but inflated from a different layout. Only
 * inflateViews changes, and the parent constructor calls it before attaching the watchers.
 */
package ru.garvefen.mobilebanksdk.ui.views.parameters.input.string;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import kotlin.jvm.internal.Intrinsics;

import ru.garvefen.mobilebanksdk.R;
import ru.garvefen.mobilebanksdk.ui.views.parameters.input.ParameterInputContracts;

public final class RepeatInputLayout
        extends RepeatInput {

    public RepeatInputLayout(final Context context,
                             final ParameterInputContracts.InputPresenter<? super StringInputContract.StringInputView, String, String> inputPresenter)
    {
        super(context, inputPresenter);

        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(inputPresenter, "presenter");
    }

    @Override
    public void inflateViews() {
        // This layout must still hold views with ids edit_value and edit_value_repeat, or the null
        // checks below throw.
        LayoutInflater.from(getContext()).inflate(R.layout.input_repeat_layout, this);

        View _findViewById1 = findViewById(R.id.edit_value);
        Intrinsics.checkNotNullExpressionValue(_findViewById1, "findViewById(...)");
        setEditValue((EditText)_findViewById1);

        View _findViewById2 = findViewById(R.id.edit_value_repeat);
        Intrinsics.checkNotNullExpressionValue(_findViewById2, "findViewById(...)");
        setEditValueRepeat((EditText)_findViewById2);
    }
}
