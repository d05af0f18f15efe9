/*
 * Confirmation screen for entity transfers. The shared confirm parent does the work; this class
 * supplies the entity icon and an EntityTransferParams helper matching the one
 * TransferEntityActivity uses.
 */
package ru.garvefen.mobilebank.android.activity.transfer;

import com.bpc.mobilebank.turkmenbashybank.R;

import ru.garvefen.mobilebank.android.activity.transfer.common.TransferCommonParamConfirmActivity;
import ru.garvefen.mobilebank.android.activity.transfer.utility.EntityTransferParams;
import ru.garvefen.mobilebank.android.activity.transfer.utility.TransferParams;

public class TransferEntityConfirmActivity extends TransferCommonParamConfirmActivity {

	@Override
	protected int getIconResId() {
		return R.drawable.transfers_ur;
	}

	@Override
	protected TransferParams createParamsHelper() {
		return new EntityTransferParams(getResources());
	}
}
