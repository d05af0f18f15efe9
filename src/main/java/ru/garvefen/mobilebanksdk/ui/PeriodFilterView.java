/*
 * Renders a period filter made of a segmented preset selector and two buttons that open date
 * pickers for a start date and an end date. Every change of period, whether it comes from
 * setDateFilter or from a picker, goes through setDates, which clamps the dates, stores them and
 * rewrites the button labels. getStartDate and getEndDate then return the dates as yyyyMMdd
 * strings, or null. Pickers open only after setActivityRef has supplied a live Activity. A picked
 * date fires the RefreshCallback, but outside calls to setDates or setDateFilter do not. Colors
 * come from XML attributes, which are read before inflation and applied when the views are bound.
 */
package ru.garvefen.mobilebanksdk.ui;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.ref.WeakReference;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import ru.garvefen.mobilebanksdk.R;
import ru.garvefen.mobilebanksdk.fragments.dialogs.DatePickerFragment;
import ru.garvefen.mobilebanksdk.ui.segmentedcontrol.SegmentedGroup;

public class PeriodFilterView extends LinearLayout {
    /**
     * Format of the strings returned by getStartDate and getEndDate: four-digit year, then
     * two-digit month and two-digit day, with no separators.
     */
    public static final String DATE_PATTERN = "yyyyMMdd";

    /**
     * Notified after the user picks a date in either picker; setDates and setDateFilter never call
     * it themselves.
     */
    public interface RefreshCallback {
        void onRefresh();
    }

    /**
     * Preset periods held as constants in a source-retained annotation; setDateFilter takes a
     * plain int, so any int value compiles.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface DateFilter {
        int NONE = 0;
        int DAY = 1;
        int WEEK = 2;
        int MONTH = 3;
        int YEAR = 4;
    }

    /**
     * Defaults used when no attributes are given; readAttributes overwrites both before init
     * applies them in bindViews. getContext() works here because field initializers run after the
     * super constructor.
     */
    private int backgroundColor = androidx.core.content.ContextCompat.getColor(getContext(), android.R.color.white);
    private int accentColor = androidx.core.content.ContextCompat.getColor(getContext(), R.color.text_primary);

    /**
     * Held weakly so the view does not keep a finished Activity alive; both pickers return
     * silently while it is unset or cleared.
     */
    private WeakReference<Activity> activityRef;

    private SegmentedGroup segmentedGroup;
    private Button startButton;
    private Button endButton;
    private LinearLayout container;

    /**
     * Null means that side of the period is open; setDates keeps both at or before the current
     * time and keeps start no later than end.
     */
    private Date startDate;
    private Date endDate;

    private RefreshCallback refreshCallback;

    /**
     * Created in code without attributes, so the default colors stay in effect.
     */
    public PeriodFilterView(Context context) {
        super(context);
        init();
    }

    public PeriodFilterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Must run before init, because bindViews copies the colors into the segmented group only
        // once.
        readAttributes(attrs);
        init();
    }

    public PeriodFilterView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(attrs);
        init();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public PeriodFilterView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        readAttributes(attrs);
        init();
    }

    public void setRefreshCallback(RefreshCallback refreshCallback) {
        this.refreshCallback = refreshCallback;
    }

    /**
     * The start button shows the start-date label and opens the start picker, even though its id
     * is date_to. The active segment uses the accent color as fill and the background color as
     * text; inactive segments use the reverse.
     */
    private void bindViews() {
        segmentedGroup = findViewById(R.id.segmented_group);
        container = findViewById(R.id.dates_container);
        startButton = findViewById(R.id.date_to);
        endButton = findViewById(R.id.date_from);

        startButton.setOnClickListener(this::onStartClicked);
        endButton.setOnClickListener(this::onEndClicked);

        segmentedGroup.setBackgroundColor(backgroundColor);
        segmentedGroup.setActiveColors(accentColor, backgroundColor);
        segmentedGroup.setInactiveColors(backgroundColor, accentColor);
    }

    private void init() {
        inflate(getContext(), R.layout.filter_period, this);
        bindViews();
    }

    private void readAttributes(AttributeSet attributesSet) {
        // Both colors fall back to the same defaults as the field initializers; recycling in
        // finally releases the TypedArray even if a lookup throws.
        TypedArray attributes = getContext().getTheme()
                                            .obtainStyledAttributes(attributesSet, R.styleable.PeriodFilterView, 0, 0);
        try {
            accentColor = attributes.getColor(
                    R.styleable.PeriodFilterView_activeForegroundColor,
                    androidx.core.content.ContextCompat.getColor(getContext(), R.color.text_primary)
            );
            backgroundColor = attributes.getColor(
                    R.styleable.PeriodFilterView_activeBackgroundColor,
                    androidx.core.content.ContextCompat.getColor(getContext(), android.R.color.white)
            );
        } finally {
            attributes.recycle();
        }
    }

    private void onStartClicked(View btn) {
        showStartPicker();
    }

    private void onEndClicked(View btn) {
        showEndPicker();
    }

    /**
     * Listener of the picker opened by showEndPicker, so the chosen day becomes the new end date
     * and the start is kept. Calendar.set keeps the current time of day and takes the zero-based
     * month that DatePicker supplies.
     */
    private void onStartDateSet(DatePicker view, int year, int month, int day) {
        Calendar c = Calendar.getInstance();
        c.set(year, month, day);
        setDates(startDate, c.getTime());

        if (refreshCallback != null) {
            refreshCallback.onRefresh();
        }
    }

    /**
     * Listener of the picker opened by showStartPicker: the chosen day replaces the start date and
     * the end is kept. The callback fires only after setDates has clamped the values.
     */
    private void onEndDateSet(DatePicker view, int year, int month, int day) {
        Calendar c = Calendar.getInstance();
        c.set(year, month, day);
        setDates(c.getTime(), endDate);

        if (refreshCallback != null) {
            refreshCallback.onRefresh();
        }
    }

    /**
     * Opens a picker preset to the end date; its result goes to onStartDateSet, which updates the
     * end date.
     */
    private void showEndPicker() {
        if (activityRef == null) return;
        Activity activity = activityRef.get();
        if (activity == null) return;

        DatePickerFragment picker =
                DatePickerFragment.newInstance(null, System.currentTimeMillis());
        picker.setDateSetListener(this::onStartDateSet);
        picker.setSelectedDate(endDate);
        picker.show(activity.getFragmentManager(), null);
    }

    /**
     * Mirror of showEndPicker for the start date; the result goes to onEndDateSet, which updates
     * the start.
     */
    private void showStartPicker() {
        if (activityRef == null) return;
        Activity activity = activityRef.get();
        if (activity == null) return;

        DatePickerFragment picker =
                DatePickerFragment.newInstance(null, System.currentTimeMillis());
        picker.setDateSetListener(this::onEndDateSet);
        picker.setSelectedDate(startDate);
        picker.show(activity.getFragmentManager(), null);
    }

    public void check(int id) {
        segmentedGroup.check(id);
    }

    /**
     * Builds a fresh SimpleDateFormat on each call and returns null when there is no end bound.
     */
    public String getEndDate() {
        SimpleDateFormat sdf = new SimpleDateFormat(DATE_PATTERN, Locale.getDefault());
        if (endDate != null) {
            return sdf.format(endDate);
        } else {
            return null;
        }
    }

    public String getStartDate() {
        SimpleDateFormat sdf = new SimpleDateFormat(DATE_PATTERN, Locale.getDefault());
        if (startDate != null) {
            return sdf.format(startDate);
        } else {
            return null;
        }
    }

    /**
     * Clamps before storing: a future date becomes now, and an end before the start moves the
     * start onto the end. Example: with the start ten days ago and the end twenty days ago, both
     * end up at twenty days ago. Labels show the short date for the default locale, or the
     * empty-date string for null.
     */
    public void setDates(Date startDate, Date endDate) {
        Date now = new Date();

        if (endDate != null && endDate.after(now)) {
            endDate = now;
        }

        if (startDate != null && startDate.after(now)) {
            startDate = now;
        }

        if (endDate != null && startDate != null && endDate.before(startDate)) {
            startDate = endDate;
        }

        this.startDate = startDate;
        this.endDate = endDate;

        Resources res = getResources();
        String noDateString = res.getString(R.string.transactions_date_empty);
        DateFormat shortDateFormat = DateFormat.getDateInstance(DateFormat.SHORT, Locale.getDefault());

        setButtonTexts(
                startDate == null ? noDateString : shortDateFormat.format(startDate),
                endDate == null ? noDateString : shortDateFormat.format(endDate)
        );
    }

    /**
     * Changes only the labels and leaves the stored dates alone, so getStartDate and getEndDate
     * can then disagree with the visible text.
     */
    public void setButtonTexts(String start, String end) {
        startButton.setText(start);
        endButton.setText(end);
    }

    /**
     * Flips each part independently; INVISIBLE keeps the space reserved in the layout.
     */
    public void toggleVisibility() {
        segmentedGroup.setVisibility(segmentedGroup.getVisibility() == View.VISIBLE ? View.INVISIBLE : View.VISIBLE);
        container.setVisibility(container.getVisibility() == View.VISIBLE ? View.INVISIBLE : View.VISIBLE);
    }

    public void setActivityRef(Activity activityRef) {
        this.activityRef = new WeakReference<>(activityRef);
    }

    /**
     * Moves the start back from now by the preset and leaves the end open; NONE clears both
     * bounds. DAY matches no case, so the start stays at the current moment, and unknown values
     * behave the same way.
     */
    public void setDateFilter(int dateFilter) {
        if (dateFilter == DateFilter.NONE) {
            setDates(null, null);
            return;
        }
        Calendar fromCalendar = Calendar.getInstance();
        switch (dateFilter) {
            case DateFilter.YEAR:
                fromCalendar.add(Calendar.YEAR, -1);
                break;
            case DateFilter.MONTH:
                fromCalendar.add(Calendar.MONTH, -1);
                break;
            case DateFilter.WEEK:
                fromCalendar.add(Calendar.DAY_OF_MONTH, -7);
                break;
        }
        setDates(fromCalendar.getTime(), null);
    }

    public void setOnCheckedChangeListener(RadioGroup.OnCheckedChangeListener listener) {
        segmentedGroup.setOnCheckedChangeListener(listener);
    }
}
