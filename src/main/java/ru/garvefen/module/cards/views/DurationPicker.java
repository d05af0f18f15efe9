/*
 * Picks a duration in days, hours and quarter-hour minutes through a dialog and formats a Period
 * as text. show inflates the layout, sets up the three number pickers and opens the dialog. On
 * confirm, the positive button reads the shown values, rejects an all-zero choice with a message
 * and otherwise passes a Period to the callback. format is static and does not use a picker.
 */
package ru.garvefen.module.cards.views;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.NumberPicker;

import org.joda.time.MutablePeriod;
import org.joda.time.Period;

import callbacks.StringCallback;
import ru.garvefen.mobilebanksdk.DI.ErrorHandler;
import ru.garvefen.module.cards.R;

/**
 * Shows a dialog for picking a duration.
 */
public class DurationPicker {

    /**
     * Built from the constructor's context and used only to show the empty-duration message.
     */
    private ErrorHandler messenger;

    /**
     * These are assigned by the setup methods in show and read in the positive-button handler, so
     * show must run before that handler can work.
     */
    private NumberPicker dayPicker;
    private NumberPicker hourPicker;
    private NumberPicker minutePicker;

    public DurationPicker(Context context) {
        this.messenger = new ErrorHandler(context);
    }

    /**
     * Reads only the days, hours and minutes fields, so any weeks, months or seconds are left out.
     * Zero units are skipped, and a zero period gives an empty string. For example, 1 day and 30
     * minutes gives "1 <days> 30 <minutes>"; days and hours keep a trailing space.
     */
    public static String format(Context context, Period duration) {
        int days = duration.getDays();
        int hours = duration.getHours();
        int minutes = duration.getMinutes();

        String d = context.getString(R.string.days);
        String h = context.getString(R.string.hours);
        String m = context.getString(R.string.minutes);

        String result = "";

        if (days != 0) {
            result += days + " " + d + " ";
        }

        if (hours != 0) {
            result += hours + " " + h + " ";
        }

        if (minutes != 0) {
            result += minutes + " " + m;
        }

        return result;
    }

    /**
     * Offers 0 to 30 days. With the default minimum of 0, each index equals its shown number.
     */
    private void setupDayPicker(View view) {
        dayPicker = view.findViewById(R.id.day_picker);

        String[] items = new String[31];
        for (int i = 0; i < 31; i++) {
            items[i] = Integer.toString(i);
        }

        dayPicker.setMaxValue(items.length - 1);
        dayPicker.setWrapSelectorWheel(false);
        dayPicker.setDisplayedValues(items);
        dayPicker.setValue(0);
    }

    private void setupHourPicker(View view) {
        hourPicker = view.findViewById(R.id.hour_picker);

        String[] items = new String[24];
        for (int i = 0; i < 24; i++) {
            items[i] = Integer.toString(i);
        }

        hourPicker.setMaxValue(items.length - 1);
        hourPicker.setWrapSelectorWheel(false);
        hourPicker.setDisplayedValues(items);
        hourPicker.setValue(0);
    }

    private void setupMinutePicker(View view) {
        minutePicker = view.findViewById(R.id.minute_picker);

        // Minutes have only four choices, so the picker index is not the minute count, and the
        // value is read back from the shown string.
        String[] items = {"0", "15", "30", "45"};

        minutePicker.setMaxValue(items.length - 1);
        minutePicker.setWrapSelectorWheel(false);
        minutePicker.setDisplayedValues(items);
        // Index 1 selects 15 minutes, so a dialog the user does not touch gives 15 minutes rather
        // than an empty duration.
        minutePicker.setValue(1);
    }

    private void showDialog(Activity activity, final StringCallback<Period> callback, View controlView) {
        (new AlertDialog.Builder(activity))
                .setView(controlView)
                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int whichButton) {
                        // Parsing the shown string turns the minute index into minutes, for
                        // example index 3 into 45.
                        final int minute = Integer.parseInt(minutePicker.getDisplayedValues()[minutePicker.getValue()]);
                        final int hour = Integer.parseInt(hourPicker.getDisplayedValues()[hourPicker.getValue()]);
                        final int day = Integer.parseInt(dayPicker.getDisplayedValues()[dayPicker.getValue()]);

                        // The callback is not called, but AlertDialog still closes after a button
                        // click, so the user has to reopen the picker.
                        if (minute == 0 && hour == 0 && day == 0) {
                            messenger.showResource(R.string.empty_duration);
                            return;
                        }
                        // Built as a mutable period and turned into an immutable Period with only
                        // days, hours and minutes set.
                        MutablePeriod duration = new MutablePeriod();
                        duration.setDays(day);
                        duration.setHours(hour);
                        duration.setMinutes(minute);
                        callback.onResult(duration.toPeriod());
                    }
                })
                .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int whichButton) {
                        // do nothing
                    }
                })
                .show();
    }

    /**
     * The pickers must be set up before showDialog, because its confirm handler reads these
     * fields; each call replaces them with the new layout's pickers.
     */
    public void show(Activity activity, final StringCallback<Period> callback) {
        LayoutInflater inflater = activity.getLayoutInflater();
        View view = inflater.inflate(R.layout.dialog_duration_picker, null);
        setupDayPicker(view);
        setupHourPicker(view);
        setupMinutePicker(view);
        showDialog(activity, callback, view);
    }
}
