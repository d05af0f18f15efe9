/*
 * Launches the parameter-based transfer form for legal entities. The shared parent does the work;
 * this class picks the icon, the title, the EntityTransferParams helper and
 * TransferEntityConfirmActivity as the next screen. The launchers differ only in extras: none, a
 * caller bundle, or a transfer item under "template" flagged IS_RECENT or executeTemplate.
 */
package ru.garvefen.mobilebank.android.activity.transfer;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.bpc.mobilebank.turkmenbashybank.R;

import ru.garvefen.mobilebank.android.activity.transfer.common.TransferCommonParamActivity;
import ru.garvefen.mobilebank.android.activity.transfer.utility.EntityTransferParams;
import ru.garvefen.mobilebank.android.activity.transfer.utility.TransferParams;
import ru.garvefen.mobilebanksdk.dto.item.TransferItem;

public class TransferEntityActivity extends TransferCommonParamActivity {

	public static void start(Context context) {
		Intent intent = new Intent(context, TransferEntityActivity.class);
		context.startActivity(intent);
	}

	/**
	 * A null bundle is skipped, giving the same intent as start.
	 */
	public static void startWithExtras(Context context, Bundle bundle) {
		Intent intent = new Intent(context, TransferEntityActivity.class);
		if(bundle != null) {
			intent.putExtras(bundle);
		}
		context.startActivity(intent);
	}

	/**
	 * Same "template" extra as startExecuteTemplate, but flagged IS_RECENT instead of
	 * executeTemplate.
	 */
	public static void startRecent(Context context, TransferItem transferItem) {
		Intent intent = new Intent(context, TransferEntityActivity.class);
		intent.putExtra("template", transferItem);
		intent.putExtra("IS_RECENT", true);
		context.startActivity(intent);
	}

	public static void startExecuteTemplate(Context context, TransferItem transferItem) {
		Intent intent = new Intent(context, TransferEntityActivity.class);
		intent.putExtra("template", transferItem);
		intent.putExtra("executeTemplate", true);
		context.startActivity(intent);
	}

	@Override
	protected int getTypeIconRes() {
		return R.drawable.transfers_ur;
	}

	@Override
	protected int getTypeLabelRes() {
		return R.string.transfer_details_entity_title;
	}

	/**
	 * Supplies the entity field set; TransferEntityConfirmActivity builds the same helper type, so
	 * both screens use one field definition.
	 */
	@Override
	protected TransferParams createParamsHelper() {
		return new EntityTransferParams(getResources());
	}

	@Override
	protected Class<?> getResultActivityClass() {
		return TransferEntityConfirmActivity.class;
	}
}
