package ru.garvefen.mobilebanksdk.ui.views;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.NumberPicker;

import java.util.Calendar;

import ru.garvefen.mobilebanksdk.R;

/**
 * View для выбора значительной даты из двух полей, месяц и год.
 */
public class MonthYearDatePicker extends FrameLayout {
    /**
     * Years offered after the current one; the picker spans 21 years, the current year included.
     */
    private final int yearRange = 20;
    private NumberPicker monthPicker;
    private NumberPicker yearPicker;

    /**
     * Создает новый View для выбора значительной даты из двух полей.
     *
     * @param context текущий контекст
     */
    public MonthYearDatePicker(Context context) {
        super(context);
        initView();
    }

    /**
     * Создает новый View для выбора значительной даты из двух полей.
     *
     * @param context текущий контекст
     * @param attrs   атрибуты, заданые ы XML
     */
    public MonthYearDatePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    /**
     * Создает новый View для выбора значительной даты из двух полей.
     *
     * @param context      текущий контекст
     * @param attrs        атрибуты, заданые ы XML
     * @param defStyleAttr стиль по умолчанию
     */
    public MonthYearDatePicker(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * Создает новый View для выбора значительной даты из двух полей.
     *
     * @param context      текущий контекст
     * @param attrs        атрибуты, заданые ы XML
     * @param defStyleAttr стиль по умолчанию
     * @param defStyleRes  ресурс по умолчанию
     */
    @TargetApi(value = Build.VERSION_CODES.LOLLIPOP)
    public MonthYearDatePicker(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView();
    }


    /**
     * Отрисовывает разметку
     */
    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_month_year_date_picker, this, true);

        // In edit mode the pickers stay null, so no other method may be called there.
        if (isInEditMode())
            return;

        monthPicker = (NumberPicker) findViewById(R.id.month_picker);
        yearPicker = (NumberPicker) findViewById(R.id.year_picker);

        Calendar calendar = Calendar.getInstance();
        monthPicker.setMinValue(1);
        monthPicker.setMaxValue(12);
        // Calendar.MONTH is zero-based, so adding 1 maps January to 1 and December to 12.
        monthPicker.setValue(calendar.get(Calendar.MONTH) + 1);

        int year = calendar.get(Calendar.YEAR);
        setYearRange(year, year + yearRange);
        setDate(year, calendar.get(Calendar.MONTH) + 1);
    }

    /**
     * Задаёт дату
     *
     * @param year  год
     * @param month месяц
     */
    public void setDate(int year, int month) {
        // Each field is checked on its own. An out-of-range year or month is silently ignored
        // while the other is still applied.
        if (yearPicker.getMinValue() <= year && yearPicker.getMaxValue() >= year)
            yearPicker.setValue(year);
        if (monthPicker.getMinValue() <= month && monthPicker.getMaxValue() >= month)
            monthPicker.setValue(month);
    }

    /**
     * Задаёт границы выбора лет
     *
     * @param startYear год от
     * @param endYear   год до
     */
    public void setYearRange(int startYear, int endYear) {
        // There is no check that startYear <= endYear. NumberPicker moves the current value into
        // the new bounds.
        yearPicker.setMinValue(startYear);
        yearPicker.setMaxValue(endYear);
    }

    /**
     * @return значение месяца
     */
    public int getMonth() {
        return monthPicker.getValue();
    }

    /**
     * @return значение даты
     */
    public String getValue() {
        StringBuilder sb = new StringBuilder();
        // The month is zero-padded to two digits, e.g. 3 becomes "03". The year check only affects
        // years below 10, so a four-digit year is appended unchanged after "03/".
        if (monthPicker.getValue() < 10) {
            sb.append("0");
        }
        sb.append(monthPicker.getValue());

        sb.append("/");

        if (yearPicker.getValue() < 10) {
            sb.append("0");
        }

        sb.append(yearPicker.getValue());


        return sb.toString();
    }

    /**
     * @return значение года
     */
    public int getYear() {
        return yearPicker.getValue();
    }
}
