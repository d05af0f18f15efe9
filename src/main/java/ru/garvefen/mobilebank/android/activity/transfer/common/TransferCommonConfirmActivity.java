/*
 * Shows a transfer that the server has already checked, lets the user confirm it and sends it for
 * execution. onCreate reads the check request and response from intent extras and closes at once
 * if they are missing. Otherwise it fills in the amount, fee, total and parameter rows and wires
 * the confirm button. A confirm tap goes through tryConfirm to executeTransfer, which picks the
 * service call from the template, recent and execute-type settings; when the server answers with
 * result 108 the reference is stored, so the next tap runs completeOperation instead. A successful
 * answer drops cached data for the source and target and opens the result screen, while subclasses
 * provide the layout, the icon and optionally the execute type.
 */
package ru.garvefen.mobilebank.android.activity.transfer.common;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.bpc.mobilebank.turkmenbashybank.R;
import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;

import app.strings.StringUtils;

import java.math.BigDecimal;
import java.util.List;
import java.util.Map;

import ru.garvefen.mobilebank.android.activity.transfer.utility.TransferParams;
import ru.garvefen.mobilebanksdk.activity.ResultActivity;
import ru.garvefen.mobilebanksdk.activity.ResultPresenterImpl;
import ru.garvefen.mobilebanksdk.activity.common.NavigationDrawerActivity;
import ru.garvefen.mobilebanksdk.dto.item.OperationSubtype;
import ru.garvefen.mobilebanksdk.dto.item.ConfirmationRequest;
import ru.garvefen.mobilebanksdk.dto.item.Subsidiary;
import ru.garvefen.mobilebanksdk.dto.item.TransferItem;
import ru.garvefen.mobilebanksdk.dto.request.OperationCompleteRequest;
import ru.garvefen.mobilebanksdk.dto.request.RecentExecuteRequest;
import ru.garvefen.mobilebanksdk.dto.request.TransferCheckRequest;
import ru.garvefen.mobilebanksdk.dto.request.TransferExecuteRequest;
import ru.garvefen.mobilebanksdk.dto.response.OperationCompleteResponse;
import ru.garvefen.mobilebanksdk.dto.response.SubsidiariesResponse;
import ru.garvefen.mobilebanksdk.dto.response.common.CommonCheckResponse;
import ru.garvefen.mobilebanksdk.dto.response.common.CommonExecuteResponse;
import ru.garvefen.mobilebanksdk.helpers.AmountFormatter;
import ru.garvefen.mobilebanksdk.net.ServiceApi;
import ru.garvefen.mobilebanksdk.net.cache.ResponseCacheHelper;
import ru.garvefen.mobilebanksdk.ui.views.ContinueButton;
import ru.garvefen.mobilebanksdk.ui.views.confirmation.OpConfirmationLayout;

import rx.Observable;

import callbacks.ResponseCallback;
import app.callbacks.ActionCallback;

public abstract class TransferCommonConfirmActivity extends NavigationDrawerActivity {

	/**
	 * Intent extra keys: onCreate reads the request, response, template and the two flags, and
	 * buildTransferExecuteRequest reads the operation subtype.
	 */
	public final static String REQUEST_EXTRA = "request";
	public final static String RESPONSE_EXTRA = "response";
	public final static String SOURCE_EXTRA = "source";
	public final static String TARGET_EXTRA = "target";
	public final static String FULL_NAME_EXTRA = "fullName";
	public final static String IS_TEMPLATE_EXTRA = "isTemplate";
	public final static String IS_RECENT_EXTRA = "IS_RECENT";
	public final static String TEMPLATE_EXTRA = "template";
	public final static String OPERATION_SUBTYPE_EXTRA = "operation_subtype";

	/**
	 * Compared with ContinueButton.getState; only STATE_READY lets tryConfirm start a request, and
	 * STATE_PROCESSING blocks further taps until a response handler resets it.
	 */
	public final static int STATE_READY = 1;
	public final static int STATE_PROCESSING = 2;

	@BindView(R.id.text_amount) TextView amount;
	@BindView(R.id.text_fee) TextView feeValue;
	@BindView(R.id.view_fee) ViewGroup feeGroup;
	@BindView(R.id.text_amount_total) TextView totalValue;
	@BindView(R.id.view_amount_total) ViewGroup totalGroup;
	@BindView(R.id.confirmation_view) OpConfirmationLayout confirmationLayout;
	@BindView(R.id.confirm_button) ContinueButton confirmButton;
	@BindView(R.id.icon) protected ImageView typeIcon;
	@BindView(R.id.params_group) ViewGroup paramsGroup;

	/**
	 * Confirmation data from the check response, replaced by the one from an execute response that
	 * asks for confirmation.
	 */
	private ConfirmationRequest confirmReq;
	protected TransferCheckRequest checkRequest;
	protected CommonCheckResponse checkResponse;
	protected TransferItem template;
	protected boolean isTemplate;
	protected boolean isRecent;
	/**
	 * Null until an execute response returns result 108; once set, executeTransfer completes the
	 * operation by this reference instead of executing again.
	 */
	protected String transRef;
	protected List<TransferParams.TransferDetail> items;

	/**
	 * Starts from the check response and is only ever set to true later, after result 108; it
	 * decides whether the confirmation input gates the button and whether requests carry
	 * confirmVal.
	 */
	private boolean confirmationRequired;

	public abstract int getLayoutResId();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The layout has to be in place before typeIcon and the other view fields are used.
		setContentView(getLayoutResId());

		typeIcon.setImageResource(getIconResId());

		Intent dataIntent = getIntent();
		checkRequest = (TransferCheckRequest) dataIntent.getSerializableExtra(REQUEST_EXTRA);
		checkResponse = (CommonCheckResponse) dataIntent.getSerializableExtra(RESPONSE_EXTRA);
		template = (TransferItem) dataIntent.getSerializableExtra(TEMPLATE_EXTRA);
		isTemplate = dataIntent.getBooleanExtra(IS_TEMPLATE_EXTRA, false);
		isRecent = dataIntent.getBooleanExtra(IS_RECENT_EXTRA, false);

		// Recent and template operations also need the stored template
		if ((checkRequest == null || checkResponse == null) || ((isRecent || isTemplate) && template == null)) {
			// Without a request and response there is nothing to show or send, so the screen
			// closes before setupViews dereferences them.
			finish();
			return;
		}

		confirmationRequired = checkResponse.isConfirmationRequired();
		if (confirmationRequired) {
			confirmReq = checkResponse.getConfirmReq();
		}

		setupViews();

		// Runs after setupViews so the button starts disabled while a required confirmation is
		// still empty.
		resetConfirmButton();
	}

	private void showAmounts() {
		BigDecimal feeAmount = checkResponse.getFee();
		amount.setText(AmountFormatter.moneyAmount(this, checkRequest.getAmountMoney(), R.style.transfers_param_value,
			R.style.transfers_param_currency_value));
		feeValue.setText(AmountFormatter.amountWithCurrency(this, feeAmount,
			checkResponse.getCurrency(), R.style.transfers_param_value, R.style.transfers_param_currency_value));
		// The total adds the fee to the request amount, e.g. 100.00 plus a fee of 1.50 gives
		// 101.50.
		totalValue.setText(AmountFormatter.moneyAmount(this, checkRequest.getAmountMoney().add(feeAmount),
			R.style.transfers_param_value, R.style.transfers_param_currency_value));

		// The fee is in the response currency; when that differs from the amount's currency the
		// sum above would mix currencies, so the total row is hidden while the fee row stays.
		if (!checkRequest.getAmountMoney().getCurrencyCode().equals(checkResponse.getCurrency())) {
			totalGroup.setVisibility(View.GONE);
		}
	}

	private void setupConfirmation() {
		// The layout's first callback submits like a button tap and the second re-evaluates the
		// button state; nothing is bound when no confirmation is needed.
		if (confirmationRequired) {
			confirmationLayout.bind(confirmReq, checkResponse.getTransRef(), this);
			confirmationLayout.setListeners(new ActionCallback() {
				@Override
				public void run() {
					tryConfirm();
				}
			}, new ActionCallback() {
				@Override
				public void run() {
					resetConfirmButton();
				}
			});
		}
	}

	private void setupViews() {
		showAmounts();
		setupConfirmation();
		addParamViews(checkRequest.getParams());
		confirmButton.setOnClickListener(view -> onConfirmClicked(view));
	}

	private String formatAuthId(String authId) {
		// A null or empty id gives an empty description rather than a formatted line with nothing
		// in it.
		if (authId != null && !authId.isEmpty()) {
			return String.format(getString(R.string.authid_is), authId);
		} else {
			return "";
		}
	}

	protected void addParamViews(Map<String, String> params) {
		for (Map.Entry<String, String> entry : params.entrySet()) {
			// Inflated without a parent; addView below supplies the container.
			View view = LayoutInflater.from(this).inflate(R.layout.parameter_confirm, null);
			TextView paramName = (TextView) view.findViewById(R.id.param_name);
			TextView paramValue = (TextView) view.findViewById(R.id.param_value);

			// The "subsidiary" value is a code, so its row gets a fixed label and a name fetched
			// from the server instead of the raw pair.
			if (entry.getKey().equals("subsidiary")) {
				loadSubsidiaryName(entry, view, paramName, paramValue);
			} else {
				paramName.setText(entry.getKey());
				paramValue.setText(entry.getValue());
			}

			// Index 0 puts each new row on top, so rows end up in reverse map iteration order:
			// entries A, B, C appear as C, B, A above any existing children.
			paramsGroup.addView(view, 0);
		}
	}

	private void loadSubsidiaryName(Map.Entry<String, String> entry, View view, TextView paramName, TextView paramValue) {
		paramName.setText(R.string.filial);

		View loader = view.findViewById(R.id.loader);
		// The loader stays visible until either callback hides it, and the value stays empty while
		// loading.
		loader.setVisibility(View.VISIBLE);
		ServiceApi.getSubsidiaries().subscribe(new ResponseCallback() {
			public void onResponse(SubsidiariesResponse response) {
				loader.setVisibility(View.GONE);
				if (response.isSuccess()) {
					List<Subsidiary> subs = response.getSubsidiaries();
					if (!subs.isEmpty()) {
						// Every match overwrites the value, so with duplicate codes the last name
						// stays; with no match the value remains empty.
						for (Subsidiary item : subs) {
							if (item.getCode().equals(entry.getValue())) {
								paramValue.setText(item.getName());
							}
						}
					}
				} else {
					errorHandler.handleResponse(response);
				}
			}

			@Override
			public void onResult(Object o) {
				onResponse((SubsidiariesResponse) o);
			}
		}, new ResponseCallback() {
			public void onError(Throwable e) {
				loader.setVisibility(View.GONE);
				errorHandler.handleThrowable(e);
			}

			@Override
			public void onResult(Object o) {
				onError((Throwable) o);
			}
		});
	}

	private void onConfirmClicked(View view) {
		tryConfirm();
	}

	private void tryConfirm() {
		// Reached from both the button and the confirmation layout callback; nothing is sent until
		// a required confirmation is entered.
		if (confirmationRequired && !confirmationLayout.isConfirmationEntered()) {
			return;
		}

		// The state check stops a second request while one is in flight; the response handlers
		// move the state back to ready.
		if (confirmButton.getState() == STATE_READY) {
			confirmButton.setButtonState(STATE_PROCESSING);
			executeTransfer();
		}
	}

	/**
	 * Shows the result screen with the description returned by the server.
	 */
	private void showDescriptionResult(OperationCompleteResponse data) {
		ResultActivity.start(this, new ResultActivity.ResultParameters.ResultParametersBuilder()
			.withTitle(getString(R.string.transfers))
			.withSubtitle(getString(R.string.transfer_success))
			.withDescription(data.getDescription())
			.build());
		// Finishing removes this screen, so going back does not return to a transfer that has
		// already been answered.
		finish();
	}

	/**
	 * Second step after result 108: sends the stored reference and the entered confirmation value.
	 * On failure a server description opens the result screen; otherwise the error handler reports
	 * it.
	 */
	private void completeOperation() {
		ServiceApi.completeTransferOperation(buildOperationCompleteRequest())
			.subscribe(new ResponseCallback() {
				public void onResponse(OperationCompleteResponse data) {
					confirmButton.setButtonState(STATE_READY);
					if (data.isSuccess()) {
						openResultScreen(data);
					} else {
						if (data.getDescription() != null && !data.getDescription().isEmpty()) {
							showDescriptionResult(data);
						} else {
							errorHandler.handleResponse(data);
						}
					}
				}

				@Override
				public void onResult(Object o) {
					onResponse((OperationCompleteResponse) o);
				}
			}, new ResponseCallback() {
				public void onError(Throwable e) {
					errorHandler.handleThrowable(e);
					confirmButton.setButtonState(STATE_READY);
				}

				@Override
				public void onResult(Object o) {
					onError((Throwable) o);
				}
			});
	}

	private void executeTransfer() {
		// transRef is set only by a 108 response, so this branch is the follow-up tap after
		// confirmation was requested.
		if (transRef != null) {
			completeOperation();
			return;
		}

		Observable transfer;
		// Template takes precedence over recent when both flags are set; both build their request
		// from the stored template's uid.
		if (isTemplate) {
			transfer = ServiceApi.repeatRecent(buildTemplateExecuteRequest());
		} else if (isRecent) {
			transfer = ServiceApi.executeRecent(buildRecentExecuteRequest());
		} else {
			TransferExecuteRequest request = buildTransferExecuteRequest();
			// Subclasses pick the endpoint by overriding getExecuteType: the default 1 leads to
			// confirmTransfer, and only 2 leads to executeTransfer.
			if (getExecuteType() == 2) {
				transfer = ServiceApi.executeTransfer(request);
			} else {
				transfer = ServiceApi.confirmTransfer(request);
			}
		}

		transfer.subscribe(new ResponseCallback() {
			public void onResponse(CommonExecuteResponse data) {
				// Disabled first so nothing can be sent while the answer is handled; success
				// leaves it disabled as the screen finishes, and failures set it back to ready.
				confirmButton.setButtonState(ContinueButton.STATE_DISABLED);
				Answers.getInstance().logCustom(new CustomEvent("Executed transfer")
					.putCustomAttribute("Success", Boolean.valueOf(data.isSuccess()).toString()));
				if (data.isSuccess()) {
					openResultScreen(data);
				} else {
					confirmButton.setButtonState(STATE_READY);
					if (data.getResult() == 108) {
						// Confirmation is requested: show the input and complete the operation by its reference later
						confirmReq = data.getConfirmReq();
						confirmationRequired = true;
						setupConfirmation();
						resetConfirmButton();
						// Stored last; from now on executeTransfer goes to completeOperation with
						// this reference.
						transRef = data.getTransRef();
					} else if (data.getResult() == 109) {
						errorHandler.handleResponseOrMessage(data, StringUtils.getString(TransferCommonConfirmActivity.this,
							confirmationLayout.getErrorMessage()));
					} else if (data.getResult() == 111) {
						errorHandler.handleResponseOrMessage(data, getString(R.string.error_many_confirmation_attempts));
					} else if (data.getResult() == 124) {
						errorHandler.handleResponseOrMessage(data, getString(R.string.error_no_active_scratch_card));
					} else {
						// Any other failure with a description is shown on the result screen;
						// without one the error handler reports it.
						if (StringUtils.isNotEmpty(data.getDescription())) {
							showDescriptionResult(data);
						} else {
							errorHandler.handleResponse(data);
						}
					}
				}
			}

			@Override
			public void onResult(Object o) {
				onResponse((CommonExecuteResponse) o);
			}
		}, new ResponseCallback() {
			public void onError(Throwable e) {
				// A transport error returns the button to ready so the user can try again.
				confirmButton.setButtonState(STATE_READY);
				errorHandler.handleThrowable(e);
			}

			@Override
			public void onResult(Object o) {
				onError((Throwable) o);
			}
		});
	}

	private OperationCompleteRequest buildOperationCompleteRequest() {
		OperationCompleteRequest request = new OperationCompleteRequest();
		request.transRef = transRef;
		// confirmVal is left unset when no confirmation is required.
		if (confirmationRequired) {
			request.confirmVal = confirmationLayout.getConfirmVal();
		}
		return request;
	}

	private RecentExecuteRequest buildRecentExecuteRequest() {
		RecentExecuteRequest request = new RecentExecuteRequest();
		request.setUid(template.getUid());
		request.setAmountMoney(checkRequest.getAmountMoney());
		request.setTransRef(checkResponse.getTransRef());
		if (confirmationRequired) {
			request.setConfirmVal(confirmationLayout.getConfirmVal());
		}
		return request;
	}

	private RecentExecuteRequest buildTemplateExecuteRequest() {
		RecentExecuteRequest request = new RecentExecuteRequest();
		request.setUid(template.getUid());
		request.setAmountMoney(checkRequest.getAmountMoney());
		request.setTransRef(checkResponse.getTransRef());
		if (confirmationRequired) {
			request.setConfirmVal(confirmationLayout.getConfirmVal());
		}
		return request;
	}

	private TransferExecuteRequest buildTransferExecuteRequest() {
		TransferExecuteRequest request = new TransferExecuteRequest();
		request.setAmountMoney(checkRequest.getAmountMoney());
		request.setSourceId(checkRequest.getSourceId());
		request.setSourceType(checkRequest.getSourceType());
		request.setTargetId(checkRequest.getTargetId());
		request.setTargetType(checkRequest.getTargetType());
		// Carries the reference from the check response, not the one stored in transRef.
		request.setTransRef(checkResponse.getTransRef());

		// fullName is copied only when present, leaving the request's field untouched otherwise.
		if (checkRequest.getFullName() != null) {
			request.setFullName(checkRequest.getFullName());
		}

		request.setParams(checkRequest.getParams());
		request.setFlags(checkRequest.getFlags());
		if (confirmationRequired) {
			request.setConfirmVal(confirmationLayout.getConfirmVal());
		}
		// Read from the intent on each call; it is null if the extra was not passed.
		request.setOperationSubtype((OperationSubtype) getIntent().getSerializableExtra(OPERATION_SUBTYPE_EXTRA));
		return request;
	}

	private void openResultScreen(OperationCompleteResponse data) {
		// Drops cached responses tied to the source and target so they are fetched again later.
		ResponseCacheHelper.CacheInvalidator.invalidateByType(checkRequest.getSourceId(), checkRequest.getSourceType());
		ResponseCacheHelper.CacheInvalidator.invalidateByType(checkRequest.getTargetId(), checkRequest.getTargetType());

		ResultActivity.ResultParameters resultParameters = new ResultActivity.ResultParameters.ResultParametersBuilder()
			.withTitle(getString(R.string.transfers))
			.withSubtitle(getString(R.string.transfer_success))
			.withDescription(formatAuthId(data.getAuthid())).build();

		ResultPresenterImpl.CardInfo cardInfo = null;
		// Card details are passed only when the check request has secure params, using their
		// "cardNumber" entry and the response's reference.
		if (checkRequest.getSecureParams() != null) {
			cardInfo = new ResultPresenterImpl.CardInfo(data.getTransRef(), (String) checkRequest.getSecureParams().get("cardNumber"));
		}
		ResultActivity.startWithCardInfo(this, resultParameters, data.getRecentOpId(),
			checkResponse.getFee(), cardInfo);
		finish();
	}

	/**
	 * Default execute type; executeTransfer shows how the value selects the call.
	 */
	protected int getExecuteType() {
		return 1;
	}

	protected void resetConfirmButton() {
		// Disabled while a required confirmation is still empty, ready otherwise; the confirmation
		// layout's second callback calls this again so the state is re-evaluated.
		if (confirmationRequired && !confirmationLayout.isConfirmationEntered()) {
			confirmButton.setButtonState(ContinueButton.STATE_DISABLED);
		} else {
			confirmButton.setButtonState(STATE_READY);
		}
	}

	protected abstract int getIconResId();
}
