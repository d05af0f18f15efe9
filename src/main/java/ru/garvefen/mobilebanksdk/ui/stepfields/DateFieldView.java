/*
 * Builds a read-only display of a date field from the shared info layout. The stored value is
 * parsed by DateHelper. When that yields a date, it is formatted with the display format
 * DateTimeStepField derives from the spec's pattern; an unparseable or absent value leaves the
 * value line unset. The description line is hidden when it is null or empty.
 */
package ru.garvefen.mobilebanksdk.ui.stepfields;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import java.util.Date;

import ru.garvefen.mobilebanksdk.R;
import ru.garvefen.mobilebanksdk.helpers.DateHelper;
import ru.garvefen.mobilebanksdk.ui.views.CustomTextView;

import formfields.DateFieldSpec;

public class DateFieldView implements FieldView {

    private View view;

    public DateFieldView(Context context, DateFieldSpec model) {
        view = LayoutInflater.from(context).inflate(R.layout.step_field_info, null);
        CustomTextView title = (CustomTextView) view.findViewById(R.id.field_title);
        TextView value = (CustomTextView) view.findViewById(R.id.field_value);
        CustomTextView description = (CustomTextView) view.findViewById(R.id.field_description);

        title.setText(model.label);
        Date date = DateHelper.parseDate(model.value);
        if (date != null) {
            value.setText(DateTimeStepField.getDisplayFormat(model.pattern).format(date));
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
