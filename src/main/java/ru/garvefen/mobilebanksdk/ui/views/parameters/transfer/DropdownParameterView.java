/*
 * Wraps a Spinner as a form parameter that reports one key under its own parameter key. Each
 * constructor builds the parallel key and label lists with the empty option at the front.
 * initViews then inflates the layout, binds the labels to an adapter and selects the starting
 * value. Every read (validate, getValues, getHumanValues) maps the spinner's selected position
 * back into those lists, so the lists must keep their length after construction. A selection
 * change notifies the listener and then revalidates.
 */
package ru.garvefen.mobilebanksdk.ui.views.parameters.transfer;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import androidx.collection.ArrayMap;
import ru.garvefen.mobilebanksdk.R;
import ru.garvefen.mobilebanksdk.dto.item.KeyValueItem;
import ru.garvefen.mobilebanksdk.ui.views.parameters.transfer.ParameterView.HumanValue;
import ru.garvefen.mobilebanksdk.ui.views.parameters.validators.Validator;
import app.strings.StringUtils;

/**
 * Spinner-backed choice. keys and labels are parallel lists, and index 0 is an empty option with a
 * null key.
 */
@Deprecated
public class DropdownParameterView extends ParameterErrorView<Validator<String>> {

    private Spinner spinner;
    private List<String> keys;
    private List<String> labels;

    /**
     * Created lazily on the first addValidator call, and stays null when no validator is added.
     */
    private List<Validator<String>> validators;

    private String key;
    private String selectedValue;
    /**
     * Set by setOnValueChangeListener and called from the spinner's selection callbacks before
     * validation.
     */
    private ValueChangeListener listener;

    public DropdownParameterView(Context context,
                                 int titleResId,
                                 String key,
                                 int keysResId,
                                 int valuesResId
    ) {
        // The resource arrays are copied into ArrayLists because Arrays.asList is fixed-size.
        // Inserting the empty option at index 0 would throw UnsupportedOperationException on the
        // raw array view.
        this(
                context,
                titleResId,
                key,
                new ArrayList<>(Arrays.asList(context.getResources().getStringArray(keysResId))),
                new ArrayList<>(Arrays.asList(context.getResources().getStringArray(valuesResId))),
                null
        );
    }

    public DropdownParameterView(Context context,
                                 int titleId,
                                 String key,
                                 List<String> keys,
                                 List<String> labels,
                                 String selectedValue
    ) {
        this(
                context,
                StringUtils.getString(context, titleId),
                key,
                keys,
                labels,
                selectedValue
        );
    }

    public DropdownParameterView(Context context,
                                 String title,
                                 String key,
                                 List<String> keys,
                                 List<String> labels,
                                 String selectedValue
    ) {
        super(context, title, key);
        this.key = key;
        this.keys = keys;
        // createYearPicker passes the same list as both keys and labels, so labels gets its own
        // copy here. Inserting the empty option then adds a null to keys and a label to labels,
        // instead of two entries into one shared list.
        this.labels = keys == labels ? new ArrayList<>(labels) : labels;
        this.selectedValue = selectedValue;

        // Inserts into the caller's keys list in place. It also inserts into the caller's labels
        // list, unless that list was copied above.
        addEmptyOption(keys, this.labels, null);

        // Runs after the empty option is added to both lists, so it compares the original lengths
        // plus one each. When one list was passed as both, it compares the list with itself.
        if (keys.size() != labels.size()) {
            throw new IllegalStateException("Keys count must be the same as values count.");
        }

        initViews();
    }

    public DropdownParameterView(Context context,
                                 String title,
                                 String key,
                                 List<KeyValueItem> options,
                                 String selectedValue,
                                 String emptyLabel) {

        super(context, title, key);
        this.key = key;
        this.selectedValue = selectedValue;

        // Sized for every option plus the empty one. Each option adds its value as the key and its
        // label as the display text, at the same index.
        if (options != null) {
            keys = new ArrayList<>(options.size() + 1);
            labels = new ArrayList<>(options.size() + 1);
            addEmptyOption(keys, labels, emptyLabel);

            for (KeyValueItem option : options) {
                keys.add(option.getValue());
                labels.add(option.getLabel());
            }
        } else {
            // A null options list gives lists holding only the empty option.
            keys = new ArrayList<>(1);
            labels = new ArrayList<>(1);
            addEmptyOption(keys, labels, emptyLabel);
        }

        initViews();
    }

    private void initViews() {
        // Inflates into container, the holder from the parent class, so the spinner ends up inside
        // it.
        LayoutInflater.from(getContext()).inflate(R.layout.parameter_dropdown, container);

        spinner = (Spinner) findViewById(R.id.spinner);

        // The adapter is backed by the labels list itself, so a spinner position is also an index
        // into labels and keys.
        ArrayAdapter<String> adapter = new ArrayAdapter<>(getContext(),
                R.layout.spinner_item, labels);

        adapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
        spinner.setAdapter(adapter);
        // Both callbacks notify the listener first and validate second, so a listener sees the new
        // value before the error state updates.
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (listener != null) {
                    listener.onValueChanged(DropdownParameterView.this);
                }

                validate();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                if (listener != null) {
                    listener.onValueChanged(DropdownParameterView.this);
                }

                validate();
            }
        });
        // Runs after the listener is attached. A null selectedValue matches the empty option's
        // null key at index 0.
        selectValue(selectedValue);
    }

    // region Utils

    /**
     * Adds an empty option to the front of the keys and labels lists.
     */
    private void addEmptyOption(List<String> keys, List<String> labels, String emptyLabelExt) {
        // This null key is what getValues reports while the empty option is selected.
        keys.add(0, null);
        // Falls back to the string resource when no custom label is given or the label is empty.
        labels.add(0, StringUtils.isNotEmpty(emptyLabelExt) ? emptyLabelExt : getContext().getString(R.string.empty_option));
    }

    /**
     * Creates a picker of the last 30 years, starting from the current one.
     *
     * @param titleId  resource of label for this parameter view
     * @param key      key of this parameter code.
     */
    public static DropdownParameterView createYearPicker(Context context,
                                                         int titleId,
                                                         String key) {
        // With current year Y, the list holds Y, Y-1, ... down to Y-29, newest first. The
        // constructor then prepends the empty option at position 0.
        int yearsCount = 30;
        int year = Calendar.getInstance().get(Calendar.YEAR);
        List<String> years = new ArrayList<>(yearsCount);

        for (int i = 0; i < yearsCount; ++i) {
            years.add(String.valueOf(year - i));
        }

        // Passes one list as both keys and labels, so each year's key equals its label. The
        // constructor copies labels so the two lists split.
        return new DropdownParameterView(
                context,
                titleId,
                key,
                years,
                years,
                null
        );
    }

    // -----------------------------------------------------------------------------------------------------
    // endregion

    private void selectValue(String value) {
        // Matches null to null by identity, and other values by equals. The loop does not stop at
        // a match, so with duplicate keys the last match wins; with no match the selection is left
        // unchanged.
        for (int i = 0; i < keys.size(); ++i) {
            String item = keys.get(i);
            if (value == item || (value != null && value.equals(item))) {
                spinner.setSelection(i);
            }
        }
    }

    // region ParameterView impl
    // -----------------------------------------------------------------------------------------------------

    @Override
    public boolean validate() {
        // Position 0 yields the empty option's null key, and that null is what the validators
        // receive.
        String value = keys.get(spinner.getSelectedItemPosition());
        final String error = ParameterLayout2.collectErrors(getContext(), validators, value);

        setError(error);
        // The view is valid exactly when no error text was collected.
        return error == null;
    }

    @Override
    public Parameter<Validator<String>> addValidator(Validator<String> validator) {
        if (validators == null) {
            validators = new ArrayList<>(3);
        }

        validators.add(validator);
        return this;
    }

    @Override
    public void restoreValues(Map<String, String> values) {
        // A map without this key gives null, which selects the empty option.
        selectValue(values.get(key));
    }

    @Override
    public List<HumanValue> getHumanValues() {
        // Pairs the title with the selected label, not the key. The entry is tagged with
        // LabelParameterView so that LabelParameterView.bind accepts it.
        return Collections.singletonList(new HumanValue(getTitle(),
                labels.get(spinner.getSelectedItemPosition()),
                key,
                LabelParameterView.class));
    }

    @Override
    public Map<String, String> getValues() {
        Map<String, String> values = new ArrayMap<>(1);
        // The value is the key at the selected position, or null for the empty option.
        values.put(key, keys.get(spinner.getSelectedItemPosition()));
        return values;
    }

    @Override
    public void setOnValueChangeListener(ValueChangeListener listener) {
        // Only one listener is kept, and a later call replaces the earlier one.
        this.listener = listener;
    }

    // -----------------------------------------------------------------------------------------------------
    // endregion
}
