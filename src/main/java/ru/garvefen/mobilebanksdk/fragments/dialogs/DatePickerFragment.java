/*
 * Wraps a platform DatePickerDialog that opens on selectedDate, or on today if none is set.
 * Optional minimum and maximum bounds in epoch milliseconds travel in the arguments bundle. The
 * selected date and listener are plain fields read only in onCreateDialog, so they must be set
 * before showing, and a fragment the framework recreates starts without them.
 */
package ru.garvefen.mobilebanksdk.fragments.dialogs;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;

import java.util.Calendar;
import java.util.Date;

public class DatePickerFragment extends DialogFragment {
    public static final String MIN_DATE_KEY = "EXTRA_KEY_MIN_DATE";
    public static final String MAX_DATE_KEY = "EXTRA_KEY_MAX_DATE";
    private Date selectedDate;
    private DatePickerDialog.OnDateSetListener dateSetListener;

    /**
     * A null bound is left out of the bundle, so onCreateDialog's default of 0 treats it as unset.
     */
    public static DatePickerFragment newInstance(Long minDate, Long maxDate) {
        DatePickerFragment fragment = new DatePickerFragment();
        Bundle args = new Bundle();
        if (minDate != null) {
            args.putLong(MIN_DATE_KEY, minDate);
        }
        if (maxDate != null) {
            args.putLong(MAX_DATE_KEY, maxDate);
        }
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Calendar c = Calendar.getInstance();
        if (selectedDate != null) {
            c.setTime(selectedDate);
        }
        int year = c.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based, the same convention DatePickerDialog takes.
        int month = c.get(Calendar.MONTH);
        int day = c.get(Calendar.DAY_OF_MONTH);

        DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(), dateSetListener, year, month, day);
        if (getArguments() == null) {
            return datePickerDialog;
        }
        long minDate = getArguments().getLong(MIN_DATE_KEY, 0);
        // 0 doubles as "no bound", so a bound of exactly 0 ms is ignored.
        if (minDate != 0){
            datePickerDialog.getDatePicker().setMinDate(minDate);
        }
        long maxDate = getArguments().getLong(MAX_DATE_KEY, 0);
        if (maxDate != 0){
            datePickerDialog.getDatePicker().setMaxDate(maxDate);
        }
        return datePickerDialog;
    }

    public void setSelectedDate(Date selectedDate) {
        this.selectedDate = selectedDate;
    }

    public void setDateSetListener(DatePickerDialog.OnDateSetListener dateSetListener) {
        this.dateSetListener = dateSetListener;
    }
}
