/*
 * Lets the user choose a month and year for a parameter through a picker dialog, and keeps the
 * choice as a Date. When the view is built, the stored value is parsed with the parameter's
 * pattern and shown as MM/yyyy; tapping either the placeholder or the date text opens the picker.
 * A pick goes through onMonthYearPicked and setValue, which swaps placeholder and date visibility
 * and calls notifyChanged. getEditedValue formats the date back with the parameter's pattern, or
 * with MMyyyy if none is set.
 */
package ru.garvefen.mobilebanksdk.ui.views.parameters;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import ru.garvefen.mobilebanksdk.R;
import ru.garvefen.mobilebanksdk.dto.item.ItemParam;
import ru.garvefen.mobilebanksdk.fragments.dialogs.MonthYearPickerFragment;
import ru.garvefen.mobilebanksdk.helpers.DateHelper;
import ru.garvefen.mobilebanksdk.ui.views.CustomTextView;

public class MonthYearParameterView extends ParameterView {
    /**
     * Null means nothing is chosen; this is the only thing isValid checks.
     */
    private Date selectedDate;
    private final String tag = "MonthYearParameter";
    private final String displayPattern = "MM/yyyy";
    private final String defaultPattern = "MMyyyy";
    private CustomTextView placeholderView;
    private CustomTextView dateTextView;

    public MonthYearParameterView(Context context, ItemParam parameter, boolean isDoc) {
        super(context, parameter, null, null, isDoc);
    }

    /**
     * Returns Calendar's zero-based month, so January is 0, or -1 for a null date.
     */
    private int getMonth(Date date) {
        if (date == null) {
            return -1;
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        return calendar.get(Calendar.MONTH);
    }

    private int getYear(Date date) {
        if (date == null) {
            return -1;
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        return calendar.get(Calendar.YEAR);
    }

    private void onPlaceholderClick(View view) {
        showDatePicker();
    }

    private void onDateClick(View view) {
        showDatePicker();
    }

    private void showDatePicker() {
        // The picker is shown through an Activity's fragment manager, so with any other context
        // the tap does nothing.
        if (!(getContext() instanceof Activity)) {
            return;
        }

        int currentYear = getYear(new Date());
        // Offered years run from 50 before to 50 after the current year.
        MonthYearPickerFragment pickerFragment =
            MonthYearPickerFragment.newInstance(currentYear - 50, currentYear + 50);

        if (selectedDate != null) {
            // The picker's months start at 1, Calendar's at 0.
            pickerFragment.setYearMonth(getYear(selectedDate), getMonth(selectedDate) + 1);
        }
        pickerFragment.setListener((year, month) -> this.onMonthYearPicked(year, month));
        pickerFragment.show(((Activity)getContext()).getFragmentManager(), null);
    }

    private void onMonthYearPicked(int year, int month) {
        Calendar calendar = Calendar.getInstance();
        // Converts the picker's one-based month back to Calendar's zero-based one, so month 3
        // becomes 2 (March), and fixes the day to the first; the time of day stays that of the
        // current moment.
        calendar.set(year, month-1,1);
        setValue(calendar.getTime());
    }

    private void setValue(Date date) {
        selectedDate = date;

        // A null date, such as when DateHelper returns null for the stored value, shows the
        // placeholder instead.
        if (selectedDate != null) {
            DateFormat dateFormat = new SimpleDateFormat(displayPattern, Locale.getDefault());
            dateTextView.setVisibility(VISIBLE);
            placeholderView.setVisibility(GONE);
            dateTextView.setText(dateFormat.format(selectedDate));
        } else {
            placeholderView.setVisibility(VISIBLE);
            dateTextView.setVisibility(GONE);
        }
        // Listeners are notified on every call, including the initial one from initView.
        notifyChanged();
    }

    @Override
    protected void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_parameter_month_year, this);

        placeholderView = findViewById(R.id.parameter_placeholder);
        dateTextView = findViewById(R.id.parameter_date);

        setValue(DateHelper.parseDate(getParameter().getValue(), getParameter().getPattern()));

        placeholderView.setOnClickListener(this::onPlaceholderClick);
        dateTextView.setOnClickListener(this::onDateClick);
    }

    @Override
    protected void loadInitialValue() {
        // selectedDate is assigned before the base implementation is called.
        selectedDate = DateHelper.parseDate(getParameter().getValue(), getParameter().getPattern());
        super.loadInitialValue();
    }

    @Override
    public boolean isValid() {
        return selectedDate != null;
    }

    @Override
    public String getEditedValue() {
        if (!isValid()) {
            return null;
        }

        // The stored format follows the parameter's pattern; with the default, March of year Y is
        // written as 03 followed by the four digits of Y.
        String pattern = defaultPattern;
        if (!TextUtils.isEmpty(getParameter().getPattern())) {
            pattern = getParameter().getPattern();
        }

        DateFormat dateFormat = new SimpleDateFormat(pattern, Locale.getDefault());
        return dateFormat.format(selectedDate);
    }

    @Override
    public String getUserRepresentationValue() {
        if (selectedDate == null) {
            return null;
        }
        // Display always uses MM/yyyy, whatever the parameter's pattern is.
        DateFormat dateFormat = new SimpleDateFormat(displayPattern, Locale.getDefault());

        return dateFormat.format(selectedDate);
    }
}
