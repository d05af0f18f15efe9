/*
 * Shows a date parameter as a tappable TextView that opens the platform date picker. The base
 * constructor runs initView, which parses the stored value into selectedDate. Once the view is
 * attached, applySelectable installs the click handler, but only for an editable parameter. Every
 * change goes through setValue, which updates the field, the shown text and the change listener
 * together.
 */
package ru.garvefen.mobilebanksdk.ui.views.parameters;

import android.app.DatePickerDialog;
import android.content.Context;
import android.text.TextUtils;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import ru.garvefen.mobilebanksdk.dto.item.ItemParam;
import ru.garvefen.mobilebanksdk.helpers.DateHelper;

/**
 * Date parameter chosen in a date picker; the value is written with the parameter's pattern.
 */
public class DateParameterView extends ParameterView {
    private TextView dateView;
    private Date selectedDate;

    public DateParameterView(Context context, ItemParam parameter, boolean editable) {
        super(context, parameter, null, null, editable);
    }

    private String format(Date date) {
        String pattern = getParameter().getPattern();
        // An empty or null pattern falls back to day, month and four-digit year separated by dots.
        return new SimpleDateFormat(TextUtils.isEmpty(pattern) ? "dd.MM.yyyy" : pattern, Locale.getDefault()).format(date);
    }

    private void setValue(Date date) {
        selectedDate = date;
        dateView.setText(date != null ? format(date) : null);
        // When called from initView this finds no listener yet, because initView runs inside the
        // base constructor before any listener can be set.
        notifyChanged();
    }

    @Override
    protected void initView() {
        dateView = new TextView(getContext());
        dateView.setHint(getParameter().getName());
        addView(dateView);
        // If parsing yields null, selectedDate stays null, the text is cleared and isValid is
        // false until a date is picked.
        setValue(DateHelper.parseDate(getParameter().getValue(), getParameter().getPattern()));
    }

    @Override
    protected void applySelectable() {
        dateView.setOnClickListener(v -> {
            // The picker opens on the current selection, or on the current day when nothing is
            // chosen yet.
            Calendar calendar = Calendar.getInstance();
            if (selectedDate != null) {
                calendar.setTime(selectedDate);
            }
            new DatePickerDialog(getContext(), (picker, year, month, day) -> {
                // The month is zero-based both from the picker and in Calendar.set, so it passes
                // through unchanged; the time of day is kept from the calendar.
                calendar.set(year, month, day);
                setValue(calendar.getTime());
            }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show();
        });
    }

    @Override
    public boolean isValid() {
        return selectedDate != null;
    }

    @Override
    public String getEditedValue() {
        // With no selection the raw stored value is returned as it is, not reformatted with the
        // pattern.
        return selectedDate != null ? format(selectedDate) : getParameter().getValue();
    }

    @Override
    public String getUserRepresentationValue() {
        return getEditedValue();
    }
}
