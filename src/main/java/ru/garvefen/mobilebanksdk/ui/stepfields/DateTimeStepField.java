/*
 * Date, or date and time, field. The spec default is parsed into selectedDate at construction, and
 * tapping the placeholder or the shown date opens a date picker. When the spec pattern has a time
 * part, picking a date opens a time picker, and the value is committed only after a time is set.
 * Otherwise the date is committed at once. Each commit shows the date in a long locale format and
 * notifies the inherited listener. getValue formats the date with the spec pattern, or with the
 * default pattern when the spec has none.
 */
package ru.garvefen.mobilebanksdk.ui.stepfields;

import android.app.DatePickerDialog;
import android.app.FragmentManager;
import android.app.TimePickerDialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TimePicker;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import ru.garvefen.mobilebanksdk.R;
import ru.garvefen.mobilebanksdk.fragments.dialogs.DatePickerFragment;
import ru.garvefen.mobilebanksdk.fragments.dialogs.TimePickerFragment;
import ru.garvefen.mobilebanksdk.helpers.DateHelper;
import ru.garvefen.mobilebanksdk.ui.views.CustomTextView;

import formfields.DateFieldSpec;

/**
 * Date and time picker field.
 */
public class DateTimeStepField extends BaseStepField
	implements DatePickerDialog.OnDateSetListener, TimePickerDialog.OnTimeSetListener {

	private static final String TAG = "DateStereotype";
	/**
	 * Fallback for parsing defaults and for getValue when the spec has no pattern; it matches the
	 * form produced by Date.toString.
	 */
	static final String DEFAULT_DATE_FORMAT = "EEE MMM dd HH:mm:ss zzz yyyy";

	private View emptyView;
	private CustomTextView dateText;
	private FragmentManager fragmentManager;

	private Date selectedDate;
	/**
	 * Holds the picked day between onDateSet and onTimeSet, which adds the hour and minute to it.
	 */
	private Calendar calendar;
	private boolean hasTime;
	/**
	 * Non-null only while a time picker opened by this field is pending.
	 */
	private TimePickerFragment pickerDialog;
	private DateFieldSpec fieldSpec;

	public DateTimeStepField(Context context, FragmentManager fragmentManager, DateFieldSpec dateFieldSpec) {
		super(context, dateFieldSpec);
		this.fragmentManager = fragmentManager;
		fieldSpec = dateFieldSpec;

		inflateContent(R.layout.item_date);

		emptyView = rootView.findViewById(R.id.date_empty);
		dateText = rootView.findViewById(R.id.date_selected);

		// Decides whether a picked date is committed directly or goes on to a time picker.
		hasTime = DateHelper.isTimePattern(dateFieldSpec.pattern);

		Date defaultDate = parseDate(dateFieldSpec.defaultValue, dateFieldSpec.pattern);
		setDate(defaultDate);

		emptyView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				showDateDialog();
			}
		});
		dateText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				showDateDialog();
			}
		});
	}

	/**
	 * The displayed text does not follow the spec pattern: a pattern with time gives a long date
	 * with a medium time, and any other pattern gives a long date only, both in the device locale.
	 */
	public static DateFormat getDisplayFormat(String pattern) {
		return DateHelper.isTimePattern(pattern)
			? DateFormat.getDateTimeInstance(DateFormat.LONG, DateFormat.MEDIUM, Locale.getDefault())
			: DateFormat.getDateInstance(DateFormat.LONG, Locale.getDefault());
	}

	private void showDateDialog() {
		// Without a fragment manager, taps do nothing.
		if (fragmentManager == null) return;

		// A new date pick starts a new session, so any earlier time picker is no longer pending.
		pickerDialog = null;
		DatePickerFragment dialog = new DatePickerFragment();
		dialog.setDateSetListener(this);
		dialog.setSelectedDate(selectedDate);
		dialog.show(fragmentManager, null);
	}

	private void showTimeDialog() {
		if (fragmentManager == null) {
			return;
		}
		// Keeps a second time picker from opening while one is pending; onTimeSet and
		// showDateDialog clear it.
		if (pickerDialog != null) { return; }

		pickerDialog = new TimePickerFragment();
		pickerDialog.setListener(this);
		pickerDialog.setDate(selectedDate);
		pickerDialog.show(fragmentManager, null);
	}

	/**
	 * Tries the spec pattern first, then the default pattern, and returns null for empty input or
	 * when both fail. Parse errors are caught, not thrown. ExpiryDateStepField uses it as well.
	 */
	static Date parseDate(String dateStr, String pattern) {
		Date date = null;
		if (!TextUtils.isEmpty(dateStr)) {
			if (!TextUtils.isEmpty(pattern)) {
				try {
					DateFormat formatter = new SimpleDateFormat(pattern, Locale.getDefault());
					date = formatter.parse(dateStr);
				} catch (ParseException e) {
					StringBuilder sb = new StringBuilder();
					sb.append("\u041d\u0435 \u0443\u0434\u0430\u043b\u043e\u0441\u044c \u0440\u0430\u0441\u043f\u0430\u0440\u0441\u0438\u0442\u044c \u0437\u043d\u0430\u0447\u0435\u043d\u0438\u0435 \u0432 \u0434\u0430\u0442\u0443 \u0438\u0441\u043f\u043e\u043b\u044c\u0437\u0443\u044f \u0448\u0430\u0431\u043b\u043e\u043d: ").append(pattern);
				}
			}

			//If we still do not have the result, try to parse by default pattern
			if (date == null) {
				try {
					DateFormat formatter = new SimpleDateFormat(DEFAULT_DATE_FORMAT, Locale.getDefault());
					date = formatter.parse(dateStr);
				} catch (ParseException e) {
				}
			}
		}

		return date;
	}

	private void setDate(Date date) {
		selectedDate = date;
		if (selectedDate != null) {
			dateText.setVisibility(View.VISIBLE);
			emptyView.setVisibility(View.GONE);
			// The shown text and the getValue text can differ, since this uses the display format
			// and not the spec pattern.
			DateFormat format = getDisplayFormat(fieldSpec.pattern);
			dateText.setText(format.format(selectedDate));
		} else {
			emptyView.setVisibility(View.VISIBLE);
			dateText.setVisibility(View.GONE);
		}
	}

	@Override
	public Object getValue() {
		if (selectedDate == null) {
			return null;
		} else {
			// An empty spec pattern falls back to the default pattern, so the value always has a
			// format.
			return new SimpleDateFormat(!TextUtils.isEmpty(fieldSpec.pattern) ? fieldSpec.pattern : DEFAULT_DATE_FORMAT, Locale.getDefault()).format(selectedDate);
		}
	}

	@Override
	public View getView() {
		return rootView;
	}

	@Override
	public boolean isEmpty() {
		return selectedDate == null;
	}

	@Override
	public boolean isValid() {
		return !fieldSpec.required || selectedDate != null;
	}

	@Override
	public void onDateSet(DatePicker datePicker, int year, int month, int day) {
		calendar = Calendar.getInstance();
		// The month arrives 0-based, as Calendar expects. Hour, minute and second stay at the
		// current moment, so a date-only pick made at 14:30 stores that day at 14:30.
		calendar.set(year, month, day);
		if (hasTime) {
			showTimeDialog();
		} else {
			setDate(calendar.getTime());
			if (listener != null) {
				listener.onFieldChanged(this);
			}
		}
	}

	@Override
	public void onTimeSet(TimePicker timePicker, int hour, int min) {
		// Cleared first so that a later date pick can open another time picker.
		pickerDialog = null;
		// Seconds and milliseconds keep the values from when the date was picked.
		calendar.set(Calendar.HOUR_OF_DAY, hour);
		calendar.set(Calendar.MINUTE, min);
		setDate(calendar.getTime());
		if (listener != null) {
			listener.onFieldChanged(this);
		}
	}
}
