/*
 * Check screen for transfers that carries the allowed source and target money storages in its
 * intent. It hands them to OperationCheckActivity through the storage-entry overrides. Callers
 * either use start or use fillIntent to prepare their own intent, and the overrides read the same
 * extras back.
 */
package ru.garvefen.mobilebanksdk.activity.common;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.util.List;

import app.transfer.TransferFlow;
import ru.garvefen.mobilebanksdk.dto.item.ParameterizedOperation;
import ru.garvefen.mobilebanksdk.modulity.facilities.MoneyStorageEntry;
import ru.garvefen.mobilebanksdk.modulity.facilities.StorageSelector;
import ru.garvefen.mobilebanksdk.ui.views.parameters.transfer.Parameter;

public class TransferOperationCheckActivity extends OperationCheckActivity {

	public static final String EXTRA_SUPPORTED_SOURCE = "extra_key_supported_source";
	public static final String EXTRA_SUPPORTED_TARGET = "extra_key_supported_target";

	public static void start(final Context context, Bundle operationExtras, TransferFlow flow,
							 final ParameterizedOperation operation,
							 final OperationActivityParams params,
							 final MoneyStorageEntry supportedSource,
							 final MoneyStorageEntry supportedTarget) {
		final Intent i = new Intent(context, TransferOperationCheckActivity.class);
		// Caller extras go in first, so keys written by fillIntent replace any with the same name.
		if (operationExtras != null) {
			i.putExtras(operationExtras);
		}
		fillIntent(i, flow, operation, params, supportedSource, supportedTarget);
		context.startActivity(i);
	}

	public static void fillIntent(Intent i, TransferFlow flow, ParameterizedOperation operation,
									 OperationActivityParams params,
									 MoneyStorageEntry supportedSource,
									 MoneyStorageEntry supportedTarget) {
		startCheck(i, flow, operation, params);
		i.putExtra(EXTRA_SUPPORTED_SOURCE, supportedSource);
		i.putExtra(EXTRA_SUPPORTED_TARGET, supportedTarget);
	}

	@Override
	protected MoneyStorageEntry getTargetStorageEntry() {
		// Returns null when the intent has no such extra; the source getter below behaves the
		// same.
		return (MoneyStorageEntry) getIntent().getSerializableExtra(EXTRA_SUPPORTED_TARGET);
	}

	@Override
	protected MoneyStorageEntry getSourceStorageEntry() {
		return (MoneyStorageEntry) getIntent().getSerializableExtra(EXTRA_SUPPORTED_SOURCE);
	}

	@Override
	protected List<Parameter> createParameterViews() {
		return null;
	}

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Applied after super.onCreate, so the complex source style is set once the base screen
		// has been created.
		setSourceStyle(StorageSelector.Style.COMPLEX);
	}
}
