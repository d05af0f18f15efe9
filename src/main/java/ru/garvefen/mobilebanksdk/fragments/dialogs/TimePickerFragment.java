/*
 * Shows a TimePickerDialog that starts at the hour and minute of a given Date, or at the current
 * time when no date is set. It uses the device's 24-hour setting, and the chosen time goes to the
 * listener set beforehand.
 */
package ru.garvefen.mobilebanksdk.fragments.dialogs;

import android.app.Dialog;
import android.app.DialogFragment;
import android.app.TimePickerDialog;
import android.os.Bundle;
import android.text.format.DateFormat;

import java.util.Calendar;
import java.util.Date;

public class TimePickerFragment extends DialogFragment {

    private TimePickerDialog.OnTimeSetListener listener;

    private Date date;

    public void setDate(Date date) {
        this.date = date;
    }

    public void setListener(TimePickerDialog.OnTimeSetListener listener) {
        this.listener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Calendar cal = Calendar.getInstance();
        if (date != null) {
            cal.setTime(date);
        }
        // HOUR_OF_DAY is 0–23 whatever the display format, so a date at 14:05 opens the picker at
        // hour 14, minute 5.
        final int hour = cal.get(Calendar.HOUR_OF_DAY);
        final int min = cal.get(Calendar.MINUTE);
        return new TimePickerDialog(getActivity(), listener, hour, min, DateFormat.is24HourFormat(getActivity()));
    }
}
