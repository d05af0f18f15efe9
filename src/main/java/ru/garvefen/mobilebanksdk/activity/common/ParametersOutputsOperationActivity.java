/*
 * Shows the result of an operation check: source and target, entered parameters merged with server
 * detail items, amount, fee and total, plus an optional confirmation input. onCreate reads the
 * display params and an OperationOutputData extra that fillIntent writes.
 * ParametersInputOperationActivity.buildOutputData builds that data. onCreate then fills each
 * section and binds the confirmation layout. The continue button is enabled when no confirmation
 * is required or one has been entered, and onConfirm runs only in state 1, from the button or from
 * the confirmation layout's callback. Subclasses read the entered value with getConfirmVal and
 * drive setLoading and handleCheckError around their requests.
 */
package ru.garvefen.mobilebanksdk.activity.common;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.strings.StringUtils;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import ru.garvefen.mobilebanksdk.R;
import ru.garvefen.mobilebanksdk.DI.ErrorHandler;
import ru.garvefen.mobilebanksdk.dto.item.ConfirmationRequest;
import ru.garvefen.mobilebanksdk.dto.item.UiElement;
import ru.garvefen.mobilebanksdk.dto.response.MainResponse;
import ru.garvefen.mobilebanksdk.helpers.AmountFormatter;
import ru.garvefen.mobilebanksdk.helpers.DetailRenderer;
import ru.garvefen.mobilebanksdk.helpers.Money;
import ru.garvefen.mobilebanksdk.modulity.facilities.PaymentSourceItem;
import ru.garvefen.mobilebanksdk.ui.views.ContinueButton;
import ru.garvefen.mobilebanksdk.ui.views.MoneySourceView;
import ru.garvefen.mobilebanksdk.ui.views.confirmation.OpConfirmationLayout;
import ru.garvefen.mobilebanksdk.ui.views.parameters.transfer.BikParameterOutput;
import ru.garvefen.mobilebanksdk.ui.views.parameters.transfer.LabelParameterView;
import ru.garvefen.mobilebanksdk.ui.views.parameters.transfer.ParameterView;

public abstract class ParametersOutputsOperationActivity extends NavigationDrawerActivity
{
	/**
	 * Extra key for the OperationOutputData; fillIntent writes it and onCreate reads it.
	 */
	private static final String DATA_EXTRA = "data";

	private ImageView logoView;
	private TextView titleView;
	protected TextView descriptionText;
	private LinearLayout parametersContainer, detailsContainer;
	private MoneySourceView sourceView, targetView;
	private View sourceBlock, targetBlock, detailsHeader;
	private TextView amountText, feeText, convertedText;
	private View convertedBlock;
	private OpConfirmationLayout confirmLayout;
	protected ContinueButton continueButton;
	protected OperationActivityParams operationParams;

	private void bindViews()
	{
		logoView = findViewById(R.id.operation_logo);
		titleView = findViewById(R.id.operation_title);
		sourceBlock = findViewById(R.id.source_block);
		sourceView = (MoneySourceView) findViewById(R.id.source_view);
		targetBlock = findViewById(R.id.target_block);
		targetView = findViewById(R.id.target_view);
		parametersContainer = findViewById(R.id.parameters_layout);
		detailsHeader = findViewById(R.id.details_header);
		detailsContainer = findViewById(R.id.details_layout);
		amountText = findViewById(R.id.amount_text);
		feeText = findViewById(R.id.fee_text);
		convertedBlock = findViewById(R.id.total_block);
		convertedText = findViewById(R.id.total_text);
		confirmLayout = findViewById(R.id.confirmation_layout);
		descriptionText = findViewById(R.id.description_text);
		continueButton = findViewById(R.id.continue_button);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_parameters_output);
		bindViews();
		Intent intent = getIntent();

		applyOperationParams((OperationActivityParams) intent.getSerializableExtra("operation_activity_params"));

		// Null data hides both source blocks, skips parameters and amounts, and passes nulls to
		// confirmOperation, which then only refreshes the button state.
		OperationOutputData data = (OperationOutputData) intent.getSerializableExtra(DATA_EXTRA);

		showSources(data);
		if (data != null)
		{
			showParameters(data);
			showAmounts(data);
		}
		confirmOperation(data != null ? OperationOutputData.getConfirmRequest(data) : null, data != null ? OperationOutputData.getTransRef(data) : null);

		continueButton.setOnClickListener(v -> onContinueClicked(v));
	}

	/**
	 * Same rule as on the input screen: a negative resource id keeps the layout default, and null
	 * params leave operationParams null. This screen also sets a description.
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
			titleView.setText(params.getHeaderRes());
		}
		if (params.getLogoRes() >= 0)
		{
			logoView.setImageResource(params.getLogoRes());
		}
		if(params.getDescriptionRes() >= 0)
		{
			descriptionText.setText(params.getDescriptionRes());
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
	}

	private void onContinueClicked(View v)
	{
		proceedIfConfirmed();
	}

	private void updateContinueState()
	{
		boolean isConfirmed = isConfirmed();
		continueButton.setButtonState(isConfirmed ? 1 : 0);
	}

	/**
	 * True when the layout needs no confirmation, or when one has been entered.
	 */
	private boolean isConfirmed()
	{
		return !confirmLayout.isConfirmationRequired() || confirmLayout.isConfirmationEntered();
	}

	private void proceedIfConfirmed()
	{
		if (continueButton.getState() == 1)
		{
			onConfirm();
		}
	}

	abstract protected void onConfirm();

	/**
	 * Compares Class objects by reference: only values whose type is exactly BikParameterOutput
	 * get that view, and every other type falls back to a label.
	 */
	private ParameterView createParameterView(ParameterView.HumanValue item)
	{
		ParameterView view;
		if (item.getType() == BikParameterOutput.class)
		{
			view = new BikParameterOutput(this);
		}
		else
		{
			view = new LabelParameterView(this);
		}
		view.bind(item);
		return view;
	}

	private void showAmounts(OperationOutputData data)
	{
		// The amount uses its own currency and the fee uses the response currency; a null amount
		// or fee here would fail, since data is only checked for null.
		amountText.setText(AmountFormatter.moneyAmount(this, OperationOutputData.getAmount(data), R.style.amount_main, R.style.amount_fraction));
		feeText.setText(AmountFormatter.amountWithCurrency(this, OperationOutputData.getFee(data), OperationOutputData.getCurrency(data), R.style.amount_main, R.style.amount_fraction));
		// A total is shown only when both currencies match, for example 100.00 plus a fee of 1.50
		// in the same currency shows 101.50. Different currencies, or a null response currency,
		// hide the block instead of adding mixed values.
		if (OperationOutputData.getAmount(data).getCurrencyCode().equals(OperationOutputData.getCurrency(data)))
		{
			convertedText.setText(AmountFormatter.moneyAmount(this, OperationOutputData.getAmount(data).add(OperationOutputData.getFee(data)), R.style.amount_main, R.style.amount_fraction));
		}
		else
		{
			convertedBlock.setVisibility(View.GONE);
		}
	}

	/**
	 * Builds one view per human value. Then each detail element is rendered, and any parameter
	 * view whose update accepts that element is dropped, so the element appears once among the
	 * details. One element can remove several views.
	 */
	private void showParameters(OperationOutputData data)
	{
		List<ParameterView> parameterViews = null;
		if ((OperationOutputData.getParameterItems(data) != null) && !OperationOutputData.getParameterItems(data).isEmpty())
		{
			parameterViews = new ArrayList<>(OperationOutputData.getParameterItems(data).size());
			for (ParameterView.HumanValue item : (List<ParameterView.HumanValue>) OperationOutputData.getParameterItems(data))
			{
				ParameterView view = createParameterView(item);
				parameterViews.add(view);
			}
		}
		if ((OperationOutputData.getDetailItems(data) != null) && !OperationOutputData.getDetailItems(data).isEmpty())
		{
			detailsHeader.setVisibility(View.VISIBLE);
			for (UiElement item : (List<UiElement>) OperationOutputData.getDetailItems(data))
			{
				DetailRenderer.addItem(this, item, detailsContainer);
				// find the corresponding parameter view and remove it from the list
				if (parameterViews != null && item != null)
				{
					// Walks backwards so that removing index i does not shift the views still to
					// be checked.
					for (int i = parameterViews.size() - 1; i >= 0; i--)
					{
						ParameterView view = parameterViews.get(i);
						if (view.update(item))
						{
							parameterViews.remove(i);
						}
					}
				}
			}
		}

		// Null means there were no parameter items. If details removed every view, the list is
		// empty but not null, and the container is shown with nothing in it.
		if (parameterViews == null)
		{
			return;
		}

		parametersContainer.setVisibility(View.VISIBLE);
		for (final ParameterView view : parameterViews)
		{
			parametersContainer.addView(view.getView());
		}
	}

	/**
	 * Each block is hidden on its own when its item is missing, so a screen can show only the
	 * source or only the target.
	 */
	private void showSources(OperationOutputData data)
	{
		if (data == null)
		{
			sourceBlock.setVisibility(View.GONE);
			targetBlock.setVisibility(View.GONE);
			return;
		}
		if (OperationOutputData.getSourceItem(data) == null)
		{
			sourceBlock.setVisibility(View.GONE);
		}
		else
		{
			sourceView.setSource(OperationOutputData.getSourceItem(data));
		}

		if (OperationOutputData.getTargetItem(data) == null)
		{
			targetBlock.setVisibility(View.GONE);
		}
		else
		{
			targetView.setSource(OperationOutputData.getTargetItem(data));
		}
	}

	/**
	 * Package-private and uses the same params key string as the input screen, so a shared
	 * OperationActivityParams reaches both screens.
	 */
	static void fillIntent(Intent extras, OperationOutputData data, OperationActivityParams opParams)
	{
		extras.putExtra(DATA_EXTRA, data);
		extras.putExtra("operation_activity_params", opParams);
	}

	/**
	 * Travels as one Serializable intent extra, so its field types must also be serializable for
	 * the extra to be written. It is written through public setters and read through static
	 * package-private accessors.
	 */
	public static class OperationOutputData implements Serializable
	{
		private PaymentSourceItem sourceItem, targetItem;
		private List<ParameterView.HumanValue> parameterItems;
		private List<UiElement> detailItems;
		private Money amount;
		private BigDecimal fee;
		private String currency;
		private ConfirmationRequest confirmRequest;
		private String transRef;

		static Money getAmount(OperationOutputData data)
		{
			return data.amount;
		}

		static ConfirmationRequest getConfirmRequest(OperationOutputData data)
		{
			return data.confirmRequest;
		}

		static List getDetailItems(OperationOutputData data)
		{
			return data.detailItems;
		}

		static BigDecimal getFee(OperationOutputData data)
		{
			return data.fee;
		}

		static String getCurrency(OperationOutputData data)
		{
			return data.currency;
		}

		static List getParameterItems(OperationOutputData data)
		{
			return data.parameterItems;
		}

		static PaymentSourceItem getSourceItem(OperationOutputData data)
		{
			return data.sourceItem;
		}

		static PaymentSourceItem getTargetItem(OperationOutputData data)
		{
			return data.targetItem;
		}

		static String getTransRef(OperationOutputData data)
		{
			return data.transRef;
		}

		public void setAmount(Money amount)
		{
			this.amount = amount;
		}

		public void setConfirmRequest(ConfirmationRequest confirmRequest)
		{
			this.confirmRequest = confirmRequest;
		}

		public void setDetailItems(List<UiElement> detailItems)
		{
			this.detailItems = detailItems;
		}

		public void setFee(BigDecimal fee)
		{
			this.fee = fee;
		}

		public void setCurrency(String currency)
		{
			this.currency = currency;
		}

		public void setParameterItems(List<ParameterView.HumanValue> parameterItems)
		{
			this.parameterItems = parameterItems;
		}

		public void setSourceItem(PaymentSourceItem sourceItem)
		{
			this.sourceItem = sourceItem;
		}

		public void setTargetItem(PaymentSourceItem targetItem)
		{
			this.targetItem = targetItem;
		}

		public void setTransRef(String transRef)
		{
			this.transRef = transRef;
		}
	}

	/**
	 * Null when no confirmation is required, so callers can send it as is.
	 */
	protected String getConfirmVal()
	{
		return confirmLayout.isConfirmationRequired() ? confirmLayout.getConfirmVal() : null;
	}

	/**
	 * With a request present, the layout is bound and its two callbacks are routed to
	 * proceedIfConfirmed and updateContinueState. The button state is refreshed either way.
	 */
	protected void confirmOperation(ConfirmationRequest confirmRequest, String transRef)
	{
		if (confirmRequest != null)
		{
			confirmLayout.bind(confirmRequest, transRef, this);
			confirmLayout.setListeners(() -> proceedIfConfirmed(), () -> updateContinueState());
		}
		updateContinueState();
	}

	/**
	 * This method provides dummy implementation of a loading progress, based on the "Continue"
	 * button.
	 */
	protected void setLoading(boolean enabled)
	{
		// Leaving the loading state recomputes the state from isConfirmed instead of restoring the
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

	protected void handleCheckError(ErrorHandler handler, MainResponse response)
	{
		// Along with the response, passes the confirmation layout's error message resolved to a
		// string through StringUtils.
		handler.handleResponseOrMessage(response, StringUtils.getString(this, confirmLayout.getErrorMessage()));
	}
}
