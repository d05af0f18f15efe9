/*
 * Confirmation screen for government transfers. The shared confirm parent does the work; this
 * class supplies the government icon and a GovernmentTransferParams helper matching the one
 * TransferGovernmentActivity builds.
 */
package ru.garvefen.mobilebank.android.activity.transfer;

import com.bpc.mobilebank.turkmenbashybank.R;

import ru.garvefen.mobilebank.android.activity.transfer.common.TransferCommonParamConfirmActivity;
import ru.garvefen.mobilebank.android.activity.transfer.utility.GovernmentTransferParams;
import ru.garvefen.mobilebank.android.activity.transfer.utility.TransferParams;

public class TransferGovermentConfirmActivity extends TransferCommonParamConfirmActivity{

    @Override
    protected int getIconResId() {
        return R.drawable.transfer_government;
    }

    @Override
    protected TransferParams createParamsHelper() {
        return new GovernmentTransferParams(getResources());
    }

}
