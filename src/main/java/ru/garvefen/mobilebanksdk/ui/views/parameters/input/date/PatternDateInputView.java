/*
 * Date input variant that changes only the layout: initViews inflates patternDateInput and binds a
 * label view and a value view through DateInputView's setters. The pattern is passed on unchanged
 * to DateInputView.
 */
package ru.garvefen.mobilebanksdk.ui.views.parameters.input.date;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import java.util.Date;

import kotlin.jvm.internal.Intrinsics;

import ru.garvefen.mobilebanksdk.R;
import ru.garvefen.mobilebanksdk.ui.views.CustomTextView;
import ru.garvefen.mobilebanksdk.ui.views.parameters.input.ParameterInputContracts;

public final class PatternDateInputView extends DateInputView {
    public PatternDateInputView(Context context, ParameterInputContracts.InputPresenter<? super ParameterInputContracts.InputView<Date>, Date, String> presenter, String pattern) {
        super(context, presenter, pattern);
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(presenter, "presenter");
        Intrinsics.checkNotNullParameter(pattern, "pattern");
    }

    @Override
    public void initViews() {
        // Both lookups come from the layout just inflated, so patternDateInput must contain views
        // with the ids tvParamLabel and tvParamValue, and both must be CustomTextView instances.
        LayoutInflater.from(getContext()).inflate(R.layout.patternDateInput, this);
        View findViewById = findViewById(R.id.tvParamLabel);
        Intrinsics.checkNotNullExpressionValue(findViewById, "findViewById(...)");
        setViewValueCap((CustomTextView) findViewById);
        View findViewById2 = findViewById(R.id.tvParamValue);
        Intrinsics.checkNotNullExpressionValue(findViewById2, "findViewById(...)");
        setTextValue((CustomTextView) findViewById2);
    }
}
