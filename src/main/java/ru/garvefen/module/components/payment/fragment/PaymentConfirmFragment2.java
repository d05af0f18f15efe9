/*
 * Shows the payment form for one service (a provider, a saved template or a recent operation),
 * checks what the user entered, and runs a two-step server check before handing off to
 * PaymentConfirmFragment. A static factory puts the service in the arguments. onCreateView reads
 * it once into the service field, and onViewCreated fills the views from it and binds listeners.
 * Amount, source and parameter changes re-run canSubmit to enable or disable the continue button.
 * Submitting builds a PaymentCheckRequest, asks for confirmation strategies, lets the user pick
 * one when several modules match, and runs the template, recent or payment check; on success it
 * pushes the confirmation screen.
 */
package ru.garvefen.module.components.payment.fragment;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;

import rx.subscriptions.CompositeSubscription;

import app.strings.StringUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;

import resources.R;

import ru.garvefen.mobilebanksdk.BaseBankApplication;
import ru.garvefen.mobilebanksdk.DI.ImageLoader;
import ru.garvefen.mobilebanksdk.DI.ImageLoaderFactory;
import ru.garvefen.mobilebanksdk.dto.item.ConfirmationRequest;
import ru.garvefen.mobilebanksdk.dto.item.PaymentItem;
import ru.garvefen.mobilebanksdk.dto.item.PaymentService;
import ru.garvefen.mobilebanksdk.dto.request.GetConfirmationStrategiesRequest;
import ru.garvefen.mobilebanksdk.dto.request.PaymentCheckRequest;
import ru.garvefen.mobilebanksdk.dto.request.TemplatesCheckRequest;
import ru.garvefen.mobilebanksdk.dto.response.GetConfirmationStrategiesResponse;
import ru.garvefen.mobilebanksdk.dto.response.common.PaymentCheckResponse;
import ru.garvefen.mobilebanksdk.fragments.BaseFragmentActivity;
import ru.garvefen.mobilebanksdk.fragments.dialogs.ConfirmTypesDialog;
import ru.garvefen.mobilebanksdk.helpers.AmountFormatter;
import ru.garvefen.mobilebanksdk.helpers.FormatUtils;
import ru.garvefen.mobilebanksdk.helpers.ModuleLookup;
import ru.garvefen.mobilebanksdk.helpers.creator.ProfileEntryCreator;
import ru.garvefen.mobilebanksdk.modulity.facilities.MoneyStorage;
import ru.garvefen.mobilebanksdk.modulity.facilities.PaymentSourceItem;
import ru.garvefen.mobilebanksdk.modulity.module.OperationConfirmationModule;
import ru.garvefen.mobilebanksdk.net.ServiceApi;
import ru.garvefen.mobilebanksdk.ui.views.ContinueButton;
import ru.garvefen.mobilebanksdk.ui.views.MoneySourceView;
import ru.garvefen.mobilebanksdk.ui.views.ParameterLayout;
import ru.garvefen.mobilebanksdk.ui.views.amount.AmountCurrencyEditText;
import ru.garvefen.mobilebanksdk.ui.views.amount.CurrencyAdapter;
import ru.garvefen.mobilebanksdk.ui.views.parameters.ParameterView;
import ru.garvefen.mobilebanksdk.ui.watchers.CurrencySourceBinder;
import ru.garvefen.mobilebanksdk.ui.watchers.SimpleTextWatcher;
import callbacks.ResponseCallback;

public class PaymentConfirmFragment2 extends BaseFragmentActivity {
    public static final String PROVIDER_KEY = "provider";
    public static final String TEMPLATE_KEY = "template";
    public static final String IS_TEMPLATE_KEY = "isTemplate";
    public static final String IS_RECENT_KEY = "isRecent";
    /**
     * Fragment-manager tag under which the strategy selection dialog is shown.
     */
    private String dialogTag = "select_confirmation";
    private ImageView imageView;
    private TextView nameView;
    private TextView descriptionView;
    private MoneySourceView moneySourceView;
    private View container;
    private AmountCurrencyEditText amountView;
    private ContinueButton continueButton;
    private ParameterLayout parametersLayout;
    private ImageLoader imageLoader = ImageLoaderFactory.create();
    /**
     * Set once in onCreateView from the arguments and kept across view recreation by the null
     * check there. Every fill and check step reads it.
     */
    private PaymentService service;
    /**
     * True only for newTemplateInstance. Together with isRecent it chooses how the source is set
     * up and which strategy action type is requested.
     */
    private boolean isTemplate;
    private boolean isRecent;
    private CompositeSubscription subscriptions = new CompositeSubscription();
    /**
     * Display values of the parameters, keyed by parameter id. collectRequest rebuilds it on each
     * submit and it is passed on to PaymentConfirmFragment; it stays null until the first submit.
     */
    private HashMap<String, String> userValues;

    /**
     * Stores a raw PaymentItem under PROVIDER_KEY. Because no TEMPLATE_KEY is present,
     * onCreateView converts it with toPaymentService and both flags read as false.
     */
    public static PaymentConfirmFragment2 newProviderInstance(PaymentItem service) {
        PaymentConfirmFragment2 articlePagerFragment
                = new PaymentConfirmFragment2();
        Bundle bundle = new Bundle();
        bundle.putSerializable(PROVIDER_KEY, service);
        articlePagerFragment.setArguments(bundle);
        return articlePagerFragment;
    }

    /**
     * Stores the service under TEMPLATE_KEY with IS_TEMPLATE_KEY set, so a submit with unchanged
     * source and parameters uses the TEMPLATE check.
     */
    public static PaymentConfirmFragment2 newTemplateInstance(PaymentService service) {
        PaymentConfirmFragment2 articlePagerFragment
                = new PaymentConfirmFragment2();
        Bundle bundle = new Bundle();
        bundle.putSerializable(TEMPLATE_KEY, service);
        bundle.putSerializable(IS_TEMPLATE_KEY, true);
        articlePagerFragment.setArguments(bundle);
        return articlePagerFragment;
    }

    /**
     * Uses the same TEMPLATE_KEY as newTemplateInstance and differs only by setting IS_RECENT_KEY,
     * which sends unchanged submits to the RECENT check.
     */
    public static PaymentConfirmFragment2 newRecentInstance(PaymentService service) {
        PaymentConfirmFragment2 articlePagerFragment
                = new PaymentConfirmFragment2();
        Bundle bundle = new Bundle();
        bundle.putSerializable(TEMPLATE_KEY, service);
        bundle.putSerializable(IS_RECENT_KEY, true);
        articlePagerFragment.setArguments(bundle);
        return articlePagerFragment;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The money source view is bound here, before setupViews calls setStorage on it.
        moneySourceView.bindStorage(this, ProfileEntryCreator.getInstance().get());
        moneySourceView.addListener(this::onSourceSelected);

        // Currency choices are set only when the app component has an institute; otherwise no
        // adapter is set here.
        if (appComponent.getInstitute() != null) {
            amountView.setAdapter(new CurrencyAdapter(appComponent.getInstitute().getPaymentCurrencies()));
        }

        moneySourceView.addListener(new CurrencySourceBinder(moneySourceView, amountView, container));

        // setupViews runs before bindListeners, so writing the saved amount does not reach the
        // amount watcher that calls updateConfirmButton.
        setupViews();
        bindListeners();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.payments_confirm, null);
        imageView = (ImageView) view.findViewById(R.id.imageView);
        nameView = (TextView) view.findViewById(R.id.nameView);
        descriptionView = (TextView) view.findViewById(R.id.descriptionView);
        moneySourceView = (MoneySourceView) view.findViewById(R.id.moneySourceView);
        this.container = view.findViewById(R.id.container);
        amountView = (AmountCurrencyEditText) view.findViewById(R.id.amountView);
        continueButton = (ContinueButton) view.findViewById(R.id.continueButton);
        parametersLayout = (ParameterLayout) view.findViewById(R.id.parametersLayout);

        // The service field survives view recreation, so the arguments are read only on the first
        // onCreateView.
        if (service == null) {
            service = (PaymentService) getArguments().getSerializable(TEMPLATE_KEY);
            isTemplate = getArguments().getBoolean(IS_TEMPLATE_KEY);
            isRecent = getArguments().getBoolean(IS_RECENT_KEY);
        }
        // No TEMPLATE_KEY means the fragment came from newProviderInstance. The PaymentItem is
        // converted so the rest of the code works with one type.
        if (service == null)
            service = toPaymentService((PaymentItem) getArguments().getSerializable(PROVIDER_KEY));
        return view;
    }

    /**
     * Copies pid, name, image binary, image, parameters and the category name (as description)
     * into a new PaymentService. Amount, currency and source are not copied.
     */
    private PaymentService toPaymentService(PaymentItem payment) {
        PaymentService template = new PaymentService();

        template.setPid(payment.getPid());
        template.setName(payment.getName());
        template.setDescription(payment.getCategoryName());
        template.setImageBinary(payment.getImageBinary());
        template.setImage(payment.getImage());
        template.setParams(payment.getParams());

        return template;
    }

    private void loadStorage() {
        // Without a saved source id, the money source view is left as onViewCreated bound it.
        if (StringUtils.isEmpty(service.getSourceId())) {
            return;
        }
        MoneyStorage sources = new MoneyStorage(service.getSourceId(), service.getSourceType());
        moneySourceView.setStorage(sources);
    }

    private void setupViews() {
        loadImage();
        fillAmount();
        fillCurrency();
        setupSource();
        fillNames();
        parametersLayout.addParameters(service.getParams(), this, this);
    }

    private void setupSource() {
        // Templates and recent operations restore their own saved source; a provider payment is
        // offered the app-wide money storage.
        if (isTemplate || isRecent) {
            loadStorage();
        } else {
            moneySourceView.setStorage(BaseBankApplication.getMoneyStorage());
        }
    }

    private void fillCurrency() {
        if (service.getCurrency() != null) {
            amountView.setSelectedCurrency(service.getCurrency());
        }
    }

    private void fillAmount() {
        amountView.reset();
        if (service.getAmount() != null) {
            amountView.setAmount(AmountFormatter.formatWithGrouping(service.getAmount(), false, false));
        }
    }

    private void fillNames() {
        // Falls back to the provider name when the service has no name of its own.
        nameView.setText(service.getName() != null ? service.getName() : service.getProviderName());
        String description = service.getDescription();
        // A null description is replaced by the category name, with the formatted timestamp on a
        // second line when one exists. For example, category X with a timestamp gives X, a
        // newline, the text_date string, ": " and the date. A non-null description is used as is;
        // with neither, the text is set to null.
        if (description == null && service.getCategoryName() != null) {
            description = service.getCategoryName();
            if (service.getTimestamp() != null) {
                description += "\n" + getString(R.string.text_date) + ": " + FormatUtils.formatTimestampDate(service.getTimestamp());
            }
        }
        descriptionView.setText(description);
    }

    private void loadImage() {
        // Embedded image bytes take priority over the image reference loaded through imageLoader.
        byte[] imagebytes = service.getImageBinary();
        if (imagebytes != null) {
            Bitmap bitmap = BitmapFactory.decodeByteArray(imagebytes, 0, imagebytes.length);
            if (bitmap != null) {
                BitmapDrawable drawable = new BitmapDrawable(Resources.getSystem(), bitmap);
                imageView.setImageDrawable(drawable);
            } else {
                // BitmapFactory returns null for bytes it cannot decode, and the image view is
                // then shrunk to zero size so it takes no space.
                imageView.setLayoutParams(new LinearLayout.LayoutParams(0, 0));
            }
        } else {
            imageLoader.load(imageView, service.getImage(), false);
        }
    }


    /**
     * Amount text and parameter changes re-run updateConfirmButton, while the button click and the
     * IME Done action both lead to submitIfValid.
     */
    private void bindListeners() {
        amountView.setOnFocusChangeListener(this::onAmountFocusChange);
        continueButton.setOnClickListener(this::onContinueClick);
        amountView.addAmountWatcher(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                updateConfirmButton();
            }
        });
        amountView.setOnEditorActionListener(this::onEditorAction);

        parametersLayout.setOnValueChangeListener(new ParameterChangeListener());
    }

    private boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            submitIfValid();
        }
        // Returning false leaves the action unconsumed, so the editor's default Done handling
        // still runs after the submit attempt.
        return false;
    }

    private void onContinueClick(View v) {
        submitIfValid();
    }

    private void onAmountFocusChange(View v, boolean hasFocus) {
        if (!hasFocus) {
            // Losing focus on the amount hides the keyboard; gaining focus does nothing here.
            hideSoftKeyboard();
        }
    }

    private boolean isAmountValid() {
        return amountView.isValid();
    }

    private void submitIfValid() {
        // button states: 0 disabled, 1 ready, 2 request in progress
        if (canSubmit() && continueButton.getState() == 1) {
            // Switching to loading moves the button out of the ready state, so further taps or
            // Done presses are ignored until a response handler resets it.
            continueButton.setButtonState(ContinueButton.STATE_LOADING);
            requestConfirmationStrategies();
        }
    }

    private boolean canSubmit() {
        // The && chain stops at the first failing check. A null source therefore keeps
        // collectRequest, which reads the source without a null check, from being reached.
        return allParamsValid() && moneySourceView.getSource() != null && isAmountValid();
    }

    private boolean allParamsValid() {
        // Uses &= rather than a short-circuit, so isValid is called on every parameter view; with
        // no parameters the result is true.
        boolean valid = true;
        List<ParameterView> views = parametersLayout.getParametersViews();
        for (ParameterView view : views) {
            valid &= view.isValid();
        }
        return valid;
    }

    private void onStrategiesLoaded(GetConfirmationStrategiesRequest request,
                                    PaymentCheckRequest paymentCheckRequest,
                                    GetConfirmationStrategiesResponse response) {
        // The button leaves the loading state before the response is handled. executeCheck sets it
        // to loading again once a check starts, and while the selection dialog is open it follows
        // canSubmit.
        updateConfirmButton();

        if (response.isSuccess()) {
            showStrategies(response.confirmationStrategies, request.actionType, paymentCheckRequest);
        } else {
            errorHandler.handleResponse(response);
        }
    }

    private void onStrategiesError(Throwable throwable) {
        // On failure, the button is also restored from canSubmit before the error is reported.
        updateConfirmButton();

        errorHandler.handleThrowable(throwable);
    }

    private void requestConfirmationStrategies() {
        // Always collected first, even for TEMPLATE or RECENT, which also rebuilds userValues for
        // the confirmation screen. canSubmit has already ensured that a source is selected.
        PaymentCheckRequest request = collectRequest();

        // A template or recent operation whose source and parameter values are unchanged is
        // checked by its saved service. Any change, or a provider payment, sends the full
        // collected request as PAYMENT. Example: a template submitted with a different source
        // gives PAYMENT.
        checkAndConfirm(request, isTemplate && !isSourceOrParamsChanged()
                ? new GetConfirmationStrategiesRequest(GetConfirmationStrategiesRequest.ActionType.TEMPLATE, service)
                : isRecent && !isSourceOrParamsChanged()
                ? new GetConfirmationStrategiesRequest(GetConfirmationStrategiesRequest.ActionType.RECENT, service)
                : new GetConfirmationStrategiesRequest(GetConfirmationStrategiesRequest.ActionType.PAYMENT, request, request.getPid()));
    }

    private void checkAndConfirm(PaymentCheckRequest request, GetConfirmationStrategiesRequest strategiesRequest) {
        continueButton.setButtonState(ContinueButton.STATE_LOADING);
        // Kept in subscriptions so onDestroy() can clear it.
        subscriptions.add(ServiceApi.getConfirmationStrategies(strategiesRequest)
                .subscribe(response -> onStrategiesLoaded(strategiesRequest, request, (GetConfirmationStrategiesResponse) response),
                        throwable -> onStrategiesError((Throwable) throwable)));
    }

    private void showStrategies(List<ConfirmationRequest.ConfirmationStrategy> strategies, GetConfirmationStrategiesRequest.ActionType actionType, PaymentCheckRequest request) {
        // Only strategies that have a matching confirmation module count when deciding whether to
        // ask the user.
        List<OperationConfirmationModule> list = ModuleLookup.findModulesByTypes(strategies);

        // No matching module sends the check with a null strategy, and exactly one is used without
        // asking. More than one opens ConfirmTypesDialog with the full strategy list and continues
        // in onStrategySelected.
        if (list.isEmpty()) {
            executeCheck(null, actionType, request);
        } else if (list.size() == 1) {
            executeCheck(list.get(0).getType(), actionType,
                    request);
        } else {
            ConfirmTypesDialog dialog = ConfirmTypesDialog.newInstance(strategies);
            dialog.setListener((type) -> onStrategySelected(actionType, request, type));
            dialog.show(getFragmentManager(), dialogTag);
        }
    }

    private void onStrategySelected(GetConfirmationStrategiesRequest.ActionType actionType, PaymentCheckRequest request, ConfirmationRequest.ConfirmationStrategy type) {
        executeCheck(type, actionType, request);
    }

    private void executeCheck(ConfirmationRequest.ConfirmationStrategy strategy, GetConfirmationStrategiesRequest.ActionType actionType, PaymentCheckRequest serviceCheckRequest) {
        // Local copies shadow the fields, so the PAYMENT case can clear them for this check only
        // without changing the fragment's own mode.
        boolean isTemplate = this.isTemplate;
        boolean isRecent = this.isRecent;
        serviceCheckRequest.setConfirmationStrategy(strategy);

        Observable observable = null;

        switch (actionType) {
            case TEMPLATE:
                observable = checkTemplate(serviceCheckRequest);
                break;
            case RECENT:
                observable = checkRecent(serviceCheckRequest);
                break;
            case PAYMENT:
                observable = ServiceApi.checkPayment(serviceCheckRequest);
                // A full payment check is passed on as a plain payment even when the screen was
                // opened from a template or recent operation.
                isTemplate = false;
                isRecent = false;
                break;
        }
        // Reached only if no case assigned an observable; nothing is subscribed then.
        if (observable == null) {
            return;
        }

        continueButton.setButtonState(ContinueButton.STATE_LOADING);
        // Success goes to createPaymentCheckCallback with the flags as adjusted above. The error
        // callback does nothing once the fragment is detached; otherwise it reports the error and
        // re-enables the button.
        subscriptions.add(observable.subscribe(createPaymentCheckCallback(serviceCheckRequest, isTemplate, isRecent),
                        new ResponseCallback<Throwable>() {
                            @Override
                            public void onResult(Throwable s) {
                                if (!isAdded()) {
                                    return;
                                }
                                errorHandler.handleThrowable(s);
                                continueButton.setButtonState(ContinueButton.STATE_ENABLED);
                            }
                        }));
    }

    /**
     * Sends only the saved service uid, the entered amount and the chosen strategy, not the form's
     * source or parameters; requestConfirmationStrategies picks this path only when those are
     * unchanged. Templates go through checkCardTemplate.
     */
    private Observable checkTemplate(PaymentCheckRequest paymentRequest) {
        return ServiceApi.checkCardTemplate(new TemplatesCheckRequest(service.getUid(), paymentRequest
                .getAmountMoney(), paymentRequest.getConfirmationStrategy()));
    }

    /**
     * Builds the same TemplatesCheckRequest as checkTemplate but sends it through
     * ServiceApi.checkTemplate.
     */
    private Observable checkRecent(PaymentCheckRequest paymentRequest) {
        return ServiceApi.checkTemplate(new TemplatesCheckRequest(service.getUid(), paymentRequest
                .getAmountMoney(), paymentRequest.getConfirmationStrategy()));
    }


    /**
     * The flags are passed in rather than read from fields, so the PAYMENT override made in
     * executeCheck reaches the confirmation screen.
     */
    private ResponseCallback<PaymentCheckResponse> createPaymentCheckCallback(final PaymentCheckRequest request, final boolean isTemplate,
                                                        final boolean isRecent) {
        return new ResponseCallback<PaymentCheckResponse>() {
            @Override
            public void onResult(PaymentCheckResponse response) {
                // A response that arrives after the fragment is detached is dropped, since
                // getString and the fragment manager need an attached fragment.
                if (!isAdded()) return;

                if (response.isSuccess()) {
                    showConfirmFragment(request, response, isTemplate, isRecent);
                } else {
                    String failPid = null;
                    // Result code 124 passes the template_check_error text as the third
                    // handleResponseWithText argument; other failures pass null there.
                    if (response.getResult() == 124) {
                        failPid = getString(R.string.template_check_error);
                    }
                    errorHandler.handleResponseWithText(response,
                            getResources().getString(R.string.reauth_error), failPid);
                }

                // Runs after both outcomes, so the button returns to enabled even when the
                // confirmation screen is pushed on top.
                continueButton.setButtonState(ContinueButton.STATE_ENABLED);
            }
        };
    }

    private PaymentCheckRequest collectRequest() {
        // Builds the request from the current form: amount, service pid, the selected source's
        // type and id, and a map from parameter id to edited value. A source must be selected. The
        // same loop refills userValues with display values, and a repeated parameter id keeps the
        // last view's values.
        PaymentCheckRequest request = new PaymentCheckRequest();

        request.setAmountMoney(amountView.getMoney());
        request.setPid(service.getPid());
        request.setSourceType(moneySourceView.getSource().getSourceType());
        request.setSourceId(moneySourceView.getSource().getSourceID());
        Map<String, String> params = new HashMap<String, String>();
        userValues = new HashMap<>();
        for (ParameterView view : parametersLayout.getParametersViews()) {
            params.put(view.getParameter().getId(), view.getEditedValue());
            userValues.put(view.getParameter().getId(), view.getUserRepresentationValue());
        }
        request.setParams(params);

        return request;
    }

    private void showConfirmFragment(PaymentCheckRequest request, PaymentCheckResponse response,
                                     boolean isTemplate, boolean isRecent) {
        // The keyboard is hidden before the new screen covers the form.
        hideSoftKeyboard();
        PaymentConfirmFragment fragment = PaymentConfirmFragment.newInstance(response, request, service,
                userValues, moneySourceView.getSource(), isTemplate, isRecent);
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        // add keeps this form underneath, and addToBackStack lets Back return to it.
        // commitAllowingStateLoss does not throw if state was already saved when the response
        // arrives.
        transaction.add(R.id.content_frame, fragment);
        transaction.addToBackStack(null);
        transaction.commitAllowingStateLoss();
    }

    private void updateConfirmButton() {
        // The button is enabled exactly when canSubmit holds, so every caller, including the
        // response handlers, resets it from the current form.
        if (canSubmit()) {
            continueButton.setButtonState(ContinueButton.STATE_ENABLED);
        } else {
            continueButton.setButtonState(ContinueButton.STATE_DISABLED);
        }
    }

    private void onSourceSelected(PaymentSourceItem item) {
        updateConfirmButton();
    }

    private boolean isSourceOrParamsChanged() {
        // A missing source on either side counts as changed, so a template without a saved source
        // id always goes through PAYMENT.
        if (moneySourceView.getSource() == null ||
                service.getSourceId() == null ||
                !service.getSourceId().equals(moneySourceView.getSource().getSourceID())) {
            return true;
        }
        // Parameters without an original value are skipped. Any other parameter whose edited value
        // differs, including a null edit, counts as changed; for example, a saved value 100 edited
        // to 150 returns true.
        for (ParameterView view : parametersLayout.getParametersViews()) {
            String paramValue = view.getParameter().getValue();
            if (paramValue == null) {
                continue;
            }
            String editedParamValue = view.getEditedValue();
            if (!paramValue.equals(editedParamValue)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Re-evaluates the continue button whenever a parameter view reports a change.
     */
    public class ParameterChangeListener implements ParameterView.ParameterChangeListener {

        @Override
        public void onParameterChanged(ParameterView parameterView) {
            updateConfirmButton();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // clear unsubscribes every pending strategy and check request, so their callbacks do not
        // run on a destroyed fragment.
        subscriptions.clear();
    }
}
