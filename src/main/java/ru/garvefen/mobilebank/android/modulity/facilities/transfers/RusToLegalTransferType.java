/*
 * Offers a transfer to a target of unspecified type, tagged by a "type" parameter of "ru_legals",
 * and opens RusToLegalActivity for it. The constructor builds the screen texts and the source
 * entry once. buildRequest supplies a new tagged request to every flow. isSupported identifies
 * saved transfers by target type and tag and guards onSelected and onDeselected, which use a
 * recent or template flow; onCreate launches a direct flow without a saved item.
 */
package ru.garvefen.mobilebank.android.modulity.facilities.transfers;

import android.content.Context;
import android.os.Bundle;

import com.bpc.mobilebank.turkmenbashybank.R;

import java.util.HashMap;
import java.util.Map;

import ru.garvefen.mobilebank.android.activity.transfer.RusToLegalActivity;
import ru.garvefen.mobilebanksdk.BankFlavor;
import ru.garvefen.mobilebanksdk.activity.common.OperationActivityParams;
import ru.garvefen.mobilebanksdk.dto.PaymentKeys;
import ru.garvefen.mobilebanksdk.dto.item.KeyValueItem2;
import ru.garvefen.mobilebanksdk.dto.item.TransferItem;
import ru.garvefen.mobilebanksdk.dto.item.TransferLimits;
import ru.garvefen.mobilebanksdk.dto.request.TransferExecuteRequest;
import ru.garvefen.mobilebanksdk.helpers.FundingSourceType;
import ru.garvefen.mobilebanksdk.helpers.creator.DebitCheckingEntryCreator;
import ru.garvefen.mobilebanksdk.helpers.creator.DebitCreditEntryCreator;
import ru.garvefen.mobilebanksdk.modulity.facilities.MoneyStorageEntry;
import ru.garvefen.mobilebanksdk.modulity.facilities.PaymentSourceItem;
import app.transfer.DirectTransferFlow;
import app.transfer.RecentTransferFlow;
import app.transfer.TemplateTransferFlow;

public class RusToLegalTransferType extends TransferModule {

    /**
     * Screen texts and icon for every launch; the description repeats the title resource given to
     * the superclass.
     */
    private OperationActivityParams titleInfo;

    private final MoneyStorageEntry sourceEntry;

    /**
     * Value put into each request's "type" parameter and looked for by isSupported; both uses rely
     * on this one field.
     */
    private final String typeValue = "ru_legals";

    public RusToLegalTransferType(TransferLimits account, int ord) {
        // -1 takes the place of the description string resource that the card and deposit transfer
        // types pass.
        super(account, ord, R.drawable.transfers_ur, R.string.transfer_details_entity_title, -1);
        this.titleInfo = new OperationActivityParams.Builder()
                .title(R.string.transfer_activity_title)
                .description(R.string.transfer_details_entity_title)
                .icon(R.drawable.transfers_ur)
                .confirmationDescription(R.string.transfer_confirmation_desc)
                .sourceTitle(R.string.source_transfer)
                .sourceHint(R.string.select_source_for_source)
                .successMessage(R.string.transfer_success)
                .failureMessage(R.string.transfer_failed)
                .build();
        // BankFlavor.SGB selects DebitCheckingEntryCreator and any other flavor
        // DebitCreditEntryCreator, each given the card flag then the account flag; the entry is
        // built once by get().
        this.sourceEntry = ((BankFlavor.detectCurrent() == BankFlavor.SGB)
                ? new DebitCheckingEntryCreator(PaymentKeys.TRANSFER_SOURCES,
                account.getTransferFromCardToNotSpecifiedTarget(), account.getTransferFromAccountToNotSpecifiedTarget())
                : new DebitCreditEntryCreator(PaymentKeys.TRANSFER_SOURCES,
                account.getTransferFromCardToNotSpecifiedTarget(), account.getTransferFromAccountToNotSpecifiedTarget())
        ).get();
    }

    /**
     * Fresh request for each flow with one parameter, type=ru_legals.
     */
    private TransferExecuteRequest buildRequest() {
        TransferExecuteRequest request = new TransferExecuteRequest();
        Map<String, String> params = new HashMap<>();
        params.put("type", typeValue);
        request.setParams(params);
        return request;
    }

    @Override
    public boolean isSupported(TransferItem transfer) {
        // A transfer with any specified target type is not this kind.
        if (transfer.getTargetType() != FundingSourceType.NOT_SPECIFIED) {
            return false;
        }

        // The first param with id "type" and value "ru_legals" yields true, otherwise false,
        // including for an empty list. E.g. [type=ru_individuals] is false, [type=ru_legals] true.
        for (KeyValueItem2 param : transfer.getParams()) {
            if ("type".equals(param.getId()) && typeValue.equals(param.getValue())) {
                return true;
            }
        }

        return false;
    }

    @Override
    public String getTitle() {
        return "RusToLegalTransfer";
    }

    @Override
    public boolean isEnabledForUser() {
        // Either the account or the card flag equal to 1 turns this kind on.
        return (account.getTransferFromAccountToNotSpecifiedTarget() == 1) ||
                (account.getTransferFromCardToNotSpecifiedTarget() == 1);
    }

    @Override
    public boolean canPayFrom(PaymentSourceItem source) {
        return false;
    }

    @Override
    public boolean canPayTo(PaymentSourceItem source) {
        // Tests the item against the constructor's entry only, without the user-flag check.
        return source.isAllowed(sourceEntry);
    }

    @Override
    public void onCreate(Context ctx, Bundle args) {
        // New transfer: caller's bundle forwarded, no saved item.
        RusToLegalActivity.start(ctx, args, new DirectTransferFlow(buildRequest()),
                null, titleInfo, sourceEntry);
    }

    @Override
    public boolean onSelected(Context ctx, TransferItem transfer) {
        // Declines other kinds so the caller can try the next module.
        if (!isSupported(transfer)) {
            return false;
        }
        // Recent transfer repeat with the item passed to both flow and activity and no bundle.
        RusToLegalActivity.start(ctx, null,
                new RecentTransferFlow(transfer, buildRequest()), transfer, titleInfo, sourceEntry);
        return true;
    }

    @Override
    public boolean onDeselected(Context ctx, TransferItem transfer) {
        // Same check as onSelected, followed by a TemplateTransferFlow launch.
        if (!isSupported(transfer)) {
            return false;
        }
        RusToLegalActivity.start(ctx, null,
                new TemplateTransferFlow(transfer, buildRequest()), transfer, titleInfo, sourceEntry);
        return true;
    }
}
