/*
 * Builds a form of transfer parameters at runtime from the details a subclass's helper supplies,
 * validates it and turns it into a request map. initViews creates the helper and inflates one row
 * per detail into paramsGroup; when a template exists, it then fills those rows from the
 * template's saved values. Each input view carries its parameter key as its tag and is also kept
 * in paramViews by key; date fields also hold the chosen Date under the R.id.date tag.
 * validateLengths checks the required text fields, and getRequestParams reads every row back by
 * tag into strings.
 */
package ru.garvefen.mobilebank.android.activity.transfer.common;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.text.method.DigitsKeyListener;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.BindView;

import com.bpc.mobilebank.turkmenbashybank.R;
import com.google.android.material.textfield.TextInputLayout;

import java.io.Serializable;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ru.garvefen.mobilebank.android.activity.transfer.TransferBasicMsvActivity;
import ru.garvefen.mobilebank.android.activity.transfer.utility.TransferParams;
import ru.garvefen.mobilebanksdk.dto.PaymentKeys;
import ru.garvefen.mobilebanksdk.dto.item.KeyValueItem2;
import ru.garvefen.mobilebanksdk.modulity.facilities.MoneyStorageEntry;
import ru.garvefen.mobilebanksdk.modulity.facilities.PaymentSourceItem;
import ru.garvefen.mobilebanksdk.ui.watchers.LengthLimitWatcher;

public abstract class TransferCommonParamActivity<T extends TransferParams>
        extends TransferBasicMsvActivity {

    @BindView(R.id.params_group)
    protected ViewGroup paramsGroup;
    /**
     * Created in initViews by createParamsHelper; supplies the details, option lookups and the
     * request id and type.
     */
    protected T paramsHelper;
    protected List<TransferParams.TransferDetail> allParams;
    /**
     * Filled by configureParam for each required text or date row; validateLengths checks only its
     * TYPE_TEXT entries.
     */
    protected List<TransferParams.TransferDetail> requiredParams = new ArrayList<>();
    /**
     * Maps a parameter key to its input view and detail, so fillParamValues can match template
     * values by id; a repeated key keeps the last row.
     */
    protected Map<String, Pair<View, TransferParams.TransferDetail>> paramViews = new HashMap<>();

    @Override
    protected Serializable getTargetId() {
        return 1;
    }

    @Override
    protected void initViews() {
        // The helper must exist before createParamViews reads its details, and the rows must exist
        // before template values are written into them.
        super.initViews();
        paramsHelper = createParamsHelper();
        allParams = paramsHelper.getDetails();
        createParamViews();
        if(template != null) {
            fillParamValues();
        }
    }

    private void fillParamValues() {
        List<KeyValueItem2> values = template.getParams();
        // An empty template list skips both the filling and the length check.
        if(!values.isEmpty()) {
            for (KeyValueItem2 item : values) {
                // Template items whose id matches no parameter key are skipped.
                Pair<View, TransferParams.TransferDetail> pair = paramViews.get(item.getId());
                if(pair == null) continue;
                View v = pair.first;
                TransferParams.TransferDetail param = pair.second;
                if (param.getType() == TransferParams.TYPE_DATE) {
                    // Template dates are read with the same day.month.year pattern that
                    // getRequestParams writes, so a saved value round-trips.
                    DateFormat df = new SimpleDateFormat("dd.MM.yyyy");
                    Date date = null;
                    try {
                        date = df.parse(item.getValue());
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    // On a parse failure the tag becomes null and the text is left as is, so the
                    // parameter is left out of the request.
                    v.setTag(R.id.date, date);
                    if(date != null) {
                        DateFormat dateFormat = DateFormat.getDateInstance(DateFormat.LONG);
                        ((EditText) v).setText(dateFormat.format(date));
                    }
                } else if (v instanceof EditText) {
                    ((EditText) v).setText(item.getValue());
                } else if (v instanceof Spinner) {
                    // Options are loaded before the index lookup so the saved value can be found
                    // among them.
                    paramsHelper.getParam(item.getId()).loadOptions();
                    int position = paramsHelper.getOptionIndex(item.getValue(), item.getId());
                    ((Spinner) v).setSelection(position);
                }
            }
            // Shows length errors on the prefilled required fields straight away.
            validateLengths();
        }
    }

    private void createParamViews() {
        for (TransferParams.TransferDetail param : allParams) {
            // Date-typed details also get a text row; the picker is attached there only when the
            // detail's filter is FILTER_DATE.
            if (param.getType() == TransferParams.TYPE_TEXT) {
                addTextParam(param);
            } else if (param.getType() == TransferParams.TYPE_SPINNER) {
                addSpinnerParam(param);
            } else if (param.getType() == TransferParams.TYPE_DATE) {
                addTextParam(param);
            }
        }
    }

    private void addSpinnerParam(TransferParams.TransferDetail param) {
        View field = LayoutInflater.from(this).inflate(R.layout.transfer_param_spinner, null);
        TextView title = (TextView) field.findViewById(R.id.param_title);
        Spinner valueSpinner = (Spinner) field.findViewById(R.id.spinner);
        // The key tag is how getRequestParams finds this spinner inside paramsGroup.
        valueSpinner.setTag(param.getKey());
        title.setText(param.getTitle());
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this,
                R.layout.simple_spinner_item, param.getOptions());
        adapter.setDropDownViewResource(R.layout.simple_spinner_list_item);
        valueSpinner.setAdapter(adapter);
        valueSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Any change of selection re-evaluates the continue button.
                updateContinueButton();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        paramsGroup.addView(field);
        paramViews.put(param.getKey(), new Pair(valueSpinner, param));
    }

    private void addTextParam(TransferParams.TransferDetail param) {
        View field = LayoutInflater.from(this).inflate(R.layout.transfer_param_text, null);
        TextView title = (TextView) field.findViewById(R.id.param_title);
        title.setText(param.getTitle());
        final EditText editText = (EditText) field.findViewById(R.id.param_ed);
        //noinspection ResourceType
        editText.setTag(param.getKey());
        if (param.getFilter() == TransferParams.FILTER_DIGITS) {
            // The phone input type brings up a numeric keyboard, and the key listener accepts only
            // the ten digits.
            editText.setInputType(InputType.TYPE_CLASS_PHONE);
            editText.setKeyListener(DigitsKeyListener.getInstance("0123456789"));
        }
        if (param.getFilter() == TransferParams.FILTER_DATE) {
            setupDatePicker(editText);
        }
        configureParam(field, param, editText);
        editText.setImeOptions(EditorInfo.IME_ACTION_NEXT);
        paramsGroup.addView(field);
        paramViews.put(param.getKey(), new Pair(editText, param));
    }

    private void setupDatePicker(final TextView field) {
        // Input type 0 turns off keyboard entry, so the value can come only from the picker opened
        // on click, while the field stays focusable.
        field.setInputType(0);
        field.setFocusable(true);
        field.setOnClickListener((View v) -> showDatePicker(field, v));
    }

    /**
     * Writes the picked day into the field as long-format text and keeps the Date itself under
     * R.id.date, the tag that getRequestParams reads.
     */
    private static class DateListener implements DatePickerDialog.OnDateSetListener {

        private TextView field;

        public DateListener(TextView field) {
            this.field = field;
        }

        @Override
        public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
            // The month from the dialog is zero-based, as GregorianCalendar expects, so it is
            // passed through unchanged.
            Date time = new GregorianCalendar(year, month, dayOfMonth).getTime();
            DateFormat dateFormat = DateFormat.getDateInstance(DateFormat.LONG);
            field.setText(dateFormat.format(time));
            //noinspection ResourceType
            field.setTag(R.id.date, time);
        }
    }

    private void showDatePicker(TextView field, View v) {
        // The dialog opens on the current day each time, not on a date picked earlier.
        Calendar calendar = Calendar.getInstance();
        int yy = calendar.get(Calendar.YEAR);
        int mm = calendar.get(Calendar.MONTH);
        int dd = calendar.get(Calendar.DAY_OF_MONTH);
        DatePickerDialog datePicker = new DatePickerDialog(this, new DateListener(field), yy, mm,
                dd);
        datePicker.show();
    }

    @Override
    protected MoneyStorageEntry getStorageEntry() {
        // A source entry passed in the intent takes precedence; otherwise one is built from the
        // capability flags.
        MoneyStorageEntry intent = (MoneyStorageEntry) getIntent().getSerializableExtra(
                "extra_key_supported_source");
        if(intent != null) {
            return intent;
        }
        MoneyStorageEntry.Builder builder = new MoneyStorageEntry.Builder();
        builder.withAccessAttributes(PaymentKeys.TRANSFER_SOURCES);

        // Card types are added only when this flag equals 1, and account types likewise below;
        // with neither flag set, the entry carries only the access attributes.
        if(capabilities.getSupportedFunctions().getTransferFromCardToNotSpecifiedTarget() == 1) {
            builder.withCardTypes(MoneyStorageEntry.CardType.ALL);
        }

        if(capabilities.getSupportedFunctions().getTransferFromAccountToNotSpecifiedTarget() == 1) {
            builder.withAccountTypes(MoneyStorageEntry.AccountType.ALL_FINANCE);
        }

        return builder.build();
    }

    protected boolean validateLengths() {
        boolean isValid = true;
        for (TransferParams.TransferDetail param : requiredParams) {
            EditText field;
            // Only text-typed rows are checked, so required date rows in the list always pass
            // here.
            if (param.getType() == TransferParams.TYPE_TEXT) {
                field = (EditText) paramsGroup.findViewWithTag(param.getKey());
                String text = field.getText().toString();
                int length = text.length();
                // A max length of 0 or less means no upper bound. With min 3 and max 10, a
                // 2-character entry fails and shows both limits in the error, while 3 to 10
                // characters clear it.
                if (length < param.getMinLength()
                        || (param.getMaxLength() > 0 && length > param.getMaxLength())) {
                    isValid = false;
                    String message = getText(R.string.field_length).toString();
                    message = String.format(message, param.getMinLength(), param.getMaxLength());
                    field.setError(message);
                } else {
                    field.setError(null);
                }
            }
        }
        return isValid;
    }

    private void onSourceChanged(PaymentSourceItem paymentSourceItem) {
        // The button state is 0 when no source is selected and 1 otherwise.
        continueButton.setButtonState(paymentSourceItem == null ? 0 : 1);
    }

    protected void configureParam(View field, TransferParams.TransferDetail param, EditText editText) {
        if (param.isRequired()) {
            // Required rows are recorded for validateLengths, and the hint tells the user which
            // rows are optional.
            editText.setHint(R.string.transfer_param_required);
            requiredParams.add(param);
        } else {
            editText.setHint(R.string.transfer_param_notrequired);
        }

        editText.addTextChangedListener(new TransferCommonActivity.AmountTextWatcher());

        // The length filter keeps the text from exceeding the maximum; validateLengths checks the
        // same bound again.
        if (param.getMaxLength() > 0) {
            editText.setFilters(new InputFilter[]{
                    new InputFilter.LengthFilter(param.getMaxLength())});
        }

        TextInputLayout wrapper = (TextInputLayout) field.findViewById(R.id.param_ed_wrap);
        // LengthLimitWatcher receives the wrapper and both limits, including a max of 0 when there
        // is no maximum.
        wrapper.getEditText().addTextChangedListener(
                new LengthLimitWatcher(wrapper, param.getMinLength(), param.getMaxLength()));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Updates the continue button whenever the selected money source changes.
        moneySourceView.addListener((item) -> onSourceChanged(item));
    }

    @Override
    protected boolean isTargetValid() {
        // Runs the same length check, so any invalid fields also show their errors.
        return validateLengths();
    }

    @Override
    public int getLayoutResId() {
        // This layout must contain R.id.params_group, which the view binder requires.
        return R.layout.transfer_params_layout;
    }

    @Override
    protected Map<String, String> getRequestParams() {
        Map<String, String> params = new HashMap<>();
        // The id and type come from the helper; each parameter key is then added alongside them.
        params.put("id", paramsHelper.getId());
        params.put("type", paramsHelper.getType());
        for (TransferParams.TransferDetail param : allParams) {
            String key = param.getKey();
            String value = "";

            if (param.getType() == TransferParams.TYPE_TEXT) {
                EditText viewWithTag = (EditText) paramsGroup.findViewWithTag(param.getKey());
                value = viewWithTag.getText().toString();
            } else if (param.getType() == TransferParams.TYPE_SPINNER) {
                Spinner viewWithTag = (Spinner) paramsGroup.findViewWithTag(param.getKey());
                // For an option such as "AB text", the value sent is "AB".
                String item = viewWithTag.getSelectedItem().toString();
                // only the first two characters of the selected option are sent
                value = item.substring(0, 2);
            } else if (param.getType() == TransferParams.TYPE_DATE) {
                View viewWithTag = paramsGroup.findViewWithTag(param.getKey());
                //noinspection ResourceType
                Date date = (Date) viewWithTag.getTag(R.id.date);
                if(date != null) {
                    // Dates are sent as day.month.year with a zero-padded day and month, whatever
                    // long format is shown on screen.
                    SimpleDateFormat format = new SimpleDateFormat("dd.MM.yyyy");
                    value = format.format(date);
                }
            }
            // Empty values, including unset dates, are left out of the map rather than sent as
            // empty strings.
            if (!value.isEmpty()) {
                params.put(key, value);
            }
        }
        return params;
    }

    /**
     * Subclasses supply the parameter set; initViews calls this once.
     */
    protected abstract T createParamsHelper();
}
