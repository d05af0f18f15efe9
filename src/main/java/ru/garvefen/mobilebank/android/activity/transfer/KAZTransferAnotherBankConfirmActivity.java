/*
 * Confirmation step for the another-bank transfer: it reuses TransferCommonParamConfirmActivity
 * and supplies only the icon and a new AnotherBankTransferParams helper, both matching
 * KAZTransferAnotherBankActivity.
 */
package ru.garvefen.mobilebank.android.activity.transfer;

import com.bpc.mobilebank.turkmenbashybank.R;

import ru.garvefen.mobilebank.android.activity.transfer.common.TransferCommonParamConfirmActivity;
import ru.garvefen.mobilebank.android.activity.transfer.utility.AnotherBankTransferParams;
import ru.garvefen.mobilebank.android.activity.transfer.utility.TransferParams;

public class KAZTransferAnotherBankConfirmActivity extends TransferCommonParamConfirmActivity {

    @Override
    protected int getIconResId() {
        return R.drawable.transfer_government;
    }

    @Override
    protected TransferParams createParamsHelper() {
        return new AnotherBankTransferParams(getResources());
    }

}
