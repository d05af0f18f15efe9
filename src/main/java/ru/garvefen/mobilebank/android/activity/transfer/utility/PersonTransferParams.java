/*
 * Declares three required fields in display order: a recipient name of 1 to 160 characters, a
 * 20-digit account, and a purpose of 1 to 210 characters.
 */
package ru.garvefen.mobilebank.android.activity.transfer.utility;

import android.content.res.Resources;

import com.bpc.mobilebank.turkmenbashybank.R;

/**
 * Fields of a transfer to a person by details; the modules match it by id "0".
 */
public class PersonTransferParams extends TransferParams {

    public PersonTransferParams(Resources resources) {
        super(resources);
        add("ReceiverName", R.string.fio_recipient, TYPE_TEXT, 0, 1, 160, true);
        add("ReceiverAccount", R.string.account_recipient, TYPE_TEXT, FILTER_DIGITS, 20, 20, true);
        add("Ground", R.string.purpose_of_transfer, TYPE_TEXT, 0, 1, 210, true);
    }

    @Override
    public String getId() {
        return "0";
    }

    @Override
    public String getType() {
        return "person";
    }
}
