/*
 * Defines a transfer module that claims items whose target type is NOT_SPECIFIED and whose params
 * hold an entry with id "id" and value "0". It opens TransferPersonActivity for a fresh, recent or
 * template start. The government module scans for "2" with the same logic, so the two split the
 * not-specified items between them. canPayFrom is always false, and canPayTo admits cards or
 * accounts by their own flags.
 */
package ru.garvefen.mobilebank.android.modulity.facilities.transfers;

import android.content.Context;
import android.os.Bundle;

import com.bpc.mobilebank.turkmenbashybank.R;

import java.util.List;

import ru.garvefen.mobilebank.android.activity.transfer.TransferPersonActivity;
import ru.garvefen.mobilebanksdk.dto.item.KeyValueItem2;
import ru.garvefen.mobilebanksdk.dto.item.TransferItem;
import ru.garvefen.mobilebanksdk.dto.item.TransferLimits;
import ru.garvefen.mobilebanksdk.helpers.FundingSourceType;
import ru.garvefen.mobilebanksdk.modulity.facilities.PaymentSourceItem;

public class PersonTransfer extends TransferModule {

    /**
     * Passes -1 where other modules pass a description string resource.
     */
    public PersonTransfer(TransferLimits account, int order) {
        super(account, order,
                R.drawable.transfer_person,
                R.string.transfer_details_peson_title,
                -1);
    }

    @Override
    public boolean isSupported(final TransferItem item) {
        // Other target types are rejected before params are read. The first entry with id "id" and
        // value "0" returns true, and an empty list returns false. getId() is dereferenced on
        // every entry, while a null value only fails to match.
        if (item.getTargetType() == FundingSourceType.NOT_SPECIFIED) {
            final List<KeyValueItem2> params = item.getParams();
            for (KeyValueItem2 param : params) {
                if (param.getId().equals("id") && "0".equals(param.getValue())) {
                    return true;
                }
            }
        }

        return false;
    }

    @Override
    public String getTitle() {
        return "PersonTransfer";
    }

    @Override
    public boolean isEnabledForUser() {
        return account.getTransferFromAccountToNotSpecifiedTarget() == 1
                || account.getTransferFromCardToNotSpecifiedTarget() == 1;
    }

    @Override
    public boolean canPayFrom(PaymentSourceItem item) {
        return false;
    }

    @Override
    public boolean canPayTo(PaymentSourceItem item) {
        // With the card flag at 0 and the account flag at 1, an ACCOUNT item passes and a CARD
        // item fails. Other source types always fail.
        return (account.getTransferFromCardToNotSpecifiedTarget() == 1 && item.getSourceType() == FundingSourceType.CARD)
                || (account.getTransferFromAccountToNotSpecifiedTarget() == 1 && item.getSourceType() == FundingSourceType.ACCOUNT);
    }

    @Override
    public void onCreate(Context context, Bundle bundle) {
        // The bundle is handed to the activity as extras, with no item involved.
        TransferPersonActivity.startWithExtras(context, bundle);
    }

    @Override
    public boolean onSelected(Context context, TransferItem item) {
        // Unsupported items return false and start nothing; true follows the activity start.
        if (!isSupported(item)) {
            return false;
        }

        TransferPersonActivity.startRecent(context, item);
        return true;
    }

    @Override
    public boolean onDeselected(final Context context, final TransferItem item) {
        // Same check as onSelected, then the execute-template start.
        if (!isSupported(item)) {
            return false;
        }

        TransferPersonActivity.startExecuteTemplate(context, item);
        return true;
    }
}
