/*
 * Confirmation screen for person transfers. The shared confirm parent does the work; this class
 * supplies the person icon and a PersonTransferParams helper matching the one
 * TransferPersonActivity uses.
 */
package ru.garvefen.mobilebank.android.activity.transfer;

import com.bpc.mobilebank.turkmenbashybank.R;

import ru.garvefen.mobilebank.android.activity.transfer.common.TransferCommonParamConfirmActivity;
import ru.garvefen.mobilebank.android.activity.transfer.utility.PersonTransferParams;
import ru.garvefen.mobilebank.android.activity.transfer.utility.TransferParams;

public class TransferPersonConfirmActivity extends TransferCommonParamConfirmActivity{
	@Override
	protected int getIconResId() {
		return R.drawable.transfer_person;
	}

	@Override
	protected TransferParams createParamsHelper() {
		return new PersonTransferParams(getResources());
	}
}
