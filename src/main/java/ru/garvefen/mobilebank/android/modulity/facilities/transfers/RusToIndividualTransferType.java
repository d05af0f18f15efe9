/*
 * Offers a transfer to a target of unspecified type, tagged by a "type" parameter of
 * "ru_individuals", and opens RusToIndividualActivity for it. Screen texts and the source entry
 * are fixed once in the constructor. Each launch gets a fresh request from buildRequest carrying
 * that tag. isSupported matches saved transfers by target type and tag, and gates onSelected and
 * onDeselected, which launch with a recent or template flow; onCreate starts a direct flow with no
 * saved item.
 */
package ru.garvefen.mobilebank.android.modulity.facilities.transfers;

import android.content.Context;
import android.os.Bundle;

import com.bpc.mobilebank.turkmenbashybank.R;

import java.util.HashMap;
import java.util.Map;

import ru.garvefen.mobilebank.android.activity.transfer.RusToIndividualActivity;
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

public class RusToIndividualTransferType extends TransferModule {

    /**
     * Texts and icon passed unchanged to every launch; the description uses the string resource
     * also given to the superclass.
     */
    private final OperationActivityParams titleInfo;

    private final MoneyStorageEntry sourceEntry;

    /**
     * Tag sent in each request and compared by isSupported; the two must stay the same value for
     * saved transfers of this kind to match.
     */
    private final String typeValue = "ru_individuals";

    public RusToIndividualTransferType(TransferLimits account, int ord) {
        // The last argument is -1 where the card and deposit transfer types supply a description
        // string resource.
        super(account, ord, R.drawable.transfer_person, R.string.transfer_details_peson_title, -1);
        this.titleInfo = new OperationActivityParams.Builder()
                .title(R.string.transfer_activity_title)
                .description(R.string.transfer_details_peson_title)
                .icon(R.drawable.transfer_person)
                .confirmationDescription(R.string.transfer_confirmation_desc)
                .sourceTitle(R.string.source_transfer)
                .sourceHint(R.string.select_source_for_source)
                .successMessage(R.string.transfer_success)
                .failureMessage(R.string.transfer_failed)
                .build();
        // For BankFlavor.SGB the entry comes from DebitCheckingEntryCreator, otherwise from
        // DebitCreditEntryCreator. Each gets the card flag first and the account flag second, and
        // get() is called once here.
        this.sourceEntry = ((BankFlavor.detectCurrent() == BankFlavor.SGB)
                ? new DebitCheckingEntryCreator(PaymentKeys.TRANSFER_SOURCES,
                account.getTransferFromCardToNotSpecifiedTarget(), account.getTransferFromAccountToNotSpecifiedTarget())
                : new DebitCreditEntryCreator(PaymentKeys.TRANSFER_SOURCES,
                account.getTransferFromCardToNotSpecifiedTarget(), account.getTransferFromAccountToNotSpecifiedTarget())
        ).get();
    }

    /**
     * Built anew for each flow, holding the single parameter type=ru_individuals.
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
        // Only transfers whose target type is NOT_SPECIFIED go on to the param scan.
        if (transfer.getTargetType() != FundingSourceType.NOT_SPECIFIED) {
            return false;
        }

        // Returns true on the first param with id "type" and value "ru_individuals"; no such
        // param, or no params at all, gives false. So [type=ru_budget] is false and
        // [type=ru_individuals] is true.
        for (KeyValueItem2 param : transfer.getParams()) {
            if ("type".equals(param.getId()) && typeValue.equals(param.getValue())) {
                return true;
            }
        }

        return false;
    }

    @Override
    public String getTitle() {
        return "RusToIndividualTransfer";
    }

    @Override
    public boolean isEnabledForUser() {
        // Enabled when the account flag or the card flag is exactly 1.
        return (account.getTransferFromAccountToNotSpecifiedTarget() == 1) ||
                (account.getTransferFromCardToNotSpecifiedTarget() == 1);
    }

    @Override
    public boolean canPayFrom(PaymentSourceItem source) {
        return false;
    }

    @Override
    public boolean canPayTo(PaymentSourceItem source) {
        // Only the item's test against the constructor's entry decides; isEnabledForUser is not
        // consulted here.
        return source.isAllowed(sourceEntry);
    }

    @Override
    public void onCreate(Context ctx, Bundle args) {
        // Starts a fresh transfer with the caller's bundle and null for the saved item.
        RusToIndividualActivity.start(ctx, args, new DirectTransferFlow(buildRequest()),
                null, titleInfo, sourceEntry);
    }

    @Override
    public boolean onSelected(Context ctx, TransferItem transfer) {
        // An item of another kind is declined so a different module can handle it.
        if (!isSupported(transfer)) {
            return false;
        }
        // Repeat of a recent transfer: the item is passed to the flow and to the activity, with a
        // null bundle.
        RusToIndividualActivity.start(ctx, null,
                new RecentTransferFlow(transfer, buildRequest()), transfer, titleInfo, sourceEntry);
        return true;
    }

    @Override
    public boolean onDeselected(Context ctx, TransferItem transfer) {
        // Gated like onSelected; the item is wrapped in a TemplateTransferFlow here.
        if (!isSupported(transfer)) {
            return false;
        }
        RusToIndividualActivity.start(ctx, null,
                new TemplateTransferFlow(transfer, buildRequest()), transfer, titleInfo, sourceEntry);
        return true;
    }
}
