/*
 * Shows a checked payment for confirmation and executes it. newInstance packs the check response,
 * request, template, user parameters and source into arguments; onCreateView reads them back, and
 * setupViews fills the header, parameter rows, amounts and source. The continue button, or the
 * confirmation layout's callback, reaches onContinueClicked, which waits for any required
 * confirmation value, sets the button to loading and calls one of three execute endpoints chosen
 * by isRecent and isTemplate. The execute handlers re-enable the button, then open ResultActivity
 * on success or a described failure, or pass the error to errorHandler.
 */
package ru.garvefen.module.components.payment.fragment;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;

import app.strings.StringUtils;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import res.R;
import ru.garvefen.mobilebanksdk.DI.ImageLoader;
import ru.garvefen.mobilebanksdk.DI.ImageLoaderFactory;
import ru.garvefen.mobilebanksdk.activity.ResultActivity;
import ru.garvefen.mobilebanksdk.dto.item.ConfirmationRequest;
import ru.garvefen.mobilebanksdk.dto.item.DynamicParameter;
import ru.garvefen.mobilebanksdk.dto.item.ItemParam;
import ru.garvefen.mobilebanksdk.dto.item.PaymentService;
import ru.garvefen.mobilebanksdk.dto.request.PaymentCheckRequest;
import ru.garvefen.mobilebanksdk.dto.request.PaymentExecuteRequest;
import ru.garvefen.mobilebanksdk.dto.request.RecentExecuteRequest;
import ru.garvefen.mobilebanksdk.dto.response.common.CommonExecuteResponse;
import ru.garvefen.mobilebanksdk.dto.response.common.PaymentCheckResponse;
import ru.garvefen.mobilebanksdk.fragments.BaseFragmentActivity;
import ru.garvefen.mobilebanksdk.helpers.AmountFormatter;
import ru.garvefen.mobilebanksdk.modulity.facilities.PaymentSourceItem;
import ru.garvefen.mobilebanksdk.net.ServiceApi;
import ru.garvefen.mobilebanksdk.net.cache.ResponseCacheHelper;
import ru.garvefen.mobilebanksdk.ui.views.ContinueButton;
import ru.garvefen.mobilebanksdk.ui.views.MoneySourceView;
import ru.garvefen.mobilebanksdk.ui.views.confirmation.OpConfirmationLayout;

import rx.Observable;

public class PaymentConfirmFragment extends BaseFragmentActivity {

    /**
     * Argument keys written by newInstance and read in onCreateView and fillSource.
     */
    public static final String RESPONSE_ARG = "response";
    public static final String REQUEST_ARG = "request";
    public static final String USER_PARAMS_ARG = "user_representation_params_value";
    public static final String SOURCE_ARG = "source";
    public static final String TEMPLATE_ARG = "template";
    private static final String IS_TEMPLATE_ARG = "isTemplate";
    public static final String IS_RECENT_ARG = "isRecent";
    private ImageView image;
    private TextView nameView;
    private TextView descriptionView;
    private MoneySourceView sourceView;
    private ViewGroup paramsContainer;
    private TextView amountView;
    private TextView feeView;
    private ViewGroup extraContainer;
    private ViewGroup currencyContainer;
    private TextView totalView;
    private OpConfirmationLayout confirmLayout;
    private ContinueButton continueButton;

    private PaymentCheckRequest request;
    private PaymentCheckResponse response;
    private PaymentService template;
    private HashMap<String, String> userParams;
    private ConfirmationRequest confirmRequest;
    /**
     * Copied from the check response; it decides whether continue waits for a confirmation value
     * and whether that value goes into the execute request.
     */
    private boolean confirmationRequired;
    private boolean isTemplate;
    private boolean isRecent;

    private ImageLoader imageLoader = ImageLoaderFactory.create();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so the container's layout parameters are not applied to the
        // root.
        final View layout = LayoutInflater.from(getActivity())
                .inflate(R.layout.a_payment_confirm_fragment, null);
        image = (ImageView) layout.findViewById(R.id.image);
        nameView = (TextView) layout.findViewById(R.id.name);
        descriptionView = (TextView) layout.findViewById(R.id.description);
        sourceView = (MoneySourceView) layout.findViewById(R.id.sourceView);
        paramsContainer = (ViewGroup) layout.findViewById(R.id.payments_extra_container);
        amountView = (TextView) layout.findViewById(R.id.amountValue);
        feeView = (TextView) layout.findViewById(R.id.feeValue);
        extraContainer = (ViewGroup) layout.findViewById(R.id.amount_container);
        currencyContainer = (ViewGroup) layout.findViewById(R.id.currency_container);
        totalView = (TextView) layout.findViewById(R.id.totalValue);
        confirmLayout = (OpConfirmationLayout) layout.findViewById(R.id.confirm_operation_view);
        continueButton = (ContinueButton) layout.findViewById(R.id.continue_button);

        // Arguments must come from newInstance: the response is dereferenced right away, so a
        // missing response argument fails here.
        request = (PaymentCheckRequest) getArguments().getSerializable(REQUEST_ARG);
        response = (PaymentCheckResponse) getArguments().getSerializable(RESPONSE_ARG);
        template = (PaymentService) getArguments().getSerializable(TEMPLATE_ARG);
        userParams = (HashMap) getArguments().getSerializable(USER_PARAMS_ARG);
        confirmationRequired = response.isConfirmationRequired();
        if (confirmationRequired) {
            // confirmRequest stays null when no confirmation is needed and is then never read.
            confirmRequest = response.getConfirmReq();
        }
        // Both flags default to false when the key is absent.
        isTemplate = getArguments().getBoolean(IS_TEMPLATE_ARG, false);
        isRecent = getArguments().getBoolean(IS_RECENT_ARG, false);
        return layout;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getActivity().setTitle(R.string.pmnt_pay_confirm_screen_title);
        setupViews();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The title set in onViewCreated is replaced on the way out.
        getActivity().setTitle(R.string.a_pmnt_providers_pay_result_title);
    }

    private void loadImage() {
        // Embedded image bytes take priority. If they fail to decode, the image view is collapsed
        // to 0x0 instead of showing a broken image. Without bytes, the image loads from the
        // template's image reference.
        byte[] imageBinary = template.getImageBinary();
        if (imageBinary != null) {
            Bitmap bm = BitmapFactory.decodeByteArray(imageBinary, 0, imageBinary.length);
            if (bm != null) {
                image.setImageDrawable(new BitmapDrawable(Resources.getSystem(), bm));
            } else {
                image.setLayoutParams(new RelativeLayout.LayoutParams(0, 0));
            }
        } else {
            imageLoader.load(image, template.getImage(), false);
        }
    }

    private void addDynamicParams() {
        if (response.getDynamicParameters() != null) {
            for (DynamicParameter param : response.getDynamicParameters()) {
                // Only visible dynamic parameters become rows, while buildDynamicParams sends
                // every one of them, visible or not.
                if (param.isVisible()) {
                    addParamRow(param.getLabel(), param.getValue());
                }
            }
        }
    }

    private void fillNames() {
        // Falls back to the provider name when the template has no name, and to the category name
        // when it has no description.
        String name = template.getName() != null ? template.getName() : template.getProviderName();
        String description = template.getDescription() != null
                ? template.getDescription()
                : template.getCategoryName();
        nameView.setText(name);
        descriptionView.setText(description);
    }

    private void fillParams() {
        List<ItemParam> params = template.getParams();
        if (params != null) {
            for (ItemParam param : params) {
                // Each row's value is looked up by parameter id in userParams; an id not in the
                // map shows a row with a null value.
                addParamRow(param.getName(), userParams.get(param.getId()));
            }
        }
    }

    private void fillSource() {
        PaymentSourceItem source = (PaymentSourceItem) getArguments().getSerializable(SOURCE_ARG);
        sourceView.setSource(source);
    }

    private void fillAmounts() {
        BigDecimal feeValue = response.getFee();

        int upperBoundResId = R.plurals.pmnt_by_card;
        int lowerBoundResId = R.plurals.pmnt_from_card;
        // Amount and total use the request's money currency, and the fee uses the response
        // currency. The total is amount plus fee, for example 1000.00 + 15.00 = 1015.00.
        amountView.setText(AmountFormatter.moneyAmount(getActivity(), request.getAmountMoney(), upperBoundResId, lowerBoundResId));
        feeView.setText(AmountFormatter.amountWithCurrency(getActivity(), feeValue, response.getCurrency(), upperBoundResId, lowerBoundResId));
        totalView.setText(AmountFormatter.moneyAmount(getActivity(), request.getAmountMoney().add(feeValue), upperBoundResId, lowerBoundResId));

        // The currency container is hidden when the request and response currency codes differ.
        if (!request.getAmountMoney().getCurrencyCode().equals(response.getCurrency())) {
            currencyContainer.setVisibility(View.GONE);
        }
    }

    private void setupViews() {
        // Template parameters are added before dynamic parameters; addParamRow appends, so the
        // rows appear in that order.
        loadImage();
        fillParams();
        addDynamicParams();

        fillNames();
        fillAmounts();
        fillSource();
        // Confirmation setup sets the initial button state, so it runs after the views are filled.
        setupConfirmation();

        continueButton.setOnClickListener(new ContinueClickListener());
    }

    private String formatAuthId(String value) {
        // An empty or null auth id gives an empty description on the success screen.
        if (value == null || value.isEmpty()) {
            return "";
        }
        return String.format(getString(R.string.pmnt_auth_code_format), value);
    }

    private Map<String, String> buildDynamicParams() {
        // Returns null, not an empty map, when the response has no dynamic parameters; otherwise
        // it maps every parameter id to its value.
        if (response.getDynamicParameters() == null) {
            return null;
        }
        Map<String, String> params = new HashMap<>();
        for (DynamicParameter param : response.getDynamicParameters()) {
            params.put(param.getId(), param.getValue());
        }
        return params;
    }

    private void updateConfirmState() {
        // State 1 when a confirmation value is entered, otherwise 0; onContinueClicked proceeds
        // only in state 1.
        continueButton.setButtonState(confirmLayout.isConfirmationEntered() ? 1 : 0);
    }

    /**
     * Repeats a recent operation by template uid, with the checked amount, the check response's
     * transRef and, when required, the confirmation value.
     */
    private RecentExecuteRequest buildRecentExecuteRequest() {
        RecentExecuteRequest execRequest = new RecentExecuteRequest();

        execRequest.setUid(template.getUid());
        execRequest.setAmountMoney(request.getAmountMoney());
        execRequest.setTransRef(response.getTransRef());
        if (confirmationRequired) {
            execRequest.setConfirmVal(confirmLayout.getConfirmVal());
        }
        execRequest.setDynamicParameters(buildDynamicParams());
        return execRequest;
    }

    /**
     * Used for template payments and built from the same template uid, amount, transRef and
     * confirmation value.
     */
    private RecentExecuteRequest buildTemplateExecuteRequest() {
        RecentExecuteRequest execRequest = new RecentExecuteRequest();

        execRequest.setUid(template.getUid());
        execRequest.setAmountMoney(request.getAmountMoney());
        execRequest.setTransRef(response.getTransRef());
        if (confirmationRequired) {
            execRequest.setConfirmVal(confirmLayout.getConfirmVal());
        }
        execRequest.setDynamicParameters(buildDynamicParams());

        return execRequest;
    }

    /**
     * A new payment is rebuilt from the check request's provider, amount, source and parameters,
     * tied to the check by transRef.
     */
    private PaymentExecuteRequest buildPaymentRequest() {
        PaymentExecuteRequest execRequest = new PaymentExecuteRequest();

        execRequest.setPid(request.getPid());
        execRequest.setAmountMoney(request.getAmountMoney());
        execRequest.setSourceId(request.getSourceId());
        execRequest.setSourceType(request.getSourceType());
        execRequest.setParams(request.getParams());
        execRequest.setDynamicParameters(buildDynamicParams());
        execRequest.setTransRef(response.getTransRef());
        if (confirmationRequired) {
            execRequest.setConfirmVal(confirmLayout.getConfirmVal());
        }
        return execRequest;
    }

    private void executePayment() {
        Observable paymentObservable;
        // isRecent wins over isTemplate: recent uses executeRecent, template uses repeatRecent,
        // and everything else uses executePayment.
        if (isRecent) {
            paymentObservable = ServiceApi.executeRecent(buildRecentExecuteRequest());
        } else {
            if (isTemplate) {
                paymentObservable = ServiceApi.repeatRecent(buildTemplateExecuteRequest());
            } else {
                paymentObservable = ServiceApi.executePayment(buildPaymentRequest());
            }
        }

        // The response may arrive after the fragment is gone, so both handlers return early unless
        // isAdded.
        paymentObservable.subscribe(
                paymentResponse -> handleExecuteResponse((CommonExecuteResponse) paymentResponse),
                throwable -> handleExecuteError((Throwable) throwable)
        );
    }

    private void handleExecuteResponse(CommonExecuteResponse response) {
        if (!isAdded()) {
            return;
        }
        // The button is re-enabled before branching, so the user can retry after any failure.
        continueButton.setButtonState(ContinueButton.STATE_ENABLED);
        Answers.getInstance().logCustom(new CustomEvent("Executed payment")
                .putCustomAttribute("Success", String.valueOf(response.isSuccess())));
        if (response.isSuccess()) {
            showSuccess(response);
        } else if (response.getResult() == 109) {
            errorHandler.handleResponseOrMessage(response, StringUtils.getString(getContext(), confirmLayout.getErrorMessage()));
        } else if (response.getResult() == 111) {
            errorHandler.handleResponseOrMessage(response, getString(R.string.pmnt_execute_error_111));
        } else if (response.getResult() == 124) {
            errorHandler.handleResponseOrMessage(response, getString(R.string.pmnt_execute_error_124));
        } else if (StringUtils.isNotBlank(response.getDescription())) {
            showInfoResult(response);
        } else {
            errorHandler.handleResponse(response);
        }
    }

    private void handleExecuteError(Throwable throwable) {
        if (!isAdded()) {
            return;
        }
        continueButton.setButtonState(ContinueButton.STATE_ENABLED);
        errorHandler.handleThrowable(throwable);
    }

    private void showSuccess(CommonExecuteResponse response) {
        // Cached responses for the paying source are invalidated, so later reads for that source
        // are fetched again.
        ResponseCacheHelper.CacheInvalidator.invalidateByType(request.getSourceId(), request.getSourceType());
        ResultActivity.ResultParameters params = new ResultActivity.ResultParameters.ResultParametersBuilder()
                .withTitle(getString(R.string.a_pmnt_providers_pay_result_title))
                .withSubtitle(getString(R.string.a_pmnt_success_description))
                .withDescription(formatAuthId(response.getAuthid()))
                .build();
        // This screen leaves the back stack before ResultActivity starts, so going back does not
        // return to an already executed confirmation.
        popBackStack();

        ResultActivity.startWithAmount(
                getContext(),
                params,
                response.getRecentOpId(),
                response.getFee()
        );
    }

    private void addParamRow(String name, String value) {
        View row = LayoutInflater.from(getActivity()).inflate(R.layout.a_pmnt_param_row, null);
        TextView nameView = (TextView) row.findViewById(R.id.param_name);
        TextView valueView = (TextView) row.findViewById(R.id.value);

        nameView.setText(name);
        valueView.setText(value);
        // Appending at the current child count keeps rows in call order.
        paramsContainer.addView(row, paramsContainer.getChildCount());
    }

    private void onContinueClicked() {
        // When confirmation is required, taps do nothing until a value is entered.
        if (confirmationRequired && !confirmLayout.isConfirmationEntered()) {
            return;
        }
        // Execution starts only from state 1, and the button switches to loading before the
        // request is sent.
        if (continueButton.getState() == 1) {
            continueButton.setButtonState(ContinueButton.STATE_LOADING);
            executePayment();
        }
    }

    private void setupConfirmation() {
        if (confirmationRequired) {
            confirmLayout.bind(confirmRequest, response.getTransRef(), this);
            // The first listener submits straight from the confirmation layout; the second
            // re-evaluates the button state as input changes.
            confirmLayout.setListeners(() -> onContinueClicked(), () -> updateConfirmState());
        } else {
            // With no confirmation step, continue is enabled at once.
            continueButton.setButtonState(ContinueButton.STATE_ENABLED);
        }
    }

    /**
     * Every value is stored in the arguments Bundle, so onCreateView can read it back.
     */
    public static PaymentConfirmFragment newInstance(PaymentCheckResponse response,
                                                     PaymentCheckRequest request,
                                                     PaymentService template,
                                                     HashMap<String, String> userParams,
                                                     PaymentSourceItem source,
                                                     boolean isTemplate,
                                                     boolean isRecent) {
        PaymentConfirmFragment result = new PaymentConfirmFragment();
        Bundle args = new Bundle();
        args.putSerializable(RESPONSE_ARG, response);
        args.putSerializable(REQUEST_ARG, request);
        args.putSerializable(TEMPLATE_ARG, template);
        args.putSerializable(USER_PARAMS_ARG, userParams);
        args.putSerializable(SOURCE_ARG, source);
        args.putSerializable(IS_TEMPLATE_ARG, isTemplate);
        args.putSerializable(IS_RECENT_ARG, isRecent);
        result.setArguments(args);
        return result;
    }

    private void showInfoResult(CommonExecuteResponse response) {
        // Used for a failed execution that still has a server description; the description is
        // shown as-is under the error subtitle.
        ResultActivity.ResultParameters params = new ResultActivity.ResultParameters.ResultParametersBuilder()
                .withTitle(getString(R.string.a_pmnt_providers_pay_result_title))
                .withSubtitle(getString(R.string.a_pmnt_error_description))
                .withDescription(response.getDescription())
                .build();
        popBackStack();
        ResultActivity.start(getContext(), params);
    }

    private class ContinueClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // Delegates to onContinueClicked, so button taps and the confirmation layout share the
            // same checks.
            onContinueClicked();
        }
    }
}
