/*
 * Declares four required text fields in display order; add resolves each title string from
 * resources when the object is constructed.
 */
package ru.garvefen.mobilebank.android.activity.transfer.utility;

import android.content.res.Resources;

import com.bpc.mobilebank.turkmenbashybank.R;

/**
 * Fields of a transfer to an account in another bank.
 */
public class AnotherBankTransferParams extends TransferParams {

    public AnotherBankTransferParams(Resources resources) {
        super(resources);
        add("ReceiverName", R.string.fio_recipient, TYPE_TEXT, 0, 1, 160, true);
        // Exactly 12 digits, because the min and max length are both 12.
        add("ReceiverINN", R.string.inn_recipient, TYPE_TEXT, FILTER_DIGITS, 12, 12, true);
        // Exactly 20 characters; filter 0 means no digit filter is set on this field.
        add("ReceiverAccount", R.string.account_recipient, TYPE_TEXT, 0, 20, 20, true);
        add("Ground", R.string.purpose_of_transfer, TYPE_TEXT, 0, 1, 210, true);
    }

    @Override
    public String getId() {
        return "3";
    }

    @Override
    public String getType() {
        return "another_bank";
    }
}
