/*
 * Builds a read-only display of a plain value field from the shared info layout. The title comes
 * from the label and the value text is copied directly from the spec, while the description line
 * is hidden when null or empty. The view is inflated once with no parent and returned unchanged by
 * getView.
 */
package ru.garvefen.mobilebanksdk.ui.stepfields;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import ru.garvefen.mobilebanksdk.R;
import ru.garvefen.mobilebanksdk.ui.views.CustomTextView;

import formfields.FormValueField;

public class TextInfoView implements FieldView {

    private View view;

    public TextInfoView(Context context, FormValueField model) {
        view = LayoutInflater.from(context).inflate(R.layout.step_field_info, null);
        CustomTextView title = (CustomTextView) view.findViewById(R.id.field_title);
        TextView value = (CustomTextView) view.findViewById(R.id.field_value);
        CustomTextView description = (CustomTextView) view.findViewById(R.id.field_description);

        title.setText(model.label);
        value.setText(model.value);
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
