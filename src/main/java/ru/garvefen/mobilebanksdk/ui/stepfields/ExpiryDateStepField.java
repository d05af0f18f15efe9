/*
 * Card expiry field with a month and year picker. The spec default is parsed with the shared
 * parser from DateTimeStepField. Tapping the placeholder or the shown value opens the picker,
 * preset to the current selection when there is one. The chosen month and year become selectedDate
 * and are shown as MM/yy. getValue uses the spec pattern when one is given and MM/yy otherwise.
 */
package ru.garvefen.mobilebanksdk.ui.stepfields;

import android.app.FragmentManager;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import ru.garvefen.mobilebanksdk.R;
import ru.garvefen.mobilebanksdk.fragments.dialogs.MonthYearPickerFragment;
import ru.garvefen.mobilebanksdk.ui.views.CustomTextView;

import formfields.DateFieldSpec;

/**
 * Month and year picker field.
 */
public class ExpiryDateStepField extends BaseStepField
	implements MonthYearPickerFragment.OnMonthYearSetListener {

	private CustomTextView dateText;
	private CustomTextView emptyView;
	private FragmentManager fragmentManager;
	private Date selectedDate;

	/**
	 * Display pattern: two-digit month, slash, two-digit year. The US locale keeps the digits
	 * ASCII whatever the device locale.
	 */
	private final String pattern = "MM/yy";

	private DateFieldSpec fieldSpec;


	public ExpiryDateStepField(Context context, FragmentManager fragmentManager, DateFieldSpec dateFieldSpec) {
		super(context, dateFieldSpec);
		this.fragmentManager = fragmentManager;
		fieldSpec = dateFieldSpec;

		inflateContent(R.layout.item_date);

		emptyView = rootView.findViewById(R.id.date_empty);
		dateText = rootView.findViewById(R.id.date_selected);

		emptyView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				showPicker();
			}
		});
		dateText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				showPicker();
			}
		});

		Date defaultDate = DateTimeStepField.parseDate(dateFieldSpec.defaultValue, dateFieldSpec.pattern);
		setDate(defaultDate);
	}


	private void showPicker() {
		if (fragmentManager == null) {
			return;
		}

		MonthYearPickerFragment fragment = MonthYearPickerFragment.create();
		fragment.setListener(this);
		if (selectedDate != null) {
			Calendar calendar = Calendar.getInstance();
			calendar.setTime(selectedDate);
			// The picker takes 1-based months, so Calendar's 0-based month gets one added: MONTH 0
			// becomes 1.
			fragment.setYearMonth(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1);
		}
		fragment.show(fragmentManager, null);
	}

	private void setDate(Date date) {
		selectedDate = date;
		if (selectedDate != null) {
			dateText.setVisibility(View.VISIBLE);
			emptyView.setVisibility(View.GONE);
			dateText.setText(new SimpleDateFormat(pattern, Locale.US).format(selectedDate));
		} else {
			emptyView.setVisibility(View.VISIBLE);
			dateText.setVisibility(View.GONE);
		}
	}

	@Override
	public void onMonthYearSet(int year, int month) {
		// Day, time and seconds keep the current moment's values, the day capped at the chosen
		// month's length; only month and year are shown.
		Calendar calendar = Calendar.getInstance();
		int day = calendar.get(Calendar.DAY_OF_MONTH);
		// Setting day 1 before changing month and year stops overflow. On the 31st, choosing month
		// 2 would otherwise roll into March; after the change the day is capped at 28 or 29.
		calendar.set(Calendar.DAY_OF_MONTH, 1);
		calendar.set(Calendar.YEAR, year);
		calendar.set(Calendar.MONTH, month - 1); // Calendar months are 0-based
		calendar.set(Calendar.DAY_OF_MONTH, Math.min(day, calendar.getActualMaximum(Calendar.DAY_OF_MONTH)));
		setDate(calendar.getTime());
	}

	@Override
	public Object getValue() {
		if (selectedDate == null) {
			return null;
		} else {
			if (!TextUtils.isEmpty(fieldSpec.pattern)) {
				// The spec pattern is formatted in the device locale, unlike the fixed US pattern
				// used for display.
				return new SimpleDateFormat(fieldSpec.pattern, Locale.getDefault()).format(selectedDate);
			} else {
				return new SimpleDateFormat(pattern, Locale.US).format(selectedDate);
			}
		}
	}

	@Override
	public boolean isEmpty() {
		return selectedDate == null;
	}

	@Override
	public boolean isValid() {
		// An optional field is always valid; a required one needs a selected date.
		return (!fieldSpec.required || !isEmpty());
	}
}
