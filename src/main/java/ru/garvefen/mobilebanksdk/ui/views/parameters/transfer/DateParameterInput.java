/*
 * Date input, or date-and-time input, for a form parameter. Tapping the placeholder or the value
 * opens a DatePickerFragment. onDateSet either stores the date at once or, when the pattern has a
 * time part, keeps the Calendar and opens a TimePickerFragment whose onTimeSet completes it. The
 * pattern given at construction parses and writes the submitted string in Locale.US, while a
 * device-locale format is used for display. setValue is the one place that stores the date, swaps
 * the placeholder and value views and revalidates.
 */
package ru.garvefen.mobilebanksdk.ui.views.parameters.transfer;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TimePicker;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import ru.garvefen.mobilebanksdk.R;
import ru.garvefen.mobilebanksdk.fragments.dialogs.DatePickerFragment;
import ru.garvefen.mobilebanksdk.fragments.dialogs.TimePickerFragment;
import ru.garvefen.mobilebanksdk.helpers.DateHelper;
import ru.garvefen.mobilebanksdk.ui.views.CustomTextView;
import ru.garvefen.mobilebanksdk.ui.views.parameters.validators.Validator;

import androidx.collection.ArrayMap;

import app.strings.StringUtils;

/**
 * Implements both picker listener interfaces so that the picker fragments call back into this
 * view.
 */
@Deprecated
public class DateParameterInput extends ParameterErrorView<Validator<Object>> implements DatePickerDialog.OnDateSetListener, TimePickerDialog.OnTimeSetListener {
    private final String tag = "DateParameterInput";
    /**
     * Used for display only; parser below handles the submitted string.
     */
    private final DateFormat formatter;
    private final DateFormat parser;
    private String key;
    private Parameter.ValueChangeListener valueListener;
    private CustomTextView placeholderView;
    private CustomTextView dateView;
    private Date date;
    private List<Validator<Object>> validators;
    /**
     * Derived from the pattern; it decides whether a time picker follows the date picker.
     */
    private boolean withTime;
    /**
     * Holds the day chosen in the first step until onTimeSet adds the hour and minute.
     */
    private Calendar calendar;
    /**
     * Kept so that a second time picker is not opened while one is still added.
     */
    private TimePickerFragment timeDialog;

    public DateParameterInput(Context context, int titleId, String key) {
        // Uses a date-only day.month.year default pattern.
        this(context, StringUtils.getString(context, titleId), key, "dd.MM.yyyy");
    }

    public DateParameterInput(Context context, String title, String key, String pattern) {
        super(context, title, key);
        this.key = key;
        // Locale.US keeps the stored string independent of the device language, so getValues and
        // restoreValues round-trip.
        parser = new SimpleDateFormat(pattern, Locale.US);
        withTime = DateHelper.isTimePattern(pattern);
        // Display uses the device locale: a MEDIUM date, plus a SHORT time when withTime is set.
        formatter = withTime ? DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.SHORT, Locale.getDefault())
                : DateFormat.getDateInstance(DateFormat.MEDIUM, Locale.getDefault());
        initViews();
    }

    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.parameter_date_input, container);
        placeholderView = (CustomTextView) this.findViewById(R.id.placeholder_text);
        dateView = (CustomTextView) this.findViewById(R.id.value_text);
        placeholderView.setOnClickListener(this::onPlaceholderClick);
        dateView.setOnClickListener(this::onDateClick);
    }

    private void onPlaceholderClick(View ignored) {
        showDatePicker();
    }

    private void onDateClick(View ignored) {
        showDatePicker();
    }

    private void showDatePicker() {
        // The pickers need an Activity's FragmentManager; with any other context a tap does
        // nothing.
        if (!(getContext() instanceof Activity)) {
            return;
        }
        DatePickerFragment datePicker = new DatePickerFragment();
        datePicker.setDateSetListener(this);
        // Preselects the current date, which is null when nothing has been chosen yet.
        datePicker.setSelectedDate(date);
        datePicker.show(((Activity) getContext()).getFragmentManager(), null);
    }


    private void setValue(Date date) {
        this.date = date;

        if (date != null) {
            dateView.setVisibility(VISIBLE);
            placeholderView.setVisibility(GONE);
            dateView.setText(formatter.format(this.date));
        } else {
            placeholderView.setVisibility(VISIBLE);
            dateView.setVisibility(GONE);
        }

        validate();
    }

    @Override
    public void setOnValueChangeListener(Parameter.ValueChangeListener listener) {
        valueListener = listener;
    }

    private void showTimePicker() {
        if (!(getContext() instanceof Activity)) {
            return;
        }

        // Skips the call if a time dialog is already showing, for example after the date was set
        // twice in a row.
        if (timeDialog != null && timeDialog.isAdded()) {
            return;
        }

        timeDialog = new TimePickerFragment();
        timeDialog.setListener(this);
        timeDialog.setDate(date);
        timeDialog.show(((Activity) getContext()).getFragmentManager(), null);
    }


    @Override
    public boolean validate() {
        // The validators receive the Date, which is null while unset.
        final String error = ParameterLayout2.collectErrors(getContext(), validators, this.date);

        setError(error);

        return error == null;
    }

    @Override
    public Parameter<Validator<Object>> addValidator(Validator<Object> validator) {
        if (validators == null) {
            validators = new ArrayList<>(3);
        }

        validators.add(validator);

        return this;
    }

    @Override
    public void restoreValues(Map<String, String> values) {
        final String value = values.get(key);

        // A missing key leaves the current date unchanged.
        if (value == null) {
            return;
        }

        Date parsedDate = null;

        try {
            // A value that does not match the pattern throws, and the current date is kept.
            parsedDate = parser.parse(value);
        } catch (ParseException ignored) {
            // Unparseable values are ignored.
        }

        if (parsedDate != null) {
            setValue(parsedDate);
        }
    }

    @Override
    public List<ParameterView.HumanValue> getHumanValues() {
        // With no date, no display row is produced at all.
        if (date == null) {
            return Collections.emptyList();
        }

        final String formattedDate = formatter.format(date);
        // The string is already formatted, so a plain LabelParameterView can show it.
        final ParameterView.HumanValue value = new ParameterView.HumanValue(getTitle(), formattedDate, key, LabelParameterView.class);
        return Collections.singletonList(value);
    }

    @Override
    public Map<String, String> getValues() {
        final Map<String, String> map = new ArrayMap<>(1);

        if (date == null) {
            return map;
        }

        // Written in the same pattern that restoreValues parses.
        map.put(key, parser.format(date));
        return map;
    }

    @Override
    public void onDateSet(DatePicker datePicker, int year, int month, int day) {
        // getInstance starts at the current moment and set changes only the date, so in date-only
        // mode the time of the selection stays in the Date; the month is zero-based, as DatePicker
        // supplies it.
        calendar = Calendar.getInstance();
        calendar.set(year, month, day);

        if (withTime) {
            // No listener call here; onTimeSet makes it once the time has been picked.
            showTimePicker();
        } else {
            setValue(calendar.getTime());

            if (valueListener != null) {
                valueListener.onValueChanged(this);
            }
        }
    }

    @Override
    public void onTimeSet(TimePicker timePicker, int hour, int minute) {
        // Cleared so that the next date choice can open a new time picker.
        timeDialog = null;
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, minute);
        // Clears the seconds and milliseconds left from getInstance, so the value is exactly the
        // chosen minute.
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        setValue(calendar.getTime());

        if (valueListener != null) {
            valueListener.onValueChanged(this);
        }
    }
}
