/*
 * Shows an AlertDialog holding a MonthYearDatePicker that starts at the year and month given to
 * setYearMonth and is optionally limited to a year range. newInstance stores the range in
 * arguments, while create leaves arguments null so no range applies. Pressing OK passes the
 * picker's current year and month to the listener, which is read at click time, so it may be set
 * after the dialog is built.
 */
package ru.garvefen.mobilebanksdk.fragments.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;

import ru.garvefen.mobilebanksdk.R;
import ru.garvefen.mobilebanksdk.ui.views.MonthYearDatePicker;

public class MonthYearPickerFragment extends DialogFragment {

    private OnMonthYearSetListener listener;

    /**
     * Both default to 0 when setYearMonth is not called and go to picker.setDate unchanged.
     */
    private int year;
    private int month;

    private static String START_YEAR_KEY = "startYear";
    private static String END_YEAR_KEY = "endYear";

    public static MonthYearPickerFragment create() {
        return new MonthYearPickerFragment();
    }

    public static MonthYearPickerFragment newInstance(int startYear, int endYear) {
        Bundle bundle = new Bundle();
        MonthYearPickerFragment fragment = new MonthYearPickerFragment();
        bundle.putInt(START_YEAR_KEY, startYear);
        bundle.putInt(END_YEAR_KEY, endYear);
        fragment.setArguments(bundle);
        return fragment;
    }

    public interface OnMonthYearSetListener {
        void onMonthYearSet(int year, int month);
    }

    public void setListener(OnMonthYearSetListener listener) {
        this.listener = listener;
    }

    public void setYearMonth(int year, int month) {
        this.year = year;
        this.month = month;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        if (getArguments() != null) {
            // Missing keys yield -1, which the five-argument constructor turns into "no range".
            return new MonthYearDialog(getActivity(), year, month, getArguments().getInt(START_YEAR_KEY, -1), getArguments().getInt(END_YEAR_KEY, -1));
        }
        return new MonthYearDialog(getActivity(), year, month);
    }

    private class MonthYearDialog extends AlertDialog {

        private MonthYearDatePicker picker;

        private MonthYearDialog(Context context, int year, int month) {
            super(context);
            setupPicker(year, month, null, null);
        }

        // Non-positive years mean that no year range is set.
        private MonthYearDialog(Context context, int year, int month, int startYear, int endYear) {
            super(context);
            // Example: startYear 5 and endYear -1 become (5, null), and setupPicker then applies
            // no range.
            setupPicker(year, month,
                    startYear > 0 ? startYear : null, endYear > 0 ? endYear : null);
        }

        private void setupPicker(int year, int month, Integer startYear, Integer endYear) {
            // Inflated without a parent because setView attaches it to the dialog.
            View picker = getLayoutInflater().inflate(R.layout.dialog_month_year_picker, null);
            setView(picker);

            this.picker = (MonthYearDatePicker) picker.findViewById(R.id.month_year_picker);
            // A range is applied only when both ends are present; one end alone is dropped.
            if (startYear != null && endYear != null) {
                this.picker.setYearRange(startYear, endYear);
            }
            this.picker.setDate(year, month);
            setButton(BUTTON_POSITIVE, getString(R.string.button_ok),
                    (dialog, which) -> onPositiveClick(dialog, which));
        }

        private void onPositiveClick(DialogInterface dialog, int which) {
            // Reads the outer fragment's listener; when it is null, OK only closes the dialog.
            if (listener != null) {
                listener.onMonthYearSet(picker.getYear(), picker.getMonth());
            }
        }
    }

}
