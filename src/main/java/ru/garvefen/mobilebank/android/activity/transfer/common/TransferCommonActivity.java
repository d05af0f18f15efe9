/*
 * Abstract base screen for entering a transfer amount and sending it for a server check. initViews
 * reads the template and the template and recent flags from the intent, attaches listeners and
 * prefills the amount from the template. Subclasses supply source, target, labels, validation and
 * the result screen. A valid submit builds a TransferCheckRequest, asks the server for
 * confirmation strategies for a chosen action type, picks a strategy automatically or through a
 * dialog, then runs the matching check call. Success opens the result activity. Every network
 * subscription goes into one CompositeSubscription, which is cleared in onDestroy.
 */
package ru.garvefen.mobilebank.android.activity.transfer.common;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.bpc.mobilebank.turkmenbashybank.R;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.transfer.TemplateTransferFlow;

import rx.subscriptions.CompositeSubscription;

import ru.garvefen.mobilebanksdk.DI.capabilities.CapabilitiesManager;
import ru.garvefen.mobilebanksdk.activity.common.NavigationDrawerActivity;
import ru.garvefen.mobilebanksdk.dto.item.ConfirmationRequest;
import ru.garvefen.mobilebanksdk.dto.item.KeyValueItem2;
import ru.garvefen.mobilebanksdk.dto.item.OperationSubtype;
import ru.garvefen.mobilebanksdk.dto.item.TransferItem;
import ru.garvefen.mobilebanksdk.dto.request.GetConfirmationStrategiesRequest;
import ru.garvefen.mobilebanksdk.dto.request.TemplatesCheckRequest;
import ru.garvefen.mobilebanksdk.dto.request.TransferCheckRequest;
import ru.garvefen.mobilebanksdk.dto.response.GetConfirmationStrategiesResponse;
import ru.garvefen.mobilebanksdk.dto.response.common.CommonCheckResponse;
import ru.garvefen.mobilebanksdk.fragments.dialogs.ConfirmTypesDialog;
import ru.garvefen.mobilebanksdk.helpers.AmountFormatter;
import ru.garvefen.mobilebanksdk.helpers.ExternalLauncher;
import ru.garvefen.mobilebanksdk.helpers.FundingSourceType;
import ru.garvefen.mobilebanksdk.helpers.ModuleLookup;
import ru.garvefen.mobilebanksdk.modulity.module.OperationConfirmationModule;
import ru.garvefen.mobilebanksdk.net.ServiceApi;
import ru.garvefen.mobilebanksdk.ui.views.ContinueButton;
import ru.garvefen.mobilebanksdk.ui.views.amount.AmountCurrencyEditText;
import ru.garvefen.mobilebanksdk.ui.watchers.SimpleTextWatcher;

import rx.Subscriber;

import callbacks.ResponseCallback;

public abstract class TransferCommonActivity extends NavigationDrawerActivity {

    @BindView(R.id.amount_currency_view)
    protected View amountCurrencyView;

    @BindView(R.id.amount_currency)
    protected AmountCurrencyEditText amountCurrency;

    @BindView(R.id.continue_button)
    protected ContinueButton continueButton;

    @BindView(R.id.icon)
    protected ImageView typeIcon;

    @BindView(R.id.title)
    protected TextView typeLable;

    private boolean templateLoaded;

    /**
     * This is the fragment manager tag for the strategy choice dialog.
     */
    private String confirmationTag = "select_confirmation";
    protected TransferItem template;
    /**
     * fillTemplateData fills this with each template parameter's id mapped to its value, and a
     * repeated id keeps the last value. The base getRequestParams does not read it.
     */
    protected Map<String, String> templateParams = new HashMap<>();
    /**
     * Both flags are set from intent extras in initViews. In submitTransfer they choose the
     * TEMPLATE or RECENT action.
     */
    private boolean executeTemplate = false;
    private boolean isRecent = false;

    protected CapabilitiesManager capabilities = CapabilitiesManager.getInstance();

    protected CompositeSubscription subscriptions = new CompositeSubscription();
    public static final String EXTRA_TEMPLATE = "template";
    public static final String EXTRA_IS_RECENT = "IS_RECENT";
    public static final String EXTRA_EXECUTE_TEMPLATE = "executeTemplate";

    /**
     * These are the values of getOperationType. MODE_RECENT makes submitTransfer use the REPAYMENT
     * action, and the default MODE_TEMPLATE leads to TRANSFER.
     */
    public static final int MODE_TEMPLATE = 1;
    public static final int MODE_RECENT = 2;

    public static final int ACTION_NEW = 1;
    public static final int ACTION_EDIT = 2;

    private void onContinueClicked(View view) {
        if (isFormValid()) {
            submitTransfer();
        }
    }

    private boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Done submits only when the form is valid. Returning false leaves the event unconsumed,
        // so the editor still applies its own Done handling.
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            if (isFormValid())
                submitTransfer();
        }
        return false;
    }

    private void confirmWithStrategy(
            GetConfirmationStrategiesRequest.ActionType actionType,
            TransferCheckRequest request,
            ConfirmationRequest.ConfirmationStrategy strategy) {

        executeTransfer(strategy, actionType, request);
    }

    private void selectConfirmationStrategy(
            List<ConfirmationRequest.ConfirmationStrategy> strategies,
            GetConfirmationStrategiesRequest.ActionType actionType,
            TransferCheckRequest request) {

        // With zero matching modules, the transfer runs with a null strategy. With one module,
        // that module's type is used and no dialog appears. With two or more, the user picks in a
        // dialog.
        List<OperationConfirmationModule> confirmationModules = ModuleLookup.findModulesByTypes(strategies);

        if (confirmationModules.isEmpty()) {
            executeTransfer(null, actionType, request);
        } else if (confirmationModules.size() == 1) {
            executeTransfer(confirmationModules.get(0).getType(), actionType, request);
        } else {
            // The dialog is built from the full strategies list returned by the server, not only
            // from those that matched modules.
            ConfirmTypesDialog dialog = ConfirmTypesDialog.newInstance(strategies);
            dialog.setListener(strategy -> confirmWithStrategy(actionType, request, strategy));
            dialog.show(getSupportFragmentManager(), confirmationTag);
        }
    }

    private void checkRecentTransfer(TransferCheckRequest transferRequest) {
        // The check is keyed by the template uid, the entered amount and the strategy already set
        // on the request.
        TemplatesCheckRequest checkRequest = new TemplatesCheckRequest(
                template.getUid(),
                transferRequest.getAmountMoney(),
                transferRequest.getConfirmationStrategy()
        );
        // The three-argument ResultSubscriber marks the result as recent, so the result screen
        // gets EXTRA_IS_RECENT true.
        subscriptions.add(ServiceApi.checkTemplate(checkRequest).subscribe(new ResultSubscriber(transferRequest, template.getUid(), true)));
    }

    private void checkTemplateTransfer(TransferCheckRequest transferRequest) {
        TemplatesCheckRequest checkRequest = new TemplatesCheckRequest(
                template.getUid(),
                transferRequest.getAmountMoney(),
                transferRequest.getConfirmationStrategy()
        );
        // This uses the card template endpoint, and the two-argument subscriber sets isTemplate
        // true instead.
        subscriptions.add(ServiceApi.checkCardTemplate(checkRequest).subscribe(new ResultSubscriber(transferRequest, template.getUid())));
    }

    /**
     * Handles a single check response. The constructor chosen sets the flags: one argument leaves
     * both false, two set isTemplate, and three set isRecentFlag from the argument.
     */
    private class ResultSubscriber extends Subscriber {

        private boolean isTemplate = false;
        private boolean isRecentFlag = false;
        private TransferCheckRequest request;
        private String fullName;

        private ResultSubscriber(TransferCheckRequest request) {
            this.request = request;
        }

        private ResultSubscriber(TransferCheckRequest request, String fullName) {
            this.request = request;
            this.fullName = fullName;
            this.isTemplate = true;
        }

        private ResultSubscriber(TransferCheckRequest request, String fullName, boolean isRecent) {
            this.request = request;
            this.fullName = fullName;
            isRecentFlag = isRecent;
        }

        public void handleCheckResponse(CommonCheckResponse response) {

            // On success, the request, the response, the subclass ids, both flags, the template
            // and the subtype all go into the intent for the result activity.
            if (response.isSuccess()) {
                Intent intent = new Intent(TransferCommonActivity.this, getResultActivityClass());
                intent.putExtra("request", request);
                intent.putExtra("response", response);
                intent.putExtra("source", getSourceId());
                intent.putExtra("target", getTargetId());
                intent.putExtra("isTemplate", isTemplate);
                intent.putExtra(EXTRA_IS_RECENT, isRecentFlag);
                intent.putExtra(EXTRA_TEMPLATE, template);
                intent.putExtra("operation_subtype", getSubType());

                // fullName is added only when a subclass returns one, because the base getFullName
                // returns null.
                if (getFullName() != null) {
                    intent.putExtra("fullName", getFullName());
                }
                startActivity(intent);
            } else {
                // A failed check resets the button out of its loading state. Result code 124 gets
                // the specific scratch card message, and any other code passes a null text to the
                // error handler.
                updateContinueButton();
                String errorMessage = null;
                if (response.getResult() == 124) {
                    errorMessage = getString(R.string.error_no_active_scratch_card);
                }
                errorHandler.handleResponseWithText(response, getResources().getString(R.string.transfers), errorMessage);
            }
        }

        @Override
        public void onError(Throwable e) {
            // A failed call resets the button and passes the error to the error handler.
            updateContinueButton();
            errorHandler.handleThrowable(e);
        }

        @Override
        public void onCompleted() {

        }

        @Override
        public void onNext(Object object) {
            // The cast assumes every emitted item is a CommonCheckResponse.
            handleCheckResponse((CommonCheckResponse) object);
        }

    }

    /**
     * Each amount edit re-evaluates isFormValid, so the button tracks the form's validity as the
     * user types.
     */
    public class AmountTextWatcher extends SimpleTextWatcher {

        @Override
        public void afterTextChanged(Editable s) {
            updateContinueButton();
        }

    }

    /**
     * The target type is always NOT_SPECIFIED. The base getRequestParams() returns an empty map, so
     * params are set unless a subclass returns null.
     */
    private TransferCheckRequest buildTransferRequest() {
        TransferCheckRequest request = new TransferCheckRequest();
        request.setAmountMoney(amountCurrency.getMoney());
        // The source id on the request comes from getSourceName, while getSourceId only feeds
        // validation and the result intent.
        request.setSourceId(getSourceName());
        request.setSourceType(getSourceType());
        request.setFullName(getFullName());
        request.setTargetType(FundingSourceType.NOT_SPECIFIED);
        if (getRequestParams() != null) {
            request.setParams(getRequestParams());
        }

        request.setFlags(getFlags());

        return request;
    }

    /**
     * This static bridge lets the anonymous response callback reach the private
     * selectConfirmationStrategy on the given activity.
     */
    static void proceedWithStrategies(
            TransferCommonActivity activity,
            List<ConfirmationRequest.ConfirmationStrategy> strategies,
            GetConfirmationStrategiesRequest.ActionType type,
            TransferCheckRequest request) {
        activity.selectConfirmationStrategy(strategies, type, request);
    }

    private void setupListeners() {
        continueButton.setOnClickListener(v -> onContinueClicked(v));
        amountCurrency.initialize();
        amountCurrency.addAmountWatcher(new AmountTextWatcher());
        amountCurrency.setOnEditorActionListener((v, actionId, event) -> onEditorAction(v, actionId, event));
    }

    private boolean isAmountValid() {
        return amountCurrency.isValid();
    }

    private void submitTransfer() {
        TransferCheckRequest transferRequest = buildTransferRequest();
        GetConfirmationStrategiesRequest confirmationRequest;
        // The template flags win only when differsFromItem reports no change against the template.
        // For example, with executeTemplate true and an edited amount, it falls through and
        // becomes REPAYMENT under MODE_RECENT, or TRANSFER otherwise.
        if (this.executeTemplate && !TemplateTransferFlow.differsFromItem(template, transferRequest)) {
            confirmationRequest = new GetConfirmationStrategiesRequest(GetConfirmationStrategiesRequest.ActionType.TEMPLATE, template);
        } else if (this.isRecent && !TemplateTransferFlow.differsFromItem(template, transferRequest)) {
            confirmationRequest = new GetConfirmationStrategiesRequest(GetConfirmationStrategiesRequest.ActionType.RECENT, template);
        } else if (getOperationType() == MODE_RECENT) {
            confirmationRequest = new GetConfirmationStrategiesRequest(GetConfirmationStrategiesRequest.ActionType.REPAYMENT, transferRequest, getSubType(), getFlags());
        } else {
            confirmationRequest = new GetConfirmationStrategiesRequest(GetConfirmationStrategiesRequest.ActionType.TRANSFER, transferRequest, getSubType(), getFlags());
        }

        requestConfirmationStrategies(transferRequest, confirmationRequest);
    }

    private void requestConfirmationStrategies(
            final TransferCheckRequest request,
            final GetConfirmationStrategiesRequest confirmationRequest) {
        // The button shows loading until either callback runs updateContinueButton.
        continueButton.setButtonState(ContinueButton.STATE_LOADING);
        subscriptions.add(ServiceApi.getConfirmationStrategies(confirmationRequest).subscribe(new ResponseCallback() {
            public void handleResponse(GetConfirmationStrategiesResponse response) {

                updateContinueButton();

                if (response.isSuccess()) {
                    // The action type is taken from confirmationRequest, so executeTransfer routes
                    // to the same kind of check that was used to fetch the strategies.
                    TransferCommonActivity.proceedWithStrategies(
                            TransferCommonActivity.this,
                            response.confirmationStrategies,
                            confirmationRequest.actionType,
                            request
                    );
                } else errorHandler.handleResponse(response);

            }

            @Override
            public void onResult(Object result) {
                handleResponse((GetConfirmationStrategiesResponse) result);
            }
        }, new ResponseCallback() {
            public void handleError(Throwable e) {
                updateContinueButton();
                errorHandler.handleThrowable(e);
            }

            @Override
            public void onResult(Object result) {
                handleError((Throwable) result);
            }
        }));
    }

    private void executeTransfer(
            ConfirmationRequest.ConfirmationStrategy strategy,
            GetConfirmationStrategiesRequest.ActionType actionType,
            TransferCheckRequest request) {
        // The strategy is written onto the request before dispatch, and it is null when no module
        // matched. The template and recent checks read it back from the request.
        request.setConfirmationStrategy(strategy);
        // No default case exists, so an action type not listed here starts no check call.
        switch (actionType) {
            case REPAYMENT:
                subscriptions.add(ServiceApi.checkRepayment(request).subscribe(new ResultSubscriber(request)));
                break;
            case TRANSFER:
                subscriptions.add(ServiceApi.checkTransfer(request).subscribe(new ResultSubscriber(request)));
                break;
            case TEMPLATE:
                checkTemplateTransfer(request);
                break;
            case RECENT:
                checkRecentTransfer(request);
                break;
        }
    }

    /**
     * These overridable defaults mean no flags, no full name, NO_SUB_TYPE, and MODE_TEMPLATE,
     * which gives the TRANSFER action.
     */
    protected int getFlags() {
        return 0;
    }

    protected String getFullName() {
        return null;
    }

    protected OperationSubtype getSubType() {
        return OperationSubtype.NO_SUB_TYPE;
    }

    protected int getOperationType() {
        return MODE_TEMPLATE;
    }

    /**
     * Subclasses must supply the header resources, the result screen, the source and target, and
     * target validation.
     */
    protected abstract int getTypeIconRes();

    protected abstract int getTypeLabelRes();

    protected abstract Class<?> getResultActivityClass();

    protected abstract Serializable getSourceId();

    protected abstract Serializable getTargetId();

    protected abstract String getSourceName();

    protected abstract FundingSourceType getSourceType();

    protected abstract boolean isTargetValid();

    public abstract int getLayoutResId();

    protected void initViews() {
        typeIcon.setImageResource(getTypeIconRes());
        typeLable.setText(getTypeLabelRes());
        // The intent extras must be read before fillTemplateData, which uses template.
        // updateContinueButton runs last, so the first button state reflects any prefilled amount.
        template = (TransferItem) getIntent().getSerializableExtra(EXTRA_TEMPLATE);
        this.executeTemplate = getIntent().getBooleanExtra(EXTRA_EXECUTE_TEMPLATE, false);
        this.isRecent = getIntent().getBooleanExtra(EXTRA_IS_RECENT, false);
        setupListeners();
        if (template != null) {
            fillTemplateData();
        }
        updateContinueButton();
    }

    protected void updateContinueButton() {
        if (isFormValid()) {
            continueButton.setButtonState(ContinueButton.STATE_ENABLED);
        } else {
            continueButton.setButtonState(ContinueButton.STATE_DISABLED);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutResId());

        // With an expired session, the result screen opens and the activity finishes without
        // initViews, so no listeners are attached.
        if (session.isExpired()) {
            ExternalLauncher.openResultScreen(this);
            finish();
        } else {
            initViews();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // clear unsubscribes any check still in flight, so its callbacks do not run against the
        // destroyed activity.
        subscriptions.clear();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // On resume, the button is re-evaluated, because the subclass getters used by isFormValid
        // may return different values now.
        updateContinueButton();
    }

    protected void fillTemplateData() {
        amountCurrency.setAmount(AmountFormatter.formatWithGrouping(template.getAmount(), false, false));
        amountCurrency.setSelectedCurrency(template.getCurrency());
        templateLoaded = true;

        List<KeyValueItem2> params = template.getParams();
        // A template without params leaves templateParams as it was.
        if (params != null) {
            for (KeyValueItem2 item : params) {
                templateParams.put(item.getId(), item.getValue());
            }
        }
    }

    protected Map<String, String> getRequestParams() {
        // A new empty map is returned on each call, so buildTransferRequest sets empty params
        // unless a subclass overrides this.
        return new HashMap<>();
    }

    private boolean isFormValid() {

        // All four must hold: source and target come from the subclass, the amount comes from the
        // amount field, and isTargetValid is the subclass's own check.
        return getSourceId() != null && getTargetId() != null && isAmountValid() && isTargetValid();
    }

}
