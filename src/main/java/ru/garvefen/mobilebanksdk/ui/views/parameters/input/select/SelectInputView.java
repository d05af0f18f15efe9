/*
 * Spinner-backed select input that differs from SpinnerInputView only in inflating the selectInput
 * layout. Its initViews is called from the parent constructor and must bind the spinner before the
 * parent attaches the adapter.
 */
package ru.garvefen.mobilebanksdk.ui.views.parameters.input.select;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Spinner;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

import ru.garvefen.mobilebanksdk.R;
import ru.garvefen.mobilebanksdk.dto.item.KeyValueItem;
import ru.garvefen.mobilebanksdk.ui.views.parameters.input.ParameterInputContracts;

public final class SelectInputView extends SpinnerInputView {
    public SelectInputView(Context context, ParameterInputContracts.InputPresenter<? super ParameterInputContracts.InputView<Object>, Object, String> presenter, List<? extends KeyValueItem> list, String emptyLabel) {
        super(context, presenter, list, emptyLabel);
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(presenter, "presenter");
        Intrinsics.checkNotNullParameter(list, "list");
    }

    @Override
    public void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.selectInput, this);
        View findViewById = findViewById(R.id.spParamValue);
        Intrinsics.checkNotNullExpressionValue(findViewById, "findViewById(...)");
        setSpinner((Spinner) findViewById);
    }
}
