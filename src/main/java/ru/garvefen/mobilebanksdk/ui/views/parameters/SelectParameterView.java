/*
 * Backs a parameter with a Spinner over the labels of its selection list, keeping the list itself
 * so that a position maps back to an item. initView builds the spinner and preselects the item
 * whose value equals the stored one. A read-only view is just disabled in bindValue. Both getters
 * read the current spinner position and fall back to the stored raw value when nothing is
 * selected.
 */
package ru.garvefen.mobilebanksdk.ui.views.parameters;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import ru.garvefen.mobilebanksdk.dto.item.ItemParam;
import ru.garvefen.mobilebanksdk.dto.item.KeyValueItem;

/**
 * Parameter chosen from its selection list: the labels are shown and the value of the chosen item
 * is sent.
 */
public class SelectParameterView extends ParameterView {
    private List<KeyValueItem> items;
    private Spinner spinner;

    public SelectParameterView(Context context, ItemParam parameter, boolean editable) {
        super(context, parameter, null, null, editable);
    }

    private KeyValueItem getSelected() {
        int position = spinner.getSelectedItemPosition();
        // The Spinner reports a negative position when nothing is selected, for example with an
        // empty list.
        return position >= 0 ? items.get(position) : null;
    }

    @Override
    protected void initView() {
        // A missing selection list becomes empty, which gives a spinner with no items.
        items = getParameter().getSelectionList() != null ? getParameter().getSelectionList() : Collections.emptyList();
        List<String> labels = new ArrayList<>();
        int selected = 0;
        for (KeyValueItem item : items) {
            // With duplicate values the last matching item wins; with no match the first item,
            // position 0, is preselected.
            if (item.getValue() != null && item.getValue().equals(getParameter().getValue())) {
                selected = labels.size();
            }
            labels.add(item.getLabel());
        }
        spinner = new Spinner(getContext());
        spinner.setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_spinner_dropdown_item, labels));
        spinner.setSelection(selected);
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Every selection the spinner reports notifies the parameter's change listener.
                notifyChanged();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        addView(spinner);
    }

    @Override
    protected void bindValue() {
        // A read-only parameter keeps its preselected item visible but it cannot be changed.
        spinner.setEnabled(false);
    }

    @Override
    public String getEditedValue() {
        KeyValueItem item = getSelected();
        return item != null ? item.getValue() : getParameter().getValue();
    }

    @Override
    public String getUserRepresentationValue() {
        KeyValueItem item = getSelected();
        // The label is for display, while getEditedValue returns the value for sending; an item
        // labelled Moscow with value 77 gives Moscow here and 77 there.
        return item != null ? item.getLabel() : getParameter().getValue();
    }
}
