/*
 * Backs the currency Spinner with a fixed list of codes. getItem returns the code, and both the
 * closed row and the dropdown rows show AmountFormatter's name for it through bind.
 */
package ru.garvefen.mobilebanksdk.ui.views.amount;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.Collections;
import java.util.List;

import ru.garvefen.mobilebanksdk.helpers.AmountFormatter;

/**
 * Currency codes for the picker of an AmountCurrencyEditText; each row shows the name
 * AmountFormatter.currencyName gives for its code.
 */
public class CurrencyAdapter extends BaseAdapter {
    private final List<String> currencies;

    public CurrencyAdapter(List<String> currencies) {
        // The profile may list no currencies (the simulator's lists only transfer currencies).
        this.currencies = currencies != null ? currencies : Collections.<String>emptyList();
    }

    int indexOf(String currency) {
        // Returns -1 when the code is absent; codes are matched with equals.
        return currencies.indexOf(currency);
    }

    @Override
    public int getCount() {
        return currencies.size();
    }

    @Override
    public String getItem(int position) {
        // A position outside the list throws from List.get.
        return currencies.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return bind(android.R.layout.simple_spinner_item, position, convertView, parent);
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return bind(android.R.layout.simple_spinner_dropdown_item, position, convertView, parent);
    }

    private View bind(int layout, int position, View convertView, ViewGroup parent) {
        // A recycled view is reused as is, so it must come from the same kind of layout; both
        // platform layouts used here have a TextView root, which the cast relies on.
        TextView view = (TextView) (convertView != null ? convertView
                : LayoutInflater.from(parent.getContext()).inflate(layout, parent, false));
        view.setText(AmountFormatter.currencyName(parent.getContext(), getItem(position)));
        return view;
    }
}
