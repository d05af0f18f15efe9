package ru.garvefen.mobilebanksdk.ui.views.parameters.input.string;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import app.support.k_2;

import ru.garvefen.mobilebanksdk.AppResources;
import ru.garvefen.mobilebanksdk.ui.views.parameters.input.ParameterInputContracts;

/**
 * Variant of RepeatInput that only swaps the inflated layout; the two field ids must match the
 * ones RepeatInput reads.
 */
public final class RepeatInputLayout
        extends RepeatInput {

    public RepeatInputLayout(final Context context,
                             final ParameterInputContracts.InputPresenter<? super StringInputContract.StringInputView, String, String> inputPresenter)
    {
        super(context, inputPresenter);

        k_2.e(context, "context");
        k_2.e(inputPresenter, "presenter");
    }

    /**
     * Runs from the RepeatInput constructor before this class's constructor body, so it must not
     * rely on any field of this class.
     */
    @Override
    public void inflateViews() {
        LayoutInflater.from(getContext()).inflate(AppResources.LayoutRes.input_repeat_layout, this);

        View _findViewById1 = findViewById(AppResources.IdRes.edit_value);
        k_2.d(_findViewById1, "findViewById(...)");
        setEditValue((EditText)_findViewById1);

        View _findViewById2 = findViewById(AppResources.IdRes.edit_value_repeat);
        k_2.d(_findViewById2, "findViewById(...)");
        setEditValueRepeat((EditText)_findViewById2);
    }
}
