package ru.garvefen.mobilebanksdk.ui.views.parameters.input.booleans;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;

import app.support.k_2;

import ru.garvefen.mobilebanksdk.AppResources;
import ru.garvefen.mobilebanksdk.ui.views.parameters.input.ParameterInputContracts;

/**
 * Behaves like CheckBoxInputView but inflates the compact layout. That layout must still hold a
 * CheckBox with IdRes.check.
 */
public final class CompactCheckBoxInputView extends CheckBoxInputView {

    public CompactCheckBoxInputView(
        final Context context,
        final ParameterInputContracts.InputPresenter<? super ParameterInputContracts.InputView<Boolean>, Boolean, String> presenter
    ) {
        super(context, presenter);
        k_2.e(context, "context");
        k_2.e(presenter, "presenter");
    }

    @Override
    public void initView() {
        LayoutInflater.from(getContext()).inflate(AppResources.LayoutRes.compactCheckBoxInput, this);
        View findViewById = findViewById(AppResources.IdRes.check);
        k_2.d(findViewById, "findViewById(...)");
        setCheck((CheckBox) findViewById);
    }
}
