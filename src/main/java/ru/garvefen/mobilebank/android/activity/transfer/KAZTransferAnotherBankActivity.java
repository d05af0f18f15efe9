/*
 * Entry screen for a transfer to another bank, built on TransferCommonParamActivity. The overrides
 * supply only the icon, the label, the operation subtype, the parameter helper and the paired
 * confirmation screen. Three static starters build the launch Intent in different modes. Each one
 * carries the chosen source under "extra_key_supported_source".
 */
package ru.garvefen.mobilebank.android.activity.transfer;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.bpc.mobilebank.turkmenbashybank.R;

import ru.garvefen.mobilebank.android.activity.transfer.common.TransferCommonParamActivity;
import ru.garvefen.mobilebank.android.activity.transfer.utility.AnotherBankTransferParams;
import ru.garvefen.mobilebank.android.activity.transfer.utility.TransferParams;
import ru.garvefen.mobilebanksdk.dto.item.OperationSubtype;
import ru.garvefen.mobilebanksdk.dto.item.TransferItem;
import ru.garvefen.mobilebanksdk.modulity.facilities.MoneyStorageEntry;

public class KAZTransferAnotherBankActivity extends TransferCommonParamActivity {

    /**
     * The caller's bundle is copied first and the source extra is put after it, so the source
     * replaces any value the bundle held under the same key.
     */
    public static void startWithSource(Context context, Bundle bundle, MoneyStorageEntry source) {
        Intent newIntent = new Intent(context, KAZTransferAnotherBankActivity.class);
        if (bundle != null) {
            newIntent.putExtras(bundle);
        }
        newIntent.putExtra("extra_key_supported_source", source);
        context.startActivity(newIntent);
    }

    /**
     * Opens the form prefilled from a template and flagged "IS_RECENT". startExecutingTemplate
     * sets "executeTemplate" instead. These key strings must match the ones read when the screen
     * starts.
     */
    public static void startFromTemplate(Context context, TransferItem template, MoneyStorageEntry source) {
        Intent newIntent = new Intent(context, KAZTransferAnotherBankActivity.class);
        newIntent.putExtra("template", template);
        newIntent.putExtra("IS_RECENT", true);
        newIntent.putExtra("extra_key_supported_source", source);
        context.startActivity(newIntent);
    }

    public static void startExecutingTemplate(Context context, TransferItem template, MoneyStorageEntry source) {
        Intent newIntent = new Intent(context, KAZTransferAnotherBankActivity.class);
        newIntent.putExtra("template", template);
        newIntent.putExtra("executeTemplate", true);
        newIntent.putExtra("extra_key_supported_source", source);
        context.startActivity(newIntent);
    }

    @Override
    protected int getTypeIconRes() {
        return R.drawable.transfer_government;
    }

    @Override
    protected int getTypeLabelRes() {
        return R.string.transfer_another_bank_description;
    }

    @Override
    protected OperationSubtype getSubType() {
        return OperationSubtype.TRANSFER_KASSA_ANOTHER_BANK;
    }

    @Override
    protected TransferParams createParamsHelper() {
        // A new helper on each call, built from this activity's resources; the confirmation screen
        // builds the same helper type.
        return new AnotherBankTransferParams(getResources());
    }

    @Override
    protected Class<?> getResultActivityClass() {
        // Paired confirmation screen, which uses the same icon and the same helper type as this
        // one.
        return KAZTransferAnotherBankConfirmActivity.class;
    }
}
