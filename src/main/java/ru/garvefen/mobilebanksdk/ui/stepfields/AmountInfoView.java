/*
 * Builds a read-only display of an amount field from the shared info layout: the title comes from
 * the label, the value line shows the amount followed by a currency name resolved through
 * AmountFormatter, and the description line is hidden when the description is null or empty. The
 * view is inflated once in the constructor, and getView returns that same instance.
 */
package ru.garvefen.mobilebanksdk.ui.stepfields;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import ru.garvefen.mobilebanksdk.R;
import ru.garvefen.mobilebanksdk.helpers.AmountFormatter;
import ru.garvefen.mobilebanksdk.ui.views.CustomTextView;

import formfields.AmountFieldSpec;

public class AmountInfoView implements FieldView {

    private View view;

    public AmountInfoView(Context context, AmountFieldSpec model) {
        // Inflated with a null parent, so whoever calls getView attaches the returned view itself.
        view = LayoutInflater.from(context).inflate(R.layout.step_field_info, null);
        CustomTextView title = (CustomTextView) view.findViewById(R.id.field_title);
        TextView value = (CustomTextView) view.findViewById(R.id.field_value);
        CustomTextView description = (CustomTextView) view.findViewById(R.id.field_description);

        title.setText(model.label);
        if (model.value != null) {
            value.setText(String.format("%s %s", model.value.amount,
                    AmountFormatter.currencyName(context, model.value.currency)));
        }
        if (model.description == null || model.description.isEmpty()) {
            description.setVisibility(View.GONE);
        } else {
            description.setText(model.description);
        }
    }

    @Override
    public View getView() {
        return view;
    }
}
