/*
 * Declares five fields in display order, each with its title resolved from resources at
 * construction.
 */
package ru.garvefen.mobilebank.android.activity.transfer.utility;

import android.content.res.Resources;

import com.bpc.mobilebank.turkmenbashybank.R;

/**
 * Fields of a transfer to the budget; the modules match it by id "2". The tax period month and
 * year are optional.
 */
public class GovernmentTransferParams extends TransferParams {

    public GovernmentTransferParams(Resources resources) {
        super(resources);
        add("CBC", R.string.kbk, TYPE_TEXT, FILTER_DIGITS, 20, 20, true);
        // Accepts 8 to 11 digits.
        add("OKTMO", R.string.oktmo, TYPE_TEXT, FILTER_DIGITS, 8, 11, true);
        // Month and year share the tax_period title. Min length 0 lets both stay empty, and max
        // lengths 2 and 4 cap their digits.
        add("TaxPeriodParam2", R.string.tax_period, TYPE_TEXT, FILTER_DIGITS, 0, 2, false);
        add("TaxPeriodParam3", R.string.tax_period, TYPE_TEXT, FILTER_DIGITS, 0, 4, false);
        add("Ground", R.string.purpose_of_transfer, TYPE_TEXT, 0, 1, 210, true);
    }

    @Override
    public String getId() {
        return "2";
    }

    @Override
    public String getType() {
        return "government";
    }
}
