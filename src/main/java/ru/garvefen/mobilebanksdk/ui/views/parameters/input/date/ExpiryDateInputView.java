/*
 * Shows a card expiry date as an editable MM/yy text field and exposes it as a Date. The
 * constructor calls the overridable initViews before configuring the edit text, so any subclass
 * must assign editValue there or every later getEditValue call throws. Input is capped at the
 * pattern's length, limited to digits and a slash, reformatted by ExpiryDateWatcher, and every
 * change clears the presenter's error. validate checks only the length, getValue parses through
 * DateHelper, and setValue formats with a local formatter.
 */
package ru.garvefen.mobilebanksdk.ui.views.parameters.input.date;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.method.DigitsKeyListener;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import kotlin.collections.CollectionsKt;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.StringCompanionObject;

import ru.garvefen.mobilebanksdk.R;
import ru.garvefen.mobilebanksdk.helpers.DateHelper;
import ru.garvefen.mobilebanksdk.ui.views.parameters.input.InputFieldView;
import ru.garvefen.mobilebanksdk.ui.views.parameters.input.ParameterInputContracts;
import ru.garvefen.mobilebanksdk.ui.views.parameters.transfer.LabelParameterView;
import ru.garvefen.mobilebanksdk.ui.views.parameters.transfer.ParameterView;
import ru.garvefen.mobilebanksdk.ui.watchers.ExpiryDateWatcher;
import ru.garvefen.mobilebanksdk.ui.watchers.SimpleTextWatcher;

public class ExpiryDateInputView extends InputFieldView<ParameterInputContracts.InputView<Date>, Date, String>{

    public static final Companion Companion = new Companion(null);
    /**
     * MM/yy is five characters long; that length drives both the input filter and validate.
     */
    public static final String pattern = "MM/yy";

    private final int patternLength;
    private final SimpleDateFormat formatter;
    private final String tag;
    public EditText editValue;

    public ExpiryDateInputView(Context context, ParameterInputContracts.InputPresenter<? super ParameterInputContracts.InputView<Date>, Date, String> presenter) {
        super(context, presenter);
        this.tag = "ExpDateInput";
        this.formatter = new SimpleDateFormat(pattern, Locale.US);
        this.patternLength = pattern.length();
        // Must run before the edit-text setup below, since getEditValue throws until initViews has
        // assigned the field.
        initViews();

        getEditValue().setFilters(new InputFilter[]{new InputFilter.LengthFilter(patternLength)});
        getEditValue().setInputType(InputType.TYPE_CLASS_NUMBER);
        getEditValue().setKeyListener(DigitsKeyListener.getInstance("0123456789/"));
        // Both watchers are attached to the same field, so each edit passes through the expiry
        // formatter and also clears the error.
        getEditValue().addTextChangedListener(new ExpiryDateWatcher());
        getEditValue().addTextChangedListener(new SimpleTextWatcher() {

            @Override
            public void afterTextChanged(Editable s) {
                Intrinsics.checkNotNullParameter(s, "s");
                // Clearing on every edit stops a stale error message from staying visible after
                // the user retypes.
                presenter.clearError();
            }
        });
        getEditValue().setHint(R.string.expiryDateHint);
    }

    @Override
    public boolean validate() {
        String value = getEditValue().getText().toString();
        // An empty field passes this check; only a partly filled one fails here.
        if (value.length() == 0) {
            return true;
        }
        // Example: "12/2" has length 4 rather than 5, so lengthErrorFormat is filled with 5 and
        // set as the validation error, and validate returns false.
        if (value.length() != patternLength) {
            StringCompanionObject stringHelper = StringCompanionObject.INSTANCE;
            String string = getContext().getString(R.string.lengthErrorFormat);
            Intrinsics.checkNotNullExpressionValue(string, "getString(...)");
            String format = String.format(string, Arrays.copyOf(new Object[]{Integer.valueOf(patternLength)}, 1));
            Intrinsics.checkNotNullExpressionValue(format, "format(...)");
            setValidationError(format);
            return false;
        }
        return true;
    }

    public void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.expiryDateInput, this);
        View findViewById = findViewById(R.id.etParamValue);
        Intrinsics.checkNotNullExpressionValue(findViewById, "findViewById(...)");
        setEditValue((EditText) findViewById);
    }

    /**
     * Throws UninitializedPropertyAccessException when called before initViews has set the field.
     */
    public final EditText getEditValue() {
        EditText editText = this.editValue;
        if (editText != null) return editText;
        Intrinsics.throwUninitializedPropertyAccessException("editValue");
        return null;
    }

    @Override // ru.garvefen.mobilebanksdk.ui.views.parameters.input.InputFieldView
    public List<ParameterView.HumanValue> getHumanValues() {
        return CollectionsKt.listOf(new ParameterView.HumanValue(getTitle(), getEditValue().getText().toString(), getPresenter().getId(), LabelParameterView.class));
    }

    @Override
    public Date getValue() {
        // Parsing is delegated to DateHelper rather than to the local formatter, and the text is
        // passed exactly as typed.
        return DateHelper.parseExpiryDate(getEditValue().getText().toString());
    }

    @Override
    public void setValue(Date value) {
        // A null date leaves the current text as it is rather than clearing it.
        if (value == null) {
            return;
        }
        try {
            // format() never throws ParseException; this keeps the handler below compilable
            if (false) {
                throw (ParseException) null;
            }
            getEditValue().setText(formatter.format(value));
        } catch (ParseException e) {
            String patternStr = formatter.toPattern();
            new StringBuilder("Cannot parse date ").append(value).append(" to format ").append(patternStr);
        }
    }

    public final void setEditValue(EditText editText) {
        Intrinsics.checkNotNullParameter(editText, "<set-?>");
        this.editValue = editText;
    }

    public static final class Companion {
        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        private Companion() {
        }
    }
}
