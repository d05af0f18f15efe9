/*
 * Declares four fields in display order; KPP is the only optional one.
 */
package ru.garvefen.mobilebank.android.activity.transfer.utility;

import android.content.res.Resources;

import com.bpc.mobilebank.turkmenbashybank.R;

/**
 * Fields of a transfer to a legal entity by details; the modules match it by id "1".
 */
public class EntityTransferParams extends TransferParams {

    public EntityTransferParams(Resources resources) {
        super(resources);
        // From 10 to 12 digits, so lengths 10, 11 and 12 are all accepted.
        add("ReceiverINN", R.string.inn_recipient, TYPE_TEXT, FILTER_DIGITS, 10, 12, true);
        // Optional field, declared as digits only with a length of 9 to 9.
        add("ReceiverKPP", R.string.kpp_recipient, TYPE_TEXT, FILTER_DIGITS, 9, 9, false);
        add("ReceiverAccount", R.string.account_recipient, TYPE_TEXT, FILTER_DIGITS, 20, 20, true);
        add("Ground", R.string.purpose_of_transfer, TYPE_TEXT, 0, 1, 210, true);
    }

    @Override
    public String getId() {
        return "1";
    }

    @Override
    public String getType() {
        return "entity";
    }
}
