/*
 * Shows a list of currencies as a wheel of symbol codes inside an alert dialog. Confirming passes
 * the selected currency to the callback, and cancelling does nothing.
 */
package ru.garvefen.mobilebanksdk.ui.views;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.NumberPicker;

import java.util.List;

import callbacks.StringCallback;

import ru.garvefen.mobilebanksdk.dto.item.Currency;

public class CurrencyPickerDialog {

    NumberPicker picker;
    List<Currency> currencies;

    public void show(Context context, final List<Currency> list, final StringCallback<Currency> callback) {

        // A null or empty list shows no dialog and never calls the callback.
        if (list == null || list.isEmpty()) {
            return;
        }
        currencies = list;
        this.picker = new NumberPicker(context);
        // With a single currency the range keeps its default, so only index 0 can be chosen.
        if (list.size() > 1)
            picker.setMaxValue(list.size() - 1);
        picker.setWrapSelectorWheel(false);
        picker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);

        String[] currencyCodes = new String[list.size()];
        for (int i = 0; i < list.size(); i++) {
            currencyCodes[i] = list.get(i)
                    .getSymCode();
        }

        // The labels replace the numbers, so wheel position i shows the symbol code of list
        // element i.
        picker.setDisplayedValues(currencyCodes);
        picker.setValue(0);
        new AlertDialog.Builder(context).setView(picker)
                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        // The picker value is used directly as the list index. For example, with
                        // three currencies the values run from 0 to 2.
                        Currency currencyRecord = list.get(picker.getValue());
                        callback.onResult(currencyRecord);
                    }
                })
                .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                    }
                })
                .show();

    }

}
