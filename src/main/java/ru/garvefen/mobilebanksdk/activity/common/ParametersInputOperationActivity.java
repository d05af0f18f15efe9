/*
 * Runs the base input screen of an operation, where the user picks a funding source and an
 * optional target, fills parameter views supplied by a subclass, enters an amount and continues.
 * onCreate binds the views and applies the display params. It then sets up the storage views and
 * the amount field, seeds source and target from a TransferItem template or from the
 * "source"/"target" extras, and builds the parameter views through runWhenReady. Every change to
 * the source, target, parameters or amount recomputes the continue button through canContinue, and
 * onContinue fires only while the button is in state 1. Subclasses then call buildTransferRequest
 * and buildOutputData to assemble the check request and the data for
 * ParametersOutputsOperationActivity.
 */
package ru.garvefen.mobilebanksdk.activity.common;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import editor.ImeActionListener;
import ru.garvefen.mobilebanksdk.R;
import ru.garvefen.mobilebanksdk.BaseBankApplication;
import ru.garvefen.mobilebanksdk.dto.item.ParameterizedOperation;
import ru.garvefen.mobilebanksdk.dto.item.TransferItem;
import ru.garvefen.mobilebanksdk.dto.request.OperationCheckRequest;
import ru.garvefen.mobilebanksdk.dto.request.TransferCheckRequest;
import ru.garvefen.mobilebanksdk.dto.response.common.CommonCheckResponse;
import ru.garvefen.mobilebanksdk.helpers.AmountFormatter;
import ru.garvefen.mobilebanksdk.helpers.FundingSourceType;
import ru.garvefen.mobilebanksdk.helpers.Money;
import ru.garvefen.mobilebanksdk.modulity.facilities.ComplexPaymentSourceItem;
import ru.garvefen.mobilebanksdk.modulity.facilities.MoneyStorage;
import ru.garvefen.mobilebanksdk.modulity.facilities.MoneyStorageEntry;
import ru.garvefen.mobilebanksdk.modulity.facilities.PaymentSourceItem;
import ru.garvefen.mobilebanksdk.modulity.facilities.StorageSelector;
import ru.garvefen.mobilebanksdk.ui.views.ContinueButton;
import ru.garvefen.mobilebanksdk.ui.views.MoneySourceView;
import ru.garvefen.mobilebanksdk.ui.views.amount.AmountCurrencyEditText;
import ru.garvefen.mobilebanksdk.ui.views.parameters.transfer.Parameter;
import ru.garvefen.mobilebanksdk.ui.views.parameters.transfer.ParameterView;
import ru.garvefen.mobilebanksdk.ui.watchers.CurrencySourceBinder;
import ru.garvefen.mobilebanksdk.ui.watchers.SimpleTextWatcher;

public abstract class ParametersInputOperationActivity extends NavigationDrawerActivity
{
	/**
	 * Extra key for the ParameterizedOperation; fillIntent writes it and onCreate reads it.
	 */
	private static final String TEMPLATE_EXTRA = "template";

	/**
	 * One listener instance shared by every parameter view, so an edit in any of them re-runs
	 * updateContinueState.
	 */
	private Parameter.ValueChangeListener valueChangeListener = this::onParameterChanged;
	private ImageView logoView;
	private TextView titleText;
	private LinearLayout parametersContainer;
	private MoneySourceView sourceView, targetView;
	private View storageBlock, targetBlock;
	private View hintView;
	protected AmountCurrencyEditText amountEdit;
	private ContinueButton continueButton;
	/**
	 * Stays null when createParameterViews returns null; canContinue, collectValues and
	 * collectHumanValues each treat null as having no parameters.
	 */
	private List<Parameter> parameterViews;
	protected OperationActivityParams operationParams;

	public ParametersInputOperationActivity()
	{

	}

	/**
	 * Returns true only when a source is chosen, a target is chosen if its block is visible, every
	 * parameter validates and the amount is valid; the checks stop at the first failure.
	 */
	private boolean canContinue()
	{
		if (sourceView.getSource() == null)
		{
			return false;
		}
		// A hidden target block makes the target optional, because setupStorageViews hides it when
		// the subclass supplies no target storage entry.
		if (targetBlock.getVisibility() == View.VISIBLE && targetView.getSource() == null)
		{
			return false;
		}

		if (parameterViews != null)
		{
			for (Parameter child : parameterViews)
			{
				if (!child.validate())
				{
					return false;
				}
			}
		}
		return amountEdit.isValid();
	}

	private void onParameterChanged(Parameter parameter)
	{
		updateContinueState();
	}

	private void bindViews()
	{
		logoView = findViewById(R.id.operation_logo);
		titleText = findViewById(R.id.operation_title);
		storageBlock = findViewById(R.id.source_block);
		sourceView = findViewById(R.id.source_view);
		targetBlock = findViewById(R.id.target_block);
		targetView = findViewById(R.id.target_view);
		parametersContainer = findViewById(R.id.parameters_layout);
		hintView = findViewById(R.id.amount_hint);
		amountEdit = findViewById(R.id.amount_edit);
		continueButton = findViewById(R.id.continue_button);
	}

	private void applyTemplateValues(Map valuesMap)
	{
		addParameterViews(valuesMap);
	}

	private void onSourceChanged(PaymentSourceItem newSource)
	{
		updateContinueState();
	}

	private void onTargetChanged(PaymentSourceItem newTarget)
	{
		updateContinueState();
	}

	private void onContinueClicked(View v)
	{
		proceedIfReady();
	}

	/**
	 * State 1 is what updateContinueState sets when canContinue passes, so neither a tap nor IME
	 * done reaches onContinue while the form is incomplete.
	 */
	private void proceedIfReady()
	{
		if (continueButton.getState() == 1)
		{
			onContinue();
		}
	}

	private void updateContinueState()
	{
		boolean canContinue = canContinue();
		continueButton.setButtonState(canContinue ? 1 : 0);
	}

	/**
	 * Takes a fresh list from the subclass on each call. Each view gets its template values before
	 * its listener is attached, so restoring does not reach onParameterChanged through this
	 * listener. A null list hides the whole container.
	 */
	private void addParameterViews(Map<String, String> values)
	{
		parameterViews = createParameterViews();
		if (parameterViews != null)
		{
			for (Parameter child : parameterViews)
			{
				if (values != null)
				{
					child.restoreValues(values);
				}
				parametersContainer.addView(child.getView());
				child.setOnValueChangeListener(valueChangeListener);
			}
		}
		else
		{
			parametersContainer.setVisibility(View.GONE);
		}
	}

	/**
	 * Writes both extras that onCreate reads. A TransferItem operation also prefills source,
	 * target and parameters, while any other ParameterizedOperation only prefills the amount and
	 * currency.
	 */
	public static void fillIntent(Intent intent, ParameterizedOperation operation, OperationActivityParams opParams)
	{
		intent.putExtra(TEMPLATE_EXTRA, operation);
		intent.putExtra("operation_activity_params", opParams);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_parameters_input);
		bindViews();

		Intent intent = getIntent();

		applyOperationParams((OperationActivityParams) intent.getSerializableExtra("operation_activity_params"));

		final ParameterizedOperation item = (ParameterizedOperation) intent.getSerializableExtra(TEMPLATE_EXTRA);
		// Must run before sources are set: it decides the block visibility that canContinue and
		// buildTransferRequest depend on, and it binds the storage entries the views select from.
		setupStorageViews();
		setupAmountField(item);

		Map valueMap = null;
		// A template restores source and target from stored ids and types and takes its parameter
		// map read-only. Otherwise the extras are used, and a missing source falls back to the
		// application-wide money storage.
		if (item instanceof TransferItem)
		{
			TransferItem transfer = (TransferItem) item;
			sourceView.setStorage(new MoneyStorage(transfer.getSourceId(), transfer.getSourceType()));
			targetView.setStorage(new MoneyStorage(transfer.getTargetId(), transfer.getTargetType()));
			valueMap = extractParams(transfer);
			if (valueMap != null)
			{
				valueMap = Collections.unmodifiableMap(valueMap);
			}
		}
		else
		{
			targetView.setSource((PaymentSourceItem) intent.getSerializableExtra("target"));

			sourceView.setSource((PaymentSourceItem) intent.getSerializableExtra("source"));
			if (sourceView.getSource() == null)
			{
				sourceView.setStorage(BaseBankApplication.getMoneyStorage());
			}
		}

		// Copied into a final local because the lambda can only capture effectively final
		// variables.
		final Map finalValueMap = valueMap;
		runWhenReady(() -> applyTemplateValues(finalValueMap));

		sourceView.addListener(newSource -> onSourceChanged(newSource));
		// Links the source and target views to each other through MatchingSourceListener, in both
		// directions.
		sourceView.addListener(new MoneySourceView.MatchingSourceListener(targetView));

		targetView.addListener(newSource -> onTargetChanged(newSource));
		targetView.addListener(new MoneySourceView.MatchingSourceListener(sourceView));

		continueButton.setOnClickListener(v -> onContinueClicked(v));

		// Computed once all listeners are attached; if a subclass defers runWhenReady, the
		// parameter views arrive later and trigger their own updates.
		updateContinueState();
	}

	/**
	 * Implement this method in subclasses
	 */
	protected abstract List<Parameter> createParameterViews();

	/**
	 * Implement this method in subclasses if some parameters are predefined
	 */
	protected Map<String, String> extractParams(TransferItem transferItem)
	{
		// Returning null here leaves the parameter views without restored values.
		return transferItem.getParamsAsMap();
	}

	// must be implemented in subclass!
	protected abstract void onContinue();

	/**
	 * Call this method when the client is ready to send the check.
	 */
	public TransferCheckRequest buildTransferRequest()
	{
		// With the target block hidden, the request gets NOT_SPECIFIED as target type and no
		// target id, even if targetView holds a source. A ComplexPaymentSourceItem source also
		// contributes its secure params.
		TransferCheckRequest outData = new TransferCheckRequest();

		PaymentSourceItem sourceItem = sourceView.getSource();
		if (sourceItem != null)
		{
			outData.setSourceId(sourceItem.getSourceID());
			outData.setSourceType(sourceItem.getSourceType());
			if (sourceItem instanceof ComplexPaymentSourceItem)
			{
				ComplexPaymentSourceItem complexItem = (ComplexPaymentSourceItem) sourceItem;
				outData.setSecureParams(complexItem.getValues());
			}
		}

		PaymentSourceItem targetItem = targetView.getSource();
		if ((targetBlock.getVisibility() == View.VISIBLE) && (targetItem != null))
		{
			outData.setTargetId(targetItem.getSourceID());
			outData.setTargetType(targetItem.getSourceType());
		}
		else
		{
			outData.setTargetType(FundingSourceType.NOT_SPECIFIED);
		}

		outData.setParams(collectValues());

		Money money = amountEdit.getMoney();
		outData.setAmountMoney(money);

		return outData;
	}

	/**
	 * Builds the data shown by ParametersOutputsOperationActivity from the entered values and the
	 * check response.
	 */
	public ParametersOutputsOperationActivity.OperationOutputData buildOutputData(CommonCheckResponse response)
	{
		ParametersOutputsOperationActivity.OperationOutputData data = new ParametersOutputsOperationActivity.OperationOutputData();
		// The request is built only to read the amount. Source and target come straight from the
		// views, so a target is passed on even when its block is hidden.
		OperationCheckRequest request = buildTransferRequest();
		data.setSourceItem(sourceView.getSource());
		data.setTargetItem(targetView.getSource());
		data.setParameterItems(collectHumanValues());
		data.setDetailItems(response.getDetails());
		data.setAmount(request.getAmountMoney());
		data.setFee(response.getFee());
		data.setCurrency(response.getCurrency());
		data.setConfirmRequest(response.getConfirmReq());
		data.setTransRef(response.getTransRef());
		return data;
	}

	/**
	 * Collects a map of values from the entered parameters. This map will be sent
	 * to the server in the "params" field of TransferCheckRequest.
	 */
	public Map<String, String> collectValues()
	{
		// Maps are merged in list order, so if two parameters share a key, the later one wins.
		Map<String, String> paramValues = new HashMap<>();
		if (parameterViews != null)
		{
			for (Parameter child : parameterViews)
			{
				paramValues.putAll(child.getValues());
			}
		}

		return paramValues;
	}

	/**
	 * Collects a list of objects representing the entered parameters. This list will be sent
	 * to the ParametersOutputsOperationActivity where the parameters are displayed.
	 */
	public List<ParameterView.HumanValue> collectHumanValues()
	{
		if (parameterViews == null)
		{
			return Collections.emptyList();
		}
		// Only a capacity hint: 4 parameters give an initial capacity of 6, and the list still
		// grows if more values arrive.
		int estimatedSize = (int) (parameterViews.size() * 1.5); // most of the parameters will produce 1 human value, but some - more
		List<ParameterView.HumanValue> result = new ArrayList<>(estimatedSize);
		for (Parameter child : parameterViews)
		{
			result.addAll(child.getHumanValues());
		}
		return result;
	}

	protected MoneyStorageEntry getSourceStorageEntry()
	{
		return null;
	}

	protected MoneyStorageEntry getTargetStorageEntry()
	{
		return null;
	}

	/**
	 * The default runs synchronously inside onCreate; subclasses can override it to delay applying
	 * template values.
	 */
	protected void runWhenReady(Runnable action)
	{
		action.run();
	}

	/**
	 * A negative resource id keeps the layout default for that field, and each field is checked on
	 * its own. Null params change nothing and leave operationParams null.
	 */
	private void applyOperationParams(OperationActivityParams params)
	{
		this.operationParams = params;
		if (params == null)
		{
			return;
		}
		if (params.getTitleRes() >= 0)
		{
			setTitle(params.getTitleRes());
		}
		if (params.getHeaderRes() >= 0)
		{
			titleText.setText(params.getHeaderRes());
		}
		if (params.getLogoRes() >= 0)
		{
			logoView.setImageResource(params.getLogoRes());
		}
		if (params.getSourceTitleRes() >= 0)
		{
			sourceView.setTitle(params.getSourceTitleRes());
		}
		if (params.getSourceDescriptionRes() >= 0)
		{
			sourceView.setDescription(params.getSourceDescriptionRes());
		}
		if (params.getTargetTitleRes() >= 0)
		{
			targetView.setTitle(params.getTargetTitleRes());
		}
		if (params.getTargetDescriptionRes() >= 0)
		{
			targetView.setDescription(params.getTargetDescriptionRes());
		}
		if (params.getTargetActivityTitleRes() >= 0)
		{
			String title = getString(params.getTargetActivityTitleRes());
			targetView.setActivityTitle(title);
		}
	}

	/**
	 * First of all populate storages
	 * second using this method need to compute each currencySource match for current amount edit
	 */
	private void setupStorageViews()
	{
		// A null entry hides the block, but bindStorage is still called with that null.
		MoneyStorageEntry uiItem = getSourceStorageEntry();
		storageBlock.setVisibility(uiItem == null ? View.GONE : View.VISIBLE);
		sourceView.bindStorage(this, uiItem);

		uiItem = getTargetStorageEntry();
		targetBlock.setVisibility(uiItem == null ? View.GONE : View.VISIBLE);
		targetView.bindStorage(this, uiItem);

		// Attached here, so it is registered before the change and matching listeners added later
		// in onCreate.
		sourceView.addListener(new CurrencySourceBinder(sourceView, amountEdit, hintView));
	}

	private void setupAmountField(ParameterizedOperation item)
	{
		amountEdit.initialize();
		amountEdit.addAmountWatcher(new SimpleTextWatcher()
		{
			@Override
			public void afterTextChanged(Editable editable)
			{
				updateContinueState();
			}
		});
		// IME done goes through the same state-1 gate as the button.
		amountEdit.setOnEditorActionListener(new ImeActionListener(EditorInfo.IME_ACTION_DONE)
		{
			@Override
			public void onImeAction()
			{
				proceedIfReady();
			}
		});
		// Without an operation the amount field stays empty and the currency is left as initialize
		// set it.
		if(item != null)
		{
			amountEdit.setAmount(AmountFormatter.formatWithGrouping(item.getAmount(), false, false));
			amountEdit.setSelectedCurrency(item.getCurrency());
		}
	}

	protected void setSourceStyle(StorageSelector.Style style)
	{
		sourceView.setStyle(style);
	}

	/**
	 * This method provides dummy implementation of a loading progress, based on the "Continue"
	 * button.
	 */
	protected void setLoading(boolean enabled)
	{
		// Leaving the loading state recomputes the state from canContinue instead of restoring the
		// previous one.
		if (enabled)
		{
			continueButton.setButtonState(ContinueButton.STATE_LOADING);
		}
		else
		{
			updateContinueState();
		}
	}
}
