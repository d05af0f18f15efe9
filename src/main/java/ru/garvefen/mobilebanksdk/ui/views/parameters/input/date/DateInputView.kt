/*
 * An input field for picking a date, plus a time when the pattern is a time pattern, and showing
 * it formatted. A tap on the placeholder or the value text opens a DatePickerFragment. onDateSet
 * builds a Calendar, then either stores the date or opens a TimePickerFragment whose onTimeSet
 * fills the hour and minute into that Calendar. Both paths end in setValue, which swaps
 * placeholder and text visibility, and in presenter.clearError().
 */
package ru.garvefen.mobilebanksdk.ui.views.parameters.input.date

import android.app.Activity
import android.app.DatePickerDialog
import android.app.TimePickerDialog
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.DatePicker
import android.widget.TimePicker
import ru.garvefen.mobilebanksdk.R
import ru.garvefen.mobilebanksdk.fragments.dialogs.DatePickerFragment
import ru.garvefen.mobilebanksdk.fragments.dialogs.TimePickerFragment
import ru.garvefen.mobilebanksdk.helpers.DateHelper
import ru.garvefen.mobilebanksdk.ui.views.CustomTextView
import ru.garvefen.mobilebanksdk.ui.views.parameters.input.InputFieldView
import ru.garvefen.mobilebanksdk.ui.views.parameters.input.ParameterInputContracts
import ru.garvefen.mobilebanksdk.ui.views.parameters.transfer.LabelParameterView
import ru.garvefen.mobilebanksdk.ui.views.parameters.transfer.ParameterView
import java.text.DateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

open class DateInputView(
    context: Context, presenter: ParameterInputContracts.InputPresenter<in ParameterInputContracts.InputView<Date>, Date, String>, pattern: String
) : InputFieldView<ParameterInputContracts.InputView<Date>, Date, String>(context, presenter), DatePickerDialog.OnDateSetListener, TimePickerDialog.OnTimeSetListener {
    lateinit var viewValueCap: CustomTextView
    lateinit var textValue: CustomTextView

    /**
     * Decides both the display format and whether a time step follows the date.
     */
    private val useTime: Boolean = DateHelper.isTimePattern(pattern)
    private val dateFormat: DateFormat = if (useTime) {
        DateFormat.getDateTimeInstance(
                DateFormat.MEDIUM,
                DateFormat.SHORT,
                Locale.getDefault()
        )
    } else {
        DateFormat.getDateInstance(
                DateFormat.MEDIUM,
                Locale.getDefault()
        )
    }
    private var value: Date? = null

    /**
     * Holds the picked date until onTimeSet adds the time; while null, onTimeSet changes nothing.
     */
    private var calendar: Calendar? = null
    /**
     * Lets showTimePicker skip opening a second dialog while one is added; cleared in onTimeSet.
     */
    private var timePickerFragment: TimePickerFragment? = null

    override fun getValue(): Date? = value

    /**
     * Empty list without a value; otherwise one entry with title, formatted text, presenter id and
     * LabelParameterView class.
     */
    override fun getHumanValues(): List<ParameterView.HumanValue>
            = value?.let { listOf(ParameterView.HumanValue(title, dateFormat.format(it), presenter.id, LabelParameterView::class.java)) }
            ?: listOf()

    /**
     * initViews assigns the lateinit views, so it must run before the listeners; an override must
     * assign both.
     */
    init {
        initViews()

        viewValueCap.setOnClickListener { showDatePicker() }
        textValue.setOnClickListener { showDatePicker() }
    }

    open fun initViews() {
        LayoutInflater.from(context).inflate(R.layout.view_date_input, this)

        viewValueCap = this.findViewById(R.id.view_value_cap)!!
        textValue = this.findViewById(R.id.text_value)!!
    }

    private fun showDatePicker() {
        // Pickers need an Activity's fragmentManager; with any other context the tap does nothing.
        if (context !is Activity) return

        val fragment = DatePickerFragment()
        fragment.setDateSetListener(this)
        fragment.setSelectedDate(value)
        fragment.show((context as Activity).fragmentManager, null)
    }

    override fun onDateSet(view: DatePicker, year: Int, month: Int, day: Int) {
        // A fresh calendar at the current time with year, month and day replaced; month is
        // zero-based, so 0 means January.
        calendar = Calendar.getInstance()
        calendar?.set(year, month, day)

        if (useTime) {
            showTimePicker()
        } else {
            // In date-only mode the hour and minute stay those of the moment of picking, though
            // the format hides them.
            setValue(calendar?.time)
            presenter.clearError()
        }
    }

    override fun onTimeSet(view: TimePicker, hourOfDay: Int, minute: Int) {
        timePickerFragment = null

        calendar?.let {
            it.set(
                    Calendar.HOUR_OF_DAY, hourOfDay
            )
            it.set(Calendar.MINUTE, minute)
            // Zeroing seconds and milliseconds makes the value exact to the minute.
            it.set(Calendar.SECOND, 0)
            it.set(Calendar.MILLISECOND, 0)

            setValue(it.time)
            presenter.clearError()
        }
    }

    private fun showTimePicker() {
        if (context !is Activity) return

        if (timePickerFragment?.isAdded == true) return

        timePickerFragment = TimePickerFragment()
        timePickerFragment?.apply {
            setListener(this@DateInputView)
            // Passes the previously stored value, not the calendar being built.
            setDate(value)
            show((this@DateInputView.context as Activity).fragmentManager, null)
        }
    }

    /**
     * A null value only restores the placeholder; the old text stays in the hidden view.
     */
    override fun setValue(value: Date?) {
        this.value = value
        if (value != null) {
            textValue.visibility = View.VISIBLE
            viewValueCap.visibility = View.GONE
            textValue.text = dateFormat.format(this.value)
        } else {
            viewValueCap.visibility = View.VISIBLE
            textValue.visibility = View.GONE
        }
    }
}
