/*
 * Drop-down input that shows a list of key-value items and reports the chosen value. Two parallel
 * lists hold labels and values: index 0 is the placeholder label paired with a null value,
 * followed by each item whose value is non-null, so a spinner position indexes both lists.
 * getValue and getHumanValues read the same position and fall back to 0 when nothing is selected.
 * setValue searches the values to move the selection, and selecting or clearing an item clears the
 * presenter's error.
 */
package ru.garvefen.mobilebanksdk.ui.views.parameters.input.select;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import kotlin.collections.CollectionsKt;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

import ru.garvefen.mobilebanksdk.R;
import ru.garvefen.mobilebanksdk.dto.item.KeyValueItem;
import ru.garvefen.mobilebanksdk.ui.views.parameters.input.InputFieldView;
import ru.garvefen.mobilebanksdk.ui.views.parameters.input.ParameterInputContracts;
import ru.garvefen.mobilebanksdk.ui.views.parameters.transfer.LabelParameterView;
import ru.garvefen.mobilebanksdk.ui.views.parameters.transfer.ParameterView;

public class SpinnerInputView extends InputFieldView<ParameterInputContracts.InputView<Object>, Object, String> {
    public Spinner spinner;
    private final List<String> labels;
    private final List<String> values;

    public SpinnerInputView(Context context, ParameterInputContracts.InputPresenter<? super ParameterInputContracts.InputView<Object>, Object, String> presenter, List<? extends KeyValueItem> list, String emptyLabel) {
        super(context, presenter);
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(presenter, "presenter");
        Intrinsics.checkNotNullParameter(list, "list");
        // Capacity is the list size plus one, leaving room for the leading placeholder entry.
        this.labels = new ArrayList(list.size() + 1);
        this.values = new ArrayList(list.size() + 1);
        // initViews must bind the spinner before setupSpinner attaches the adapter; subclasses
        // override it to inflate their own layout.
        initViews();
        setupSpinner(list, emptyLabel);
    }

    private final int getSelectedPosition() {
        // Spinner reports a negative position when nothing is selected. Mapping that to 0 lands on
        // the placeholder, so getValue returns null and the human value is the placeholder label.
        return getSpinner().getSelectedItemPosition() < 0 ? 0 : getSpinner().getSelectedItemPosition();
    }

    private final void buildItems(List<? extends KeyValueItem> list, String emptyLabel) {
        // When no emptyLabel is given, the placeholder falls back to the defaultSelectLabel
        // string.
        this.labels.add(emptyLabel == null ? getContext().getString(R.string.defaultSelectLabel) : emptyLabel);
        this.values.add(null);
        ArrayList<KeyValueItem> filtered = new ArrayList<>();
        for (KeyValueItem keyValueItem: list) {
            // Items with no value are dropped so that the labels and values lists stay the same
            // length. An item with a null label would fail the non-null check below.
            if (keyValueItem.getValue() != null) {
                filtered.add(keyValueItem);
            }
        }
        for (KeyValueItem keyValueItem : filtered) {
            List<String> list2 = this.labels;
            String label = keyValueItem.getLabel();
            Intrinsics.checkNotNullExpressionValue(label, "getLabel(...)");
            list2.add(label);
            this.values.add(keyValueItem.getValue());
        }
    }

    private final void setupSpinner(List<? extends KeyValueItem> list, String emptyLabel) {
        buildItems(list, emptyLabel);
        // The adapter is built from labels, so the spinner's positions match indexes into values.
        ArrayAdapter arrayAdapter = new ArrayAdapter(getContext(), R.layout.spinnerItem, this.labels);
        arrayAdapter.setDropDownViewResource(R.layout.spinnerDropdownItem);
        getSpinner().setAdapter(arrayAdapter);
        getSpinner().setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override // android.widget.AdapterView.OnItemSelectedListener
            public void onNothingSelected(AdapterView<?> parent) {
                Intrinsics.checkNotNullParameter(parent, "parent");
                // Clearing the selection also clears the error, the same as choosing an item.
                SpinnerInputView.this.getPresenter().clearError();
            }

            @Override // android.widget.AdapterView.OnItemSelectedListener
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                Intrinsics.checkNotNullParameter(parent, "parent");
                SpinnerInputView.this.getPresenter().clearError();
            }
        });
    }

    public void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.spinnerInput, this);
        View findViewById = findViewById(R.id.spParamValue);
        Intrinsics.checkNotNullExpressionValue(findViewById, "findViewById(...)");
        setSpinner((Spinner) findViewById);
    }

    @Override
    public List<ParameterView.HumanValue> getHumanValues() {
        // Example: items [("Visa","V")] give labels [placeholder, "Visa"] and values [null, "V"].
        // With position 1 selected this reports "Visa", while getValue returns "V".
        return CollectionsKt.listOf(new ParameterView.HumanValue(getTitle(), this.labels.get(getSelectedPosition()), getPresenter().getId(), LabelParameterView.class));
    }

    public final Spinner getSpinner() {
        Spinner spinner = this.spinner;
        if (spinner != null) {
            return spinner;
        }
        Intrinsics.throwUninitializedPropertyAccessException("spinner");
        return null;
    }

    @Override
    public Object getValue() {
        return this.values.get(getSelectedPosition());
    }

    @Override
    public void setValue(Object value) {
        Spinner spinner = getSpinner();
        // index of the matching value, or -1 when there is none
        int position = 0;
        boolean found = false;
        // The search starts at index 0, so a null argument matches the placeholder and selects
        // position 0, and the first of any duplicates wins. Without the found flag, position would
        // end at values.size(), which is why -1 is passed when nothing matches.
        for (String item : this.values) {
            if (Intrinsics.areEqual(item, value)) {
                found = true;
                break;
            }
            position++;
        }
        spinner.setSelection(found ? position : -1);
    }

    public final void setSpinner(Spinner spinner) {
        Intrinsics.checkNotNullParameter(spinner, "<set-?>");
        this.spinner = spinner;
    }
}
