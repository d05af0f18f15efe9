/*
 * Shows currency codes in a spinner, turning each stored code into a display name through
 * AmountFormatter.currencyName. Items come either from a string array or from Currency objects
 * reduced to their sym codes. Both views are built from platform spinner layouts, so the -1
 * resource passed to ArrayAdapter is never inflated.
 */
package ru.garvefen.mobilebanksdk.ui.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

import ru.garvefen.mobilebanksdk.R;
import ru.garvefen.mobilebanksdk.dto.item.Currency;
import ru.garvefen.mobilebanksdk.helpers.AmountFormatter;

public class CurrencySpinnerAdapter extends ArrayAdapter<String> {
    public CurrencySpinnerAdapter(Context context, String[] currencies) {
        super(context, -1, currencies);
    }

    /**
     * Collects the codes in order and adds them in one addAll call; an empty list gives an empty
     * spinner.
     */
    public CurrencySpinnerAdapter(Context context, List<Currency> currencies) {
        super(context, -1);
        List<String> symCodes = new ArrayList<>(currencies.size());
        for (Currency c : currencies) {
            symCodes.add(c.getSymCode());
        }
        addAll(symCodes);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Gravity and color are set only on fresh views; recycled views keep them from their first
        // inflation.
        TextView view = (TextView) convertView;
        if (view == null) {
            view = (TextView) LayoutInflater.from(getContext())
                    .inflate(android.R.layout.simple_spinner_item, parent, false);
            view.setGravity(Gravity.CENTER);
            view.setTextColor(ContextCompat.getColor(getContext(), R.color.ct_first));
        }
        view.setText(AmountFormatter.currencyName(getContext(), getItem(position)));
        return view;
    }

    /**
     * Drop-down rows are centered like the selected view but keep the layout's default text color.
     */
    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        TextView view = (TextView) convertView;
        if (view == null) {
            view = (TextView) LayoutInflater.from(getContext())
                    .inflate(android.R.layout.simple_spinner_dropdown_item, parent, false);
            view.setGravity(Gravity.CENTER);
        }
        view.setText(AmountFormatter.currencyName(getContext(), getItem(position)));
        return view;
    }
}
