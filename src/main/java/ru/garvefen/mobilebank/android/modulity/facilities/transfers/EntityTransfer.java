/*
 * Drives transfers to a target of unspecified type, recognized by a parameter rather than by a
 * type string. It keeps no entries or screen parameters. Launches go through
 * TransferEntityActivity's own start methods, and canPayTo reads the limit flags directly instead
 * of checking against an entry.
 */
package ru.garvefen.mobilebank.android.modulity.facilities.transfers;

import android.content.Context;
import android.os.Bundle;

import com.bpc.mobilebank.turkmenbashybank.R;

import ru.garvefen.mobilebank.android.activity.transfer.TransferEntityActivity;
import ru.garvefen.mobilebanksdk.dto.item.KeyValueItem2;
import ru.garvefen.mobilebanksdk.dto.item.TransferItem;
import ru.garvefen.mobilebanksdk.dto.item.TransferLimits;
import ru.garvefen.mobilebanksdk.helpers.FundingSourceType;
import ru.garvefen.mobilebanksdk.modulity.facilities.PaymentSourceItem;

public class EntityTransfer extends TransferModule {
    public EntityTransfer(TransferLimits account, int layoutId) {
        // Passes -1 where the other modules give a description resource.
        super(account, layoutId, R.drawable.transfers_ur, R.string.transfer_details_entity_title, -1);
    }

    @Override
    public boolean isSupported(TransferItem item) {
        // Only NOT_SPECIFIED targets are scanned; the first param with id "id" and value "1"
        // accepts the item, so params [("id","1")] return true and [("id","2")] return false.
        if (item.getTargetType() == FundingSourceType.NOT_SPECIFIED) {
            for (KeyValueItem2 param : item.getParams()) {
                // "1" is the receiver of equals, so a null value simply fails the match.
                if (param.getId().equals("id") && "1".equals(param.getValue())) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public String getTitle() {
        return "EntityTransfer";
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
        // Pairs each flag with its source type: a CARD item needs the card flag at 1 and an
        // ACCOUNT item needs the account flag at 1; any other type returns false.
        return (account.getTransferFromCardToNotSpecifiedTarget() == 1 && item.getSourceType() == FundingSourceType.CARD
                || account.getTransferFromAccountToNotSpecifiedTarget() == 1 && item.getSourceType() == FundingSourceType.ACCOUNT);
    }

    @Override
    public void onCreate(Context context, Bundle savedInstanceState) {
        // Only the context and saved state are passed; no flow or entries are built.
        TransferEntityActivity.startWithExtras(context, savedInstanceState);
    }

    @Override
    public boolean onSelected(Context context, TransferItem item) {
        if (!isSupported(item)) {
            return false;
        }

        // Recent and template replays use separate start methods instead of flow objects.
        TransferEntityActivity.startRecent(context, item);
        return true;
    }

    @Override
    public boolean onDeselected(Context context, TransferItem item) {
        if (!isSupported(item)) {
            return false;
        }

        TransferEntityActivity.startExecuteTemplate(context, item);
        return true;
    }
}
