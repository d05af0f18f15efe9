/*
 * Defines a transfer module between loyalty accounts whose loyalty account type is fixed at
 * construction. Instances come from two factories, one for MILES and one for POINTS. The type then
 * chooses the request subtype, the subtype isSupported accepts and the title string. The
 * constructor builds one screen config and two entries, keyed to transfer sources and transfer
 * targets. Every launch passes the type and both entries to TransferLoyaltyActivity. Enablement
 * and both pay checks hinge on the single loyalty-to-loyalty flag equal to 1.
 */
package ru.garvefen.mobilebank.android.modulity.facilities.transfers;

import android.content.Context;
import android.os.Bundle;

import com.bpc.mobilebank.turkmenbashybank.R;

import app.transfer.DirectTransferFlow;
import app.transfer.RecentTransferFlow;
import app.transfer.TemplateTransferFlow;
import ru.garvefen.mobilebank.android.activity.transfer.TransferLoyaltyActivity;
import ru.garvefen.mobilebanksdk.activity.common.OperationActivityParams;
import ru.garvefen.mobilebanksdk.dto.PaymentKeys;
import ru.garvefen.mobilebanksdk.dto.item.OperationSubtype;
import ru.garvefen.mobilebanksdk.dto.item.TransferItem;
import ru.garvefen.mobilebanksdk.dto.item.TransferLimits;
import ru.garvefen.mobilebanksdk.dto.request.TransferExecuteRequest;
import ru.garvefen.mobilebanksdk.modulity.facilities.MoneyStorageEntry;
import ru.garvefen.mobilebanksdk.modulity.facilities.MoneyStorageEntry.LoyaltyAccountType;
import ru.garvefen.mobilebanksdk.modulity.facilities.PaymentSourceItem;

public class LoyaltyTransfer extends TransferModule {
    private final LoyaltyAccountType loyaltyType;
    private final OperationActivityParams uiConfig;
    private final MoneyStorageEntry fromEntry;
    private final MoneyStorageEntry toEntry;

    /**
     * Private, so instances are made only through the static factories below.
     */
    private LoyaltyTransfer(TransferLimits account,
                            LoyaltyAccountType type,
                            int order,
                            int iconResource,
                            int titleResource,
                            int descResource) {
        super(account, order, iconResource, titleResource, descResource);
        this.loyaltyType = type;

        uiConfig = new OperationActivityParams.Builder()
                .title(R.string.transfer)
                .description(R.string.transfer_loyalty_description)
                .icon(R.drawable.icon_cap)
                .confirmationDescription(R.string.transfer_confirmation_desc)
                .sourceTitle(R.string.source_transfer)
                .sourceHint(R.string.select_source_for_source)
                .targetTitle(R.string.target_account)
                .targetHint(R.string.transfer_choice_target)
                .successMessage(R.string.transfer_success)
                .failureMessage(R.string.transfer_failed)
                .build();

        // Both entries carry the same loyalty type and differ only in access attribute:
        // TRANSFER_SOURCES here, TRANSFER_TARGETS for toEntry.
        fromEntry = new MoneyStorageEntry.Builder()
                .withLoyaltyAccountTypes(type)
                .withAccessAttributes(PaymentKeys.TRANSFER_SOURCES)
                .build();

        toEntry = new MoneyStorageEntry.Builder()
                .withLoyaltyAccountTypes(type)
                .withAccessAttributes(PaymentKeys.TRANSFER_TARGETS)
                .build();
    }

    /**
     * Sends the cap icon and the miles title to the base constructor, with -1 where other modules
     * pass a description string resource.
     */
    public static LoyaltyTransfer createMiles(TransferLimits account, int order) {
        return new LoyaltyTransfer(account,
                LoyaltyAccountType.MILES, order, R.drawable.icon_cap, R.string.transfer_medmiles, -1);
    }

    public static LoyaltyTransfer createPoints(TransferLimits account, int order) {
        return new LoyaltyTransfer(account,
                LoyaltyAccountType.POINTS, order, R.drawable.icon_cap, R.string.transfer_medpoints, -1);
    }

    /**
     * Builds a new request on each call. MILES maps to the miles subtype, POINTS to the points
     * subtype, and any other type to NO_SUB_TYPE.
     */
    private TransferExecuteRequest buildExecuteRequest() {
        final TransferExecuteRequest request = new TransferExecuteRequest();
        switch (loyaltyType) {
            case MILES:
                request.setOperationSubtype(OperationSubtype.TRANSFER_TO_LOYALTY_ACCOUNT_MILES);
                break;
            case POINTS:
                request.setOperationSubtype(OperationSubtype.TRANSFER_TO_LOYALTY_ACCOUNT_POINTS);
                break;
            default:
                request.setOperationSubtype(OperationSubtype.NO_SUB_TYPE);
                break;
        }

        return request;
    }

    /**
     * An item matches only the subtype this instance's type produces. A MILES instance rejects a
     * POINTS item and the reverse; any other type gives false.
     */
    @Override
    public boolean isSupported(final TransferItem item) {
        switch (loyaltyType) {
            case MILES:
                return OperationSubtype.TRANSFER_TO_LOYALTY_ACCOUNT_MILES == item.getOperationSubtype();
            case POINTS:
                return OperationSubtype.TRANSFER_TO_LOYALTY_ACCOUNT_POINTS == item.getOperationSubtype();

            default:
                break;
        }
        return false;
    }

    /**
     * Returns a distinct key for each of the two types and null for any other type.
     */
    @Override
    public String getTitle() {
        switch (loyaltyType) {
            case MILES:
                return "LoyaltyTransferMedMiles";
            case POINTS:
                return "LoyaltyTransferMedPoints";
            default:
                break;
        }

        return null;
    }

    @Override
    public boolean isEnabledForUser() {
        return account.getTransferFromLoyaltyAccountToLoyaltyAccount() == 1;
    }

    /**
     * The flag is checked first, so a value other than 1 rejects every item without consulting the
     * entry. Passing items are then tested against toEntry.
     */
    @Override
    public boolean canPayFrom(PaymentSourceItem item) {
        return isEnabledForUser() && item.isAllowed(toEntry);
    }

    /**
     * Applies the same flag gate as canPayFrom, then tests the item against fromEntry.
     */
    @Override
    public boolean canPayTo(PaymentSourceItem item) {
        return isEnabledForUser() && item.isAllowed(fromEntry);
    }

    @Override
    public void onCreate(Context context, Bundle params) {
        TransferLoyaltyActivity.startLoyalty(context,
                params,
                new DirectTransferFlow(buildExecuteRequest()),
                null,
                uiConfig,
                loyaltyType,
                fromEntry,
                toEntry);
    }

    @Override
    public boolean onSelected(Context context, TransferItem item) {
        if (!isSupported(item)) {
            return false;
        }

        // Unlike the card and external-card modules, the recent and template flows here receive
        // the request itself rather than a direct flow wrapping it.
        TransferLoyaltyActivity.startLoyalty(context,
                null,
                new RecentTransferFlow(item, buildExecuteRequest()),
                item,
                uiConfig,
                loyaltyType,
                fromEntry,
                toEntry);
        return true;
    }

    @Override
    public boolean onDeselected(Context context, TransferItem item) {
        if (!isSupported(item)) {
            return false;
        }

        // Same launch as onSelected, but with a template flow around the item.
        TransferLoyaltyActivity.startLoyalty(context,
                null,
                new TemplateTransferFlow(item, buildExecuteRequest()),
                item,
                uiConfig,
                loyaltyType,
                fromEntry,
                toEntry);
        return true;
    }
}
