package ru.garvefen.mobilebanksdk.ui.views.parameters.input.date;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import java.util.Date;

import app.support.k_2;

import ru.garvefen.mobilebanksdk.AppResources;
import ru.garvefen.mobilebanksdk.ui.views.CustomTextView;
import ru.garvefen.mobilebanksdk.ui.views.parameters.input.ParameterInputContracts;

public final class PatternDateInputView extends DateInputView {
    public PatternDateInputView(Context context, ParameterInputContracts.InputPresenter<? super ParameterInputContracts.InputView<Date>, Date, String> presenter, String pattern) {
        super(context, presenter, pattern);
        k_2.e(context, "context");
        k_2.e(presenter, "presenter");
        k_2.e(pattern, "pattern");
    }

    /**
     * Replaces the parent's layout entirely. It binds a label view and a value text view through
     * the parent's setters, not an edit field.
     */
    @Override
    public void initViews() {
        LayoutInflater.from(getContext()).inflate(AppResources.LayoutRes.patternDateInput, this);
        View findViewById = findViewById(AppResources.IdRes.tvParamLabel);
        k_2.d(findViewById, "findViewById(...)");
        setViewValueCap((CustomTextView) findViewById);
        View findViewById2 = findViewById(AppResources.IdRes.tvParamValue);
        k_2.d(findViewById2, "findViewById(...)");
        setTextValue((CustomTextView) findViewById2);
    }
}
