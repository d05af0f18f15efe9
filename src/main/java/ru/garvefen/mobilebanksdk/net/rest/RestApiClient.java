/*
 * Turns each MobileBankApi call into one HTTP round trip. Every method builds a fresh RestCall
 * typed by the response class, fills it with string, integer or multi-valued parameters (or a
 * whole request body), picks an ApiEndpoint and returns whatever execute yields. The class has no
 * fields, so calls share no state here; the only outside state read is the locale and application
 * context from BaseBankApplication. Optional values are left out when null or empty, and nested
 * maps are flattened into prefixed keys, mostly through addPrefixedParams. Nothing here catches
 * exceptions, so any failure from execute reaches the caller through the declared throws
 * Exception.
 */
package ru.garvefen.mobilebanksdk.net.rest;

import params.AccountHistoryParams;
import params.AccountIdParam;
import params.AccountParams;
import params.AppInfoParam;
import params.BranchSearchParams;
import params.CardCategoryParams;
import params.CardDetailParams;
import params.CardInfoParams;
import params.CardOnlyParam;
import params.CardRegionParams;
import params.CardScidParam;
import params.CardUpdateParams;
import params.CategoryPageParams;
import params.ConfirmParams;
import params.DeviceParams;
import params.DeviceRegistrationParams;
import params.DictionaryParam;
import params.LanguageParams;
import params.LoginParams;
import params.OperationIdParam;
import params.OperationRefParam;
import params.OperationUpdateParams;
import params.PagedTypeParams;
import params.PasswordChangeParams;
import params.PaymentParams;
import params.PaymentRequestParams;
import params.RecentParam;
import params.RegionParams;
import params.RegionQueryParams;
import params.SimpleParams;
import params.StatementParams;
import params.TransactionHistoryParams;
import params.TransferFeeParams;
import params.TransferParams;
import params.TransferRefParams;
import params.TransferTargetParams;

import android.os.Build;
import android.util.DisplayMetrics;

import app.strings.StringUtils;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import ru.garvefen.mobilebanksdk.BaseBankApplication;
import ru.garvefen.mobilebanksdk.dto.item.Card;
import ru.garvefen.mobilebanksdk.dto.item.ConfirmationRequest;
import ru.garvefen.mobilebanksdk.dto.item.MethodHeader;
import ru.garvefen.mobilebanksdk.dto.item.OperationLimit;
import ru.garvefen.mobilebanksdk.dto.item.PaymentItem;
import ru.garvefen.mobilebanksdk.dto.request.AccountActivationChangeRequest;
import ru.garvefen.mobilebanksdk.dto.request.AccountCreditScheduleRequest;
import ru.garvefen.mobilebanksdk.dto.request.CardLimitsChangeRequest;
import ru.garvefen.mobilebanksdk.dto.request.CardRestrictionChangeRequest;
import ru.garvefen.mobilebanksdk.dto.request.CardlessOperationGenerateRequest;
import ru.garvefen.mobilebanksdk.dto.request.CommonRequest;
import ru.garvefen.mobilebanksdk.dto.request.CustomScenarioExecuteRequest;
import ru.garvefen.mobilebanksdk.dto.request.CustomScenarioRequest;
import ru.garvefen.mobilebanksdk.dto.request.DictionaryContentRequest;
import ru.garvefen.mobilebanksdk.dto.request.DynamicPaymentStepRequest;
import ru.garvefen.mobilebanksdk.dto.request.GetConfirmationStrategiesRequest;
import ru.garvefen.mobilebanksdk.dto.request.HistoryRequest;
import ru.garvefen.mobilebanksdk.dto.request.ModulesV1_0Request;
import ru.garvefen.mobilebanksdk.dto.request.OperationCompleteRequest;
import ru.garvefen.mobilebanksdk.dto.request.PaymentCheckRequest;
import ru.garvefen.mobilebanksdk.dto.request.PaymentExecuteRequest;
import ru.garvefen.mobilebanksdk.dto.request.RecentExecuteRequest;
import ru.garvefen.mobilebanksdk.dto.request.TemplatesCheckRequest;
import ru.garvefen.mobilebanksdk.dto.request.TransferCheckRequest;
import ru.garvefen.mobilebanksdk.dto.request.TransferExecuteRequest;
import ru.garvefen.mobilebanksdk.dto.response.AboutResponse;
import ru.garvefen.mobilebanksdk.dto.response.AccountCreditScheduleResponse;
import ru.garvefen.mobilebanksdk.dto.response.AccountDetailResponse;
import ru.garvefen.mobilebanksdk.dto.response.AccountsResponse;
import ru.garvefen.mobilebanksdk.dto.response.AnnouncementsResponse;
import ru.garvefen.mobilebanksdk.dto.response.ApplicationCategoriesResponse;
import ru.garvefen.mobilebanksdk.dto.response.ApplicationProvidersResponse;
import ru.garvefen.mobilebanksdk.dto.response.CancelOperationResponse;
import ru.garvefen.mobilebanksdk.dto.response.CapabilitiesResponse;
import ru.garvefen.mobilebanksdk.dto.response.CardDetailResponse;
import ru.garvefen.mobilebanksdk.dto.response.CardLimitsChangeResponse;
import ru.garvefen.mobilebanksdk.dto.response.CardLimitsResponse;
import ru.garvefen.mobilebanksdk.dto.response.CardLinkResponse;
import ru.garvefen.mobilebanksdk.dto.response.CardRestrictionChangeResponse;
import ru.garvefen.mobilebanksdk.dto.response.CardRestrictionsResponse;
import ru.garvefen.mobilebanksdk.dto.response.CardlessListResponse;
import ru.garvefen.mobilebanksdk.dto.response.CardlessOperationGenerateResponse;
import ru.garvefen.mobilebanksdk.dto.response.CardsNonFinancialResponse;
import ru.garvefen.mobilebanksdk.dto.response.CardsResponse;
import ru.garvefen.mobilebanksdk.dto.response.CheckStatusResponse;
import ru.garvefen.mobilebanksdk.dto.response.CommonResponse;
import ru.garvefen.mobilebanksdk.dto.response.ContactsResponse;
import ru.garvefen.mobilebanksdk.dto.response.CustomScenarioExecuteResponse;
import ru.garvefen.mobilebanksdk.dto.response.CustomScenarioResponse;
import ru.garvefen.mobilebanksdk.dto.response.DevicesListResponse;
import ru.garvefen.mobilebanksdk.dto.response.DictionaryContentResponse;
import ru.garvefen.mobilebanksdk.dto.response.EnrollmentResponse;
import ru.garvefen.mobilebanksdk.dto.response.GetConfirmationStrategiesResponse;
import ru.garvefen.mobilebanksdk.dto.response.HistoryResponse;
import ru.garvefen.mobilebanksdk.dto.response.MainResponse;
import ru.garvefen.mobilebanksdk.dto.response.MessagesResponse;
import ru.garvefen.mobilebanksdk.dto.response.ModulesV1_0Response;
import ru.garvefen.mobilebanksdk.dto.response.NewsResponse;
import ru.garvefen.mobilebanksdk.dto.response.OffersResponse;
import ru.garvefen.mobilebanksdk.dto.response.OperationCompleteResponse;
import ru.garvefen.mobilebanksdk.dto.response.OperationConfirmResponse;
import ru.garvefen.mobilebanksdk.dto.response.OperationRequestResponse;
import ru.garvefen.mobilebanksdk.dto.response.PaymentCategoriesResponse;
import ru.garvefen.mobilebanksdk.dto.response.PaymentProvidersResponse;
import ru.garvefen.mobilebanksdk.dto.response.PaymentStepResponse;
import ru.garvefen.mobilebanksdk.dto.response.PointsResponse;
import ru.garvefen.mobilebanksdk.dto.response.ProfileResponse;
import ru.garvefen.mobilebanksdk.dto.response.RatesResponse;
import ru.garvefen.mobilebanksdk.dto.response.RecentApplicationsResponse;
import ru.garvefen.mobilebanksdk.dto.response.SubsidiariesResponse;
import ru.garvefen.mobilebanksdk.dto.response.TemplateResponse;
import ru.garvefen.mobilebanksdk.dto.response.common.CommonCheckResponse;
import ru.garvefen.mobilebanksdk.dto.response.common.CommonExecuteResponse;
import ru.garvefen.mobilebanksdk.dto.response.common.PaymentCheckResponse;

/**
 * Has no instance fields, so any two instances build identical requests for identical arguments,
 * and the static helpers below work without an instance at all.
 */
public class RestApiClient implements MobileBankApi {

    /**
     * Reads messages from GET_MESSAGES. A null timestamp adds no timestamp key at all, so null and
     * a supplied value give different parameter sets rather than an empty value.
     */
    @Override
    public MessagesResponse getMessages(String timestamp) throws Exception {
        RestCall<MessagesResponse, CommonRequest> restCall = new RestCall<MessagesResponse, CommonRequest>(MessagesResponse.class);
        if (timestamp != null) {
            restCall.addParam("timestamp", timestamp);
        }
        restCall.setEndpoint(ApiEndpoint.GET_MESSAGES);
        return restCall.execute();
    }

    /**
     * Finishes an operation at TRANSFER_COMPLETE. transRef is always sent, turned into text by
     * String.valueOf. confirmVal, md and paRes are each added only when StringUtils.isNotEmpty
     * holds, so null and "" are both left out. completePaymentOperation, completeCardOperation,
     * confirmOperationCompletion and completeOperation repeat this four-key shape with other
     * endpoints or key enums, so a change to the key set belongs in all five.
     */
    @Override
    public OperationCompleteResponse completeTransferOperation(OperationCompleteRequest request) throws Exception {
        RestCall<OperationCompleteResponse, CommonRequest> restCall = new RestCall<OperationCompleteResponse, CommonRequest>(OperationCompleteResponse.class);
        restCall.setEndpoint(ApiEndpoint.TRANSFER_COMPLETE);
        restCall.addParam(ConfirmParams.TRANS_REF.getValue(), String.valueOf(request.transRef));
        if (StringUtils.isNotEmpty(request.confirmVal)) {
            restCall.addParam(ConfirmParams.CONFIRM_VALUE.getValue(), request.confirmVal);
        }
        if (StringUtils.isNotEmpty(request.md)) {
            restCall.addParam(ConfirmParams.MD.getValue(), request.md);
        }
        if (StringUtils.isNotEmpty(request.paRes)) {
            restCall.addParam(ConfirmParams.PARES.getValue(), request.paRes);
        }
        return restCall.execute();
    }

    /**
     * Sends four values to CARD_AUTH_RESTRICTION_CHANGE, all read from the request without checks.
     * The active value is turned into text with toString, so a null active throws
     * NullPointerException before execute is reached.
     */
    @Override
    public CardRestrictionChangeResponse changeCardRestrictions(CardRestrictionChangeRequest request) throws Exception {
        RestCall<CardRestrictionChangeResponse, CommonRequest> restCall = new RestCall<CardRestrictionChangeResponse, CommonRequest>(CardRestrictionChangeResponse.class);
        restCall.addParam(CardRegionParams.CARD_SCID.getValue(), request.getCardScid());
        restCall.addParam(CardRegionParams.opTypeUid.getValue(), request.getOpTypeUid());
        restCall.addParam(CardRegionParams.regionUid.getValue(), request.getRegionUid());
        restCall.addParam(CardRegionParams.active.getValue(), request.getActive().toString());
        restCall.setEndpoint(ApiEndpoint.CARD_AUTH_RESTRICTION_CHANGE);

        return restCall.execute();
    }

    /**
     * Needs no parameters: the endpoint alone selects the data, and the class token given to the
     * constructor fixes the type that execute returns.
     */
    @Override
    public AccountsResponse getAccounts() throws Exception {
        RestCall<AccountsResponse, CommonRequest> restCall = new RestCall<AccountsResponse, CommonRequest>(AccountsResponse.class);
        restCall.setEndpoint(ApiEndpoint.GET_ACCOUNTS);
        return restCall.execute();
    }

    /**
     * Needs no parameters; the endpoint alone selects the data.
     */
    @Override
    public SubsidiariesResponse getSubsidiaries() throws Exception {
        RestCall<SubsidiariesResponse, CommonRequest> restCall = new RestCall<SubsidiariesResponse, CommonRequest>(SubsidiariesResponse.class);
        restCall.setEndpoint(ApiEndpoint.GET_SUBSIDIARIES);
        return restCall.execute();
    }

    /**
     * Sends the ids to SET_PROFILE_REGIONS as one multi-valued REGION_ID key through
     * putParamValues. A null list and an empty list both skip the key, so both produce a call with
     * only the endpoint set; a list of two ids puts both under the same key.
     */
    @Override
    public MainResponse getMainByIds(List<String> regionIds) throws Exception {
        RestCall<MainResponse, CommonRequest> restCall = new RestCall<MainResponse, CommonRequest>(MainResponse.class);
        restCall.setEndpoint(ApiEndpoint.SET_PROFILE_REGIONS);
        if (regionIds != null && !regionIds.isEmpty()) {
            restCall.putParamValues(RegionParams.REGION_ID.getValue(), regionIds);
        }
        return restCall.execute();
    }

    /**
     * Checks a saved operation at RECENT_CHECK, using the literal keys "uid", "amount" and
     * "currency" instead of an enum. Amount and currency are sent together from amountMoney or are
     * both absent. confirmationStrategy is sent as its toString form when set, and secureParams
     * may be null because addPrefixedParams ignores a null map.
     */
    @Override
    public PaymentCheckResponse checkTemplatePayment(TemplatesCheckRequest request) throws Exception {
        RestCall<PaymentCheckResponse, CommonRequest> restCall = new RestCall<PaymentCheckResponse, CommonRequest>(PaymentCheckResponse.class);
        restCall.addParam("uid", request.uid);
        if (request.amountMoney != null) {
            restCall.addParam("amount", request.amountMoney.getAmount().toString());
            restCall.addParam("currency", request.amountMoney.getCurrencyCode());
        }
        if (request.confirmationStrategy != null) {
            restCall.addParam("confirmationStrategy", request.confirmationStrategy.toString());
        }
        addPrefixedParams(request.secureParams, restCall, "secure.");
        restCall.setEndpoint(ApiEndpoint.RECENT_CHECK);
        return restCall.execute();
    }

    /**
     * Sends the account id unconditionally under AccountIdParam.ACCOUNT_ID.
     */
    @Override
    public AccountDetailResponse getAccountDetail(String accountId) throws Exception {
        RestCall<AccountDetailResponse, CommonRequest> restCall = new RestCall<AccountDetailResponse, CommonRequest>(AccountDetailResponse.class);
        restCall.addParam(AccountIdParam.ACCOUNT_ID.getValue(), accountId);
        restCall.setEndpoint(ApiEndpoint.GET_ACCOUNT_DETAILS);
        return restCall.execute();
    }

    /**
     * Calls REQUEST_OTP keyed by a transfer reference. getMainByLabel calls the same endpoint
     * keyed by TransferRefParams.CARDID instead, so only the key tells the two requests apart.
     */
    @Override
    public MainResponse getMainInfo(String transRef) throws Exception {
        RestCall<MainResponse, CommonRequest> restCall = new RestCall<MainResponse, CommonRequest>(MainResponse.class);
        restCall.addParam(TransferRefParams.TRANS_REF.getValue(), transRef);
        restCall.setEndpoint(ApiEndpoint.REQUEST_OTP);
        return restCall.execute();
    }

    /**
     * Checks a transfer at TRANSFER_CHECK. amountMoney and sourceType are dereferenced without
     * checks, so either being null throws NullPointerException; source and target types go out as
     * their numeric code, so a type whose getCode is 2 is sent as "2". Target type, target id and
     * full name are optional and left out when null. checkOwnTransfer builds the same parameters
     * for REPAYMENT_CHECK.
     */
    @Override
    public CommonCheckResponse checkTransfer(TransferCheckRequest request) throws Exception {
        RestCall<CommonCheckResponse, CommonRequest> restCall = new RestCall<CommonCheckResponse, CommonRequest>(CommonCheckResponse.class);
        restCall.setEndpoint(ApiEndpoint.TRANSFER_CHECK);
        restCall.addParam(TransferTargetParams.AMOUNT.getValue(), request.getAmountMoney().getAmount().toString());
        restCall.addParam(TransferTargetParams.CURRENCY.getValue(), request.getAmountMoney().getCurrencyCode());
        restCall.addParam(TransferTargetParams.SOURCE_TYPE.getValue(), String.valueOf(request.getSourceType().getCode()));
        restCall.addParam(TransferTargetParams.SOURCE_ID.getValue(), request.getSourceId());
        if (request.getTargetType() != null) {
            restCall.addParam(TransferTargetParams.TARGET_TYPE.getValue(), String.valueOf(request.getTargetType().getCode()));
        }
        if (request.getTargetId() != null) {
            restCall.addParam(TransferTargetParams.TARGET_ID.getValue(), request.getTargetId());
        }
        if (request.getFullName() != null) {
            restCall.addParam(TransferTargetParams.FULL_NAME.getValue(), request.getFullName());
        }
        // Each free-form entry becomes PARAM_PREFIX plus its key, so an entry "phone" is sent
        // under that prefix followed by "phone". getParams is iterated directly, so unlike the
        // secure map below it must not be null.
        String prefix = TransferTargetParams.PARAM_PREFIX.getValue();
        for (Map.Entry<String, String> param : request.getParams().entrySet()) {
            restCall.addParam(prefix + param.getKey(), param.getValue());
        }
        // secure params
        addPrefixedParams(request.getSecureParams(), restCall, "secure.");

        // Added after all prefixed params, and only when a strategy is set, as its toString form.
        if (request.getConfirmationStrategy() != null) {
            restCall.addParam("confirmationStrategy", request.getConfirmationStrategy().toString());
        }

        return restCall.execute();
    }

    /**
     * Needs no parameters; the endpoint alone selects the list.
     */
    @Override
    public CardlessListResponse getCardlessList() throws Exception {
        RestCall<CardlessListResponse, CommonRequest> restCall = new RestCall<CardlessListResponse, CommonRequest>(CardlessListResponse.class);
        restCall.setEndpoint(ApiEndpoint.CARDLESS_LIST);
        return restCall.execute();
    }

    /**
     * Calls CHECK_SESSION with no parameters. The result is the shared MainResponse type that most
     * account, device, password and template calls in this class also return.
     */
    @Override
    public MainResponse getMainStatus() throws Exception {
        RestCall<MainResponse, CommonRequest> restCall = new RestCall<MainResponse, CommonRequest>(MainResponse.class);
        restCall.setEndpoint(ApiEndpoint.CHECK_SESSION);
        return restCall.execute();
    }

    /**
     * PROFILE_REGIONS is always added with an empty string value, so the key is present on every
     * call while no region list is sent from here.
     */
    @Override
    public PaymentCategoriesResponse getPaymentCategories() throws Exception {
        RestCall<PaymentCategoriesResponse, CommonRequest> restCall = new RestCall<PaymentCategoriesResponse, CommonRequest>(PaymentCategoriesResponse.class);
        restCall.addParam(RegionParams.PROFILE_REGIONS.getValue(), "");
        restCall.setEndpoint(ApiEndpoint.GET_PAYMENT_CATEGORIES);
        return restCall.execute();
    }

    /**
     * Calls PASSWORD_RESET_CONFIRM with the literal lowercase keys usrcode, devid and devkey. None
     * of the three arguments is checked for null here.
     */
    @Override
    public MainResponse getMainSettings(String userCode, String devId, String devKey) throws Exception {
        RestCall<MainResponse, CommonRequest> restCall = new RestCall<MainResponse, CommonRequest>(MainResponse.class);
        restCall.setEndpoint(ApiEndpoint.PASSWORD_RESET_CONFIRM);
        restCall.addParam("usrcode", userCode);
        restCall.addParam("devid", devId);
        restCall.addParam("devkey", devKey);
        return restCall.execute();
    }

    /**
     * Like getPaymentCategories, always adds an empty-valued profile-regions key, here taken from
     * CategoryPageParams rather than RegionParams.
     */
    @Override
    public ApplicationCategoriesResponse getApplicationCategories() throws Exception {
        RestCall<ApplicationCategoriesResponse, CommonRequest> restCall = new RestCall<ApplicationCategoriesResponse, CommonRequest>(ApplicationCategoriesResponse.class);
        restCall.addParam(CategoryPageParams.PROFILE_REGIONS.getValue(), "");
        restCall.setEndpoint(ApiEndpoint.APPLICATIONS_CATEGORIES);
        return restCall.execute();
    }

    /**
     * Reads a schedule from ACCOUNT_CREDIT_SCHEDULE. The account is always sent; the boxed page
     * goes through String.valueOf only when non-null, so page 3 becomes "3". Start and end dates
     * are passed as the strings the request holds, with no formatting here.
     */
    @Override
    public AccountCreditScheduleResponse getAccountCreditSchedule(AccountCreditScheduleRequest request) throws Exception {
        RestCall<AccountCreditScheduleResponse, CommonRequest> restCall = new RestCall<AccountCreditScheduleResponse, CommonRequest>(AccountCreditScheduleResponse.class);
        restCall.setEndpoint(ApiEndpoint.ACCOUNT_CREDIT_SCHEDULE);
        restCall.addParam(StatementParams.ACCOUNT.getValue(), request.getAccount());
        if (request.getPage() != null) {
            restCall.addParam(StatementParams.PAGE.getValue(), String.valueOf(request.getPage()));
        }
        if (request.getStartDate() != null) {
            restCall.addParam(StatementParams.START_DATE.getValue(), request.getStartDate());
        }
        if (request.getEndDate() != null) {
            restCall.addParam(StatementParams.END_DATE.getValue(), request.getEndDate());
        }
        return restCall.execute();
    }

    /**
     * Executes a payment at PAYMENT_EXECUTE. Amount, currency, provider id, source and transRef
     * are always sent. The params map and the dynamic parameters are flattened with two different
     * prefixes, so one key present in both maps still yields two distinct keys, and either map may
     * be null.
     */
    @Override
    public CommonExecuteResponse executePayment(PaymentExecuteRequest request) throws Exception {
        RestCall<CommonExecuteResponse, CommonRequest> restCall = new RestCall<CommonExecuteResponse, CommonRequest>(CommonExecuteResponse.class);
        restCall.setEndpoint(ApiEndpoint.PAYMENT_EXECUTE);
        restCall.addParam(TransferParams.AMOUNT.getValue(), request.getAmountMoney().getAmount().toString());
        restCall.addParam(TransferParams.CURRENCY.getValue(), request.getAmountMoney().getCurrencyCode());
        restCall.addParam(TransferParams.PID.getValue(), request.getPid());
        restCall.addParam(TransferParams.SOURCE_ID.getValue(), request.getSourceId());
        restCall.addParam(TransferParams.SOURCE_TYPE.getValue(), String.valueOf(request.getSourceType().getCode()));
        restCall.addParam(TransferParams.TRANS_REF.getValue(), String.valueOf(request.getTransRef()));
        // FLAGS is fixed at 0 for every payment, while the transfer executes send
        // request.getFlags().
        restCall.addIntParam(TransferParams.FLAGS.getValue(), 0);
        // A non-empty confirmVal is sent twice with the same text, under CONFIRM_VALUE and
        // ONE_TIME_PASSWORD_REFERENCE; null or "" sends neither key.
        if (StringUtils.isNotEmpty(request.getConfirmVal())) {
            restCall.addParam(TransferParams.CONFIRM_VALUE.getValue(), request.getConfirmVal());
            restCall.addParam(TransferParams.ONE_TIME_PASSWORD_REFERENCE.getValue(), request.getConfirmVal());
        }
        // common params
        addPrefixedParams(request.getParams(), restCall, TransferParams.PARAM_PREFIX.getValue());

        // dynamic params
        addPrefixedParams(request.getDynamicParameters(), restCall, TransferParams.DYNAMIC_PARAM_PREFIX.getValue());
        return restCall.execute();
    }

    /**
     * Sends the operation id under OperationIdParam.ID; checkStatus sends an id under
     * OperationRefParam.ID instead.
     */
    @Override
    public CancelOperationResponse cancelOperation(String id) throws Exception {
        RestCall<CancelOperationResponse, CommonRequest> restCall = new RestCall<CancelOperationResponse, CommonRequest>(CancelOperationResponse.class);
        restCall.setEndpoint(ApiEndpoint.CANCEL_OPERATION);
        restCall.addParam(OperationIdParam.ID.getValue(), id);
        return restCall.execute();
    }

    /**
     * Calls CONFIRM_DEVICE, sending flags under DEVICE_CODE, uid under DEVICE_ID and opType under
     * DEVICE_NAME.
     */
    @Override
    public MainResponse getMainByTriple(String flags, String uid, String opType) throws Exception {
        RestCall<MainResponse, CommonRequest> restCall = new RestCall<MainResponse, CommonRequest>(MainResponse.class);
        restCall.setEndpoint(ApiEndpoint.CONFIRM_DEVICE);
        restCall.addParam(DeviceRegistrationParams.DEVICE_CODE.getValue(), flags);
        restCall.addParam(DeviceRegistrationParams.DEVICE_ID.getValue(), uid);
        // The trim only decides whether to send: "  " is skipped, while " x " is sent as " x "
        // untrimmed; null is skipped before trim is called.
        if (opType != null && opType.trim().length() > 0) {
            restCall.addParam(DeviceRegistrationParams.DEVICE_NAME.getValue(), opType);
        }
        return restCall.execute();
    }

    /**
     * Calls TEMPLATE_CHANGE, sending name under UID and card under NAME. OVERWRITE is fixed at 1
     * here, whereas getMainByFlag lets the caller choose 0 or 1.
     */
    @Override
    public MainResponse getMainByPair(String name, String card) throws Exception {
        RestCall<MainResponse, CommonRequest> restCall = new RestCall<MainResponse, CommonRequest>(MainResponse.class);
        restCall.addParam(OperationUpdateParams.UID.getValue(), name);
        restCall.addParam(OperationUpdateParams.NAME.getValue(), card);
        restCall.addIntParam(OperationUpdateParams.OVERWRITE.getValue(), 1);
        restCall.setEndpoint(ApiEndpoint.TEMPLATE_CHANGE);
        return restCall.execute();
    }

    /**
     * Sends one limit change to CARD_LIMITS_CHANGE. The limit object is read without a null check.
     * Either a money amount or an operation count is sent, never both, and the active value and an
     * optional duration follow.
     */
    @Override
    public CardLimitsChangeResponse changeCardLimits(CardLimitsChangeRequest request) throws Exception {
        RestCall<CardLimitsChangeResponse, CommonRequest> restCall = new RestCall<CardLimitsChangeResponse, CommonRequest>(CardLimitsChangeResponse.class);
        restCall.setEndpoint(ApiEndpoint.CARD_LIMITS_CHANGE);
        restCall.addParam(CardUpdateParams.CARD_SCID.getValue(), request.getCardScid());
        OperationLimit limit = request.getLimit();
        restCall.addParam(CardUpdateParams.UID.getValue(), limit.getUid());
        // Type 0 selects the money form: a limit of type 0 sends currency and amount; any other
        // type, such as 1, sends only OPERATIONS_COUNT.
        if (limit.getType() == 0) {
            restCall.addParam(CardUpdateParams.CURRENCY.getValue(), limit.getCurrency());
            restCall.addParam(CardUpdateParams.AMOUNT.getValue(), limit.getAmount().toString());
        } else {
            restCall.addIntParam(CardUpdateParams.OPERATIONS_COUNT.getValue(), limit.getOpCount());
        }
        // ACTIVE is sent on every call here; applyCardLimitsChange builds the same request without
        // it.
        restCall.addIntParam(CardUpdateParams.ACTIVE.getValue(), limit.getActive());
        // The null test comes first so the Integer is never unboxed when null; a zero or negative
        // duration is also left out, so only 1 and above is sent.
        if (request.getChangeActiveDuration() != null && request.getChangeActiveDuration() > 0) {
            restCall.addIntParam(CardUpdateParams.CHANGE_ACTIVE_DURATION.getValue(), request.getChangeActiveDuration());
        }
        return restCall.execute();
    }

    /**
     * Calls TEMPLATE_DELETE with the given value under UID and nothing else.
     */
    @Override
    public MainResponse getMainByKey(String name) throws Exception {
        RestCall<MainResponse, CommonRequest> restCall = new RestCall<MainResponse, CommonRequest>(MainResponse.class);
        restCall.addParam(OperationUpdateParams.UID.getValue(), name);
        restCall.setEndpoint(ApiEndpoint.TEMPLATE_DELETE);
        return restCall.execute();
    }

    /**
     * Sends the category id plus the same empty-valued profile-regions key that
     * getApplicationCategories uses.
     */
    @Override
    public ApplicationProvidersResponse getApplicationProviders(String categoryId) throws Exception {
        RestCall<ApplicationProvidersResponse, CommonRequest> restCall = new RestCall<ApplicationProvidersResponse, CommonRequest>(ApplicationProvidersResponse.class);
        restCall.setEndpoint(ApiEndpoint.APPLICATIONS_PROVIDERS);
        restCall.addParam(CategoryPageParams.CATEGORY_ID.getValue(), categoryId);
        restCall.addParam(CategoryPageParams.PROFILE_REGIONS.getValue(), "");
        return restCall.execute();
    }

    /**
     * Same endpoint and same amount-or-count choice as changeCardLimits, but no ACTIVE key is
     * added, so only the limit values and the optional positive duration reach CARD_LIMITS_CHANGE.
     */
    @Override
    public CardLimitsChangeResponse applyCardLimitsChange(CardLimitsChangeRequest request) throws Exception {
        RestCall<CardLimitsChangeResponse, CommonRequest> restCall = new RestCall<CardLimitsChangeResponse, CommonRequest>(CardLimitsChangeResponse.class);
        restCall.setEndpoint(ApiEndpoint.CARD_LIMITS_CHANGE);
        restCall.addParam(CardUpdateParams.CARD_SCID.getValue(), request.getCardScid());
        OperationLimit limit = request.getLimit();
        restCall.addParam(CardUpdateParams.UID.getValue(), limit.getUid());
        if (limit.getType() == 0) {
            restCall.addParam(CardUpdateParams.CURRENCY.getValue(), limit.getCurrency());
            restCall.addParam(CardUpdateParams.AMOUNT.getValue(), limit.getAmount().toString());
        } else {
            restCall.addIntParam(CardUpdateParams.OPERATIONS_COUNT.getValue(), limit.getOpCount());
        }
        if (request.getChangeActiveDuration() != null && request.getChangeActiveDuration() > 0) {
            restCall.addIntParam(CardUpdateParams.CHANGE_ACTIVE_DURATION.getValue(), request.getChangeActiveDuration());
        }
        return restCall.execute();
    }

    /**
     * Needs no parameters; the endpoint alone selects the data.
     */
    @Override
    public AboutResponse getAbout() throws Exception {
        RestCall<AboutResponse, CommonRequest> restCall = new RestCall<AboutResponse, CommonRequest>(AboutResponse.class);
        restCall.setEndpoint(ApiEndpoint.GET_ABOUT);
        return restCall.execute();
    }

    /**
     * The only instance call here that sends the whole request object through setRequestBody; no
     * key-value parameters are added for PAYMENT_STEP.
     */
    @Override
    public PaymentStepResponse nextPaymentStep(DynamicPaymentStepRequest request) throws Exception {
        RestCall<PaymentStepResponse, CommonRequest> restCall = new RestCall<PaymentStepResponse, CommonRequest>(PaymentStepResponse.class);
        restCall.setEndpoint(ApiEndpoint.PAYMENT_STEP);
        restCall.setRequestBody(request);
        return restCall.execute();
    }

    /**
     * Creates a cardless operation at CARDLESS_GENERATE. Type, amount, currency and expiry date
     * are always sent, with the type as its toString form. The source card and the source account
     * are each added when non-null, so both, one or neither may appear.
     */
    @Override
    public CardlessOperationGenerateResponse generateCardlessOperation(CardlessOperationGenerateRequest request) throws Exception {
        RestCall<CardlessOperationGenerateResponse, CommonRequest> restCall = new RestCall<CardlessOperationGenerateResponse, CommonRequest>(CardlessOperationGenerateResponse.class);
        restCall.setEndpoint(ApiEndpoint.CARDLESS_GENERATE);
        restCall.addParam(CardInfoParams.TYPE.getValue(), request.getType().toString());
        restCall.addParam(CardInfoParams.AMOUNT.getValue(), request.getAmountMoney().getAmount().toString());
        restCall.addParam(CardInfoParams.CURRENCY.getValue(), request.getAmountMoney().getCurrencyCode());
        restCall.addParam(CardInfoParams.EXPIRY_DATE.getValue(), request.getExpiryDate());
        if (request.getSourceCard() != null) {
            restCall.addParam(CardInfoParams.SOURCE_CARD.getValue(), request.getSourceCard());
        }
        if (request.getSourceAccount() != null) {
            restCall.addParam(CardInfoParams.SOURCE_ACCOUNT.getValue(), request.getSourceAccount());
        }
        return restCall.execute();
    }

    /**
     * Static, so it runs without an instance and cannot use the instance helpers. Sends the
     * payload to CUSTOM always and the flash value only when StringUtils.isNotEmpty holds.
     */
    public static CustomScenarioResponse getCustomScenario(CustomScenarioRequest request) throws Exception {
        RestCall<CustomScenarioResponse, CommonRequest> restCall = new RestCall<CustomScenarioResponse, CommonRequest>(CustomScenarioResponse.class);
        restCall.setEndpoint(ApiEndpoint.CUSTOM);
        if (StringUtils.isNotEmpty(request.getFlash())) {
            restCall.addParam(PaymentRequestParams.FLASH.getValue(), request.getFlash());
        }
        restCall.addParam(PaymentRequestParams.PAYLOAD.getValue(), request.getPayload());
        return restCall.execute();
    }

    /**
     * Calls CHANGE_ACCOUNT with the account under ACCOUNT and name under ACCOUNT_NAME.
     */
    @Override
    public MainResponse getMainByPhonePair(String account, String name) throws Exception {
        RestCall<MainResponse, CommonRequest> restCall = new RestCall<MainResponse, CommonRequest>(MainResponse.class);
        restCall.addParam(AccountParams.ACCOUNT.getValue(), account);
        restCall.addParam(AccountParams.ACCOUNT_NAME.getValue(), name);
        restCall.setEndpoint(ApiEndpoint.CHANGE_ACCOUNT);
        return restCall.execute();
    }

    /**
     * Searches GET_COORD_POINTS by coordinates, language and search text. The page key is sent
     * only for positive pages: page 0 sends no page key, while page 2 sends "2". Latitude,
     * longitude and search are passed through as given.
     */
    @Override
    public PointsResponse getPoints(String lat, String lon, int page, String search) throws Exception {
        RestCall<PointsResponse, CommonRequest> restCall = new RestCall<PointsResponse, CommonRequest>(PointsResponse.class);
        String pageStr = String.valueOf(page);
        if (page > 0) {
            restCall.addParam(BranchSearchParams.PAGE.getValue(), pageStr);
        }
        restCall.addParam(BranchSearchParams.LATITUDE.getValue(), lat);
        restCall.addParam(BranchSearchParams.LONGITUDE.getValue(), lon);
        restCall.addParam(BranchSearchParams.LANG.getValue(), getLanguage());
        restCall.addParam(BranchSearchParams.SEARCH.getValue(), search);
        restCall.setEndpoint(ApiEndpoint.GET_COORD_POINTS);
        return restCall.execute();
    }

    /**
     * Calls CARD_CHANGE_STATUS_CONFIRM with uid under "cardId". Each params entry is sent under
     * "param." plus its key, so "code" becomes "param.code". params is iterated directly and must
     * not be null; the strategy is optional.
     */
    @Override
    public OperationConfirmResponse confirmOperation(String uid, ConfirmationRequest.ConfirmationStrategy confirmationStrategy, Map<String, String> params) throws Exception {
        RestCall<OperationConfirmResponse, CommonRequest> restCall = new RestCall<OperationConfirmResponse, CommonRequest>(OperationConfirmResponse.class);
        restCall.setEndpoint(ApiEndpoint.CARD_CHANGE_STATUS_CONFIRM);
        restCall.addParam("cardId", uid);
        if (confirmationStrategy != null) {
            restCall.addParam("confirmationStrategy", confirmationStrategy.toString());
        }
        for (Map.Entry<String, String> entry : params.entrySet()) {
            restCall.addParam("param." + entry.getKey(), entry.getValue());
        }
        return restCall.execute();
    }

    /**
     * Executes a transfer at TRANSFER_EXECUTE. Amount, currency, source, transRef and flags are
     * always sent; target id and type, confirmVal, full name and memo only when non-null. Unlike
     * executePayment, confirmVal is checked only for null, so an empty string is still sent.
     * executeTransfer builds the same set for REPAYMENT_EXECUTE minus OPERATION_SUBTYPE.
     */
    @Override
    public CommonExecuteResponse executeOwnTransfer(TransferExecuteRequest request) throws Exception {
        RestCall<CommonExecuteResponse, CommonRequest> restCall = new RestCall<CommonExecuteResponse, CommonRequest>(CommonExecuteResponse.class);
        restCall.setEndpoint(ApiEndpoint.TRANSFER_EXECUTE);
        restCall.addParam(ConfirmParams.AMOUNT.getValue(), request.getAmountMoney().getAmount().toString());
        restCall.addParam(ConfirmParams.CURRENCY.getValue(), request.getAmountMoney().getCurrencyCode());
        restCall.addParam(ConfirmParams.SOURCE_ID.getValue(), request.getSourceId());
        restCall.addParam(ConfirmParams.SOURCE_TYPE.getValue(), String.valueOf(request.getSourceType().getCode()));
        if (request.getTargetId() != null) {
            restCall.addParam(ConfirmParams.TARGET_ID.getValue(), request.getTargetId());
        }
        if (request.getTargetType() != null) {
            restCall.addParam(ConfirmParams.TARGET_TYPE.getValue(), String.valueOf(request.getTargetType().getCode()));
        }
        restCall.addParam(ConfirmParams.TRANS_REF.getValue(), String.valueOf(request.getTransRef()));
        restCall.addIntParam(ConfirmParams.FLAGS.getValue(), request.getFlags());
        if (request.getConfirmVal() != null) {
            restCall.addParam(ConfirmParams.CONFIRM_VALUE.getValue(), request.getConfirmVal());
        }
        if (request.getFullName() != null) {
            restCall.addParam(ConfirmParams.FULL_NAME.getValue(), request.getFullName());
        }
        if (request.getMemo() != null) {
            restCall.addParam(ConfirmParams.MEMO.getValue(), request.getMemo());
        }
        // operationSubtype is required here: toInt is called without a null check, and the number
        // is sent through addIntParam.
        restCall.addIntParam(ConfirmParams.OPERATION_SUBTYPE.getValue(), request.getOperationSubtype().toInt());
        // getParams is iterated directly, so it must not be null, while the secure map below may
        // be.
        String prefix = ConfirmParams.PARAM_PREFIX.getValue();
        for (Map.Entry<String, String> param : request.getParams().entrySet()) {
            restCall.addParam(prefix + param.getKey(), param.getValue());
        }

        // secure params
        addPrefixedParams(request.getSecureParams(), restCall, "secure.");

        return restCall.execute();
    }

    /**
     * Needs no parameters; the endpoint alone selects the profile.
     */
    @Override
    public ProfileResponse getProfile() throws Exception {
        RestCall<ProfileResponse, CommonRequest> restCall = new RestCall<ProfileResponse, CommonRequest>(ProfileResponse.class);
        restCall.setEndpoint(ApiEndpoint.GET_PROFILE);
        return restCall.execute();
    }

    /**
     * Executes a recent operation at RECENT_EXEC. Only the uid is required; amount and currency
     * come as a pair from amountMoney. transRef and confirmVal are strings here and are sent
     * unchanged only when non-empty. executeRecentPayment builds the same request for
     * TEMPLATE_EXEC.
     */
    @Override
    public CommonExecuteResponse executeRecentOperation(RecentExecuteRequest request) throws Exception {
        RestCall<CommonExecuteResponse, CommonRequest> restCall = new RestCall<CommonExecuteResponse, CommonRequest>(CommonExecuteResponse.class);
        restCall.addParam(OperationUpdateParams.UID.getValue(), request.getUid());
        if (request.getAmountMoney() != null) {
            restCall.addParam(OperationUpdateParams.AMOUNT.getValue(), request.getAmountMoney().getAmount().toString());
            restCall.addParam(OperationUpdateParams.CURRENCY.getValue(), request.getAmountMoney().getCurrencyCode());
        }
        if (StringUtils.isNotEmpty(request.getTransRef())) {
            restCall.addParam(OperationUpdateParams.TRANSREF.getValue(), request.getTransRef());
        }
        if (StringUtils.isNotEmpty(request.getConfirmVal())) {
            restCall.addParam(OperationUpdateParams.CONFIRM_VALUE.getValue(), request.getConfirmVal());
        }
        restCall.setEndpoint(ApiEndpoint.RECENT_EXEC);

        // The dynamic-parameter prefix is taken from TransferParams, the same prefix
        // executePayment uses, so both build dynamic keys the same way.
        addPrefixedParams(request.getDynamicParameters(), restCall, TransferParams.DYNAMIC_PARAM_PREFIX.getValue());

        // secure params
        addPrefixedParams(request.getSecureParams(), restCall, "secure.");

        return restCall.execute();
    }

    /**
     * Same parameters as executeOwnTransfer but sent to REPAYMENT_EXECUTE, and with no
     * OPERATION_SUBTYPE key, so the request's subtype is never read here.
     */
    @Override
    public CommonExecuteResponse executeTransfer(TransferExecuteRequest request) throws Exception {
        RestCall<CommonExecuteResponse, CommonRequest> restCall = new RestCall<CommonExecuteResponse, CommonRequest>(CommonExecuteResponse.class);
        restCall.setEndpoint(ApiEndpoint.REPAYMENT_EXECUTE);
        restCall.addParam(ConfirmParams.AMOUNT.getValue(), request.getAmountMoney().getAmount().toString());
        restCall.addParam(ConfirmParams.CURRENCY.getValue(), request.getAmountMoney().getCurrencyCode());
        restCall.addParam(ConfirmParams.SOURCE_ID.getValue(), request.getSourceId());
        restCall.addParam(ConfirmParams.SOURCE_TYPE.getValue(), String.valueOf(request.getSourceType().getCode()));
        if (request.getTargetId() != null) {
            restCall.addParam(ConfirmParams.TARGET_ID.getValue(), request.getTargetId());
        }
        if (request.getTargetType() != null) {
            restCall.addParam(ConfirmParams.TARGET_TYPE.getValue(), String.valueOf(request.getTargetType().getCode()));
        }
        restCall.addParam(ConfirmParams.TRANS_REF.getValue(), String.valueOf(request.getTransRef()));
        restCall.addIntParam(ConfirmParams.FLAGS.getValue(), request.getFlags());
        if (request.getConfirmVal() != null) {
            restCall.addParam(ConfirmParams.CONFIRM_VALUE.getValue(), request.getConfirmVal());
        }
        if (request.getFullName() != null) {
            restCall.addParam(ConfirmParams.FULL_NAME.getValue(), request.getFullName());
        }
        if (request.getMemo() != null) {
            restCall.addParam(ConfirmParams.MEMO.getValue(), request.getMemo());
        }
        String prefix = ConfirmParams.PARAM_PREFIX.getValue();
        for (Map.Entry<String, String> param : request.getParams().entrySet()) {
            restCall.addParam(prefix + param.getKey(), param.getValue());
        }

        // secure params
        addPrefixedParams(request.getSecureParams(), restCall, "secure.");

        return restCall.execute();
    }

    /**
     * Calls REQUEST_PASSWORD_RESET with the login, the app language and the full locale form;
     * getMainByRef sends the same three keys to JOIN.
     */
    @Override
    public MainResponse getMainByName(String login) throws Exception {
        RestCall<MainResponse, CommonRequest> restCall = new RestCall<MainResponse, CommonRequest>(MainResponse.class);
        restCall.setEndpoint(ApiEndpoint.REQUEST_PASSWORD_RESET);
        restCall.addParam(LoginParams.LANGUAGE.getValue(), getLanguage());
        restCall.addParam(LoginParams.LOCALE.getValue(), getLocale());
        restCall.addParam(LoginParams.LOGIN.getValue(), login);
        return restCall.execute();
    }

    /**
     * Sends only the card scid, under CardOnlyParam.CARD_SCID.
     */
    @Override
    public CardRestrictionsResponse getCardRestrictions(String cardScid) throws Exception {
        RestCall<CardRestrictionsResponse, CommonRequest> restCall = new RestCall<CardRestrictionsResponse, CommonRequest>(CardRestrictionsResponse.class);
        restCall.addParam(CardOnlyParam.CARD_SCID.getValue(), cardScid);
        restCall.setEndpoint(ApiEndpoint.CARD_AUTH_RESTRICTIONS);
        return restCall.execute();
    }

    /**
     * Calls CARD_CHANGE_STATUS_PERFORM, sending operTypes under "confirmVal", status under
     * "cardId" and extStatus under "operationId".
     */
    @Override
    public MainResponse getMainByCardTriple(String operTypes, String status, String extStatus) throws Exception {
        RestCall<MainResponse, CommonRequest> restCall = new RestCall<MainResponse, CommonRequest>(MainResponse.class);
        restCall.setEndpoint(ApiEndpoint.CARD_CHANGE_STATUS_PERFORM);
        // Only null is skipped here; an empty string is still sent as confirmVal.
        if (operTypes != null) {
            restCall.addParam("confirmVal", operTypes);
        }
        restCall.addParam("cardId", status);
        restCall.addParam("operationId", extStatus);
        return restCall.execute();
    }

    /**
     * Needs no parameters; the endpoint alone selects the cards.
     */
    @Override
    public CardsNonFinancialResponse getNonFinancialCards() throws Exception {
        RestCall<CardsNonFinancialResponse, CommonRequest> restCall = new RestCall<CardsNonFinancialResponse, CommonRequest>(CardsNonFinancialResponse.class);
        restCall.setEndpoint(ApiEndpoint.CARDS_NON_FINANCIAL);
        return restCall.execute();
    }

    /**
     * Searches GET_TILE_POINTS by tile, language and search text; unlike getPoints there are no
     * coordinates and no page.
     */
    @Override
    public PointsResponse getPointsByCard(String tile, String search) throws Exception {
        RestCall<PointsResponse, CommonRequest> restCall = new RestCall<PointsResponse, CommonRequest>(PointsResponse.class);
        restCall.addParam(BranchSearchParams.TILE.getValue(), tile);
        restCall.setEndpoint(ApiEndpoint.GET_TILE_POINTS);
        restCall.addParam(BranchSearchParams.LANG.getValue(), getLanguage());
        restCall.addParam(BranchSearchParams.SEARCH.getValue(), search);
        return restCall.execute();
    }

    /**
     * Sends the id under OperationRefParam.ID to CHECK_STATUS.
     */
    @Override
    public CheckStatusResponse checkStatus(String id) throws Exception {
        RestCall<CheckStatusResponse, CommonRequest> restCall = new RestCall<CheckStatusResponse, CommonRequest>(CheckStatusResponse.class);
        restCall.setEndpoint(ApiEndpoint.CHECK_STATUS);
        restCall.addParam(OperationRefParam.ID.getValue(), id);
        return restCall.execute();
    }

    /**
     * Same shape as completeTransferOperation, using ConfirmParams keys, but sent to
     * TEMPLATE_COMPLETE.
     */
    @Override
    public OperationCompleteResponse completePaymentOperation(OperationCompleteRequest request) throws Exception {
        RestCall<OperationCompleteResponse, CommonRequest> restCall = new RestCall<OperationCompleteResponse, CommonRequest>(OperationCompleteResponse.class);
        restCall.setEndpoint(ApiEndpoint.TEMPLATE_COMPLETE);
        restCall.addParam(ConfirmParams.TRANS_REF.getValue(), String.valueOf(request.transRef));
        if (StringUtils.isNotEmpty(request.confirmVal)) {
            restCall.addParam(ConfirmParams.CONFIRM_VALUE.getValue(), request.confirmVal);
        }
        if (StringUtils.isNotEmpty(request.md)) {
            restCall.addParam(ConfirmParams.MD.getValue(), request.md);
        }
        if (StringUtils.isNotEmpty(request.paRes)) {
            restCall.addParam(ConfirmParams.PARES.getValue(), request.paRes);
        }
        return restCall.execute();
    }

    /**
     * Needs no parameters; the endpoint alone selects the news.
     */
    @Override
    public NewsResponse getNews() throws Exception {
        RestCall<NewsResponse, CommonRequest> restCall = new RestCall<NewsResponse, CommonRequest>(NewsResponse.class);
        restCall.setEndpoint(ApiEndpoint.GET_NEWS);
        return restCall.execute();
    }

    /**
     * Needs no parameters; the endpoint alone selects the contacts.
     */
    @Override
    public ContactsResponse getContacts() throws Exception {
        RestCall<ContactsResponse, CommonRequest> restCall = new RestCall<ContactsResponse, CommonRequest>(ContactsResponse.class);
        restCall.setEndpoint(ApiEndpoint.GET_CONTACTS);
        return restCall.execute();
    }

    /**
     * Subscribes the token at PUSH_NOTIFICATIONS_SUBSCRIBE; notifType is always the fixed text
     * "1", so callers cannot choose another type here.
     */
    @Override
    public MainResponse getMainByPhone(String token) throws Exception {
        RestCall<MainResponse, CommonRequest> restCall = new RestCall<MainResponse, CommonRequest>(MainResponse.class);
        restCall.addParam("notifToken", token);
        restCall.addParam("notifType", "1");
        restCall.setEndpoint(ApiEndpoint.PUSH_NOTIFICATIONS_SUBSCRIBE);
        return restCall.execute();
    }

    /**
     * Lists providers at GET_PAYMENT_PROVIDERS. Category and name filter are added only when
     * non-null. The two booleans each add their own empty-valued key when true, so both true adds
     * both keys and both false adds neither.
     */
    @Override
    public PaymentProvidersResponse getPaymentProviders(String categoryId, String name, boolean fromAllRegions, boolean fromUserRegions) throws Exception {
        RestCall<PaymentProvidersResponse, CommonRequest> restCall = new RestCall<PaymentProvidersResponse, CommonRequest>(PaymentProvidersResponse.class);
        restCall.setEndpoint(ApiEndpoint.GET_PAYMENT_PROVIDERS);

        // All three scenario types are always requested together as one multi-valued key, in this
        // order.
        List<String> scenarioValues = Arrays.asList(PaymentItem.ScenarioType.STATIC.getValue(), PaymentItem.ScenarioType.DYNAMIC.getValue(), PaymentItem.ScenarioType.CUSTOM.getValue());
        restCall.putParamValues(RegionParams.SCENARIO.getValue(), scenarioValues);

        if (categoryId != null) {
            restCall.addParam(RegionQueryParams.CATEGORY_ID.getValue(), categoryId);
        }
        if (name != null) {
            restCall.addParam(RegionQueryParams.NAME_CONTAINS.getValue(), name);
        }
        // A true flag adds the key with an empty value; false omits it, so only the key's presence
        // differs.
        if (fromUserRegions) {
            restCall.addParam(RegionParams.PROFILE_REGIONS.getValue(), "");
        }
        if (fromAllRegions) {
            restCall.addParam(RegionQueryParams.ALL_REGIONS.getValue(), "");
        }
        return restCall.execute();
    }

    /**
     * Needs no parameters; the endpoint alone selects the data.
     */
    @Override
    public CapabilitiesResponse getCapabilities() throws Exception {
        RestCall<CapabilitiesResponse, CommonRequest> restCall = new RestCall<CapabilitiesResponse, CommonRequest>(CapabilitiesResponse.class);
        restCall.setEndpoint(ApiEndpoint.GET_CAPABILITIES);
        return restCall.execute();
    }

    /**
     * Mirrors executeRecentOperation with the same keys, null rules and prefixes, but sends to
     * TEMPLATE_EXEC.
     */
    @Override
    public CommonExecuteResponse executeRecentPayment(RecentExecuteRequest request) throws Exception {
        RestCall<CommonExecuteResponse, CommonRequest> restCall = new RestCall<CommonExecuteResponse, CommonRequest>(CommonExecuteResponse.class);
        restCall.addParam(OperationUpdateParams.UID.getValue(), request.getUid());
        if (request.getAmountMoney() != null) {
            restCall.addParam(OperationUpdateParams.AMOUNT.getValue(), request.getAmountMoney().getAmount().toString());
            restCall.addParam(OperationUpdateParams.CURRENCY.getValue(), request.getAmountMoney().getCurrencyCode());
        }
        if (StringUtils.isNotEmpty(request.getTransRef())) {
            restCall.addParam(OperationUpdateParams.TRANSREF.getValue(), request.getTransRef());
        }
        if (StringUtils.isNotEmpty(request.getConfirmVal())) {
            restCall.addParam(OperationUpdateParams.CONFIRM_VALUE.getValue(), request.getConfirmVal());
        }
        restCall.setEndpoint(ApiEndpoint.TEMPLATE_EXEC);

        // dynamic params
        addPrefixedParams(request.getDynamicParameters(), restCall, TransferParams.DYNAMIC_PARAM_PREFIX.getValue());

        // secure params
        addPrefixedParams(request.getSecureParams(), restCall, "secure.");

        return restCall.execute();
    }

    /**
     * Needs no parameters; getTemplatesFiltered returns the same response type from
     * RECENT_OPERATIONS with optional filters.
     */
    @Override
    public TemplateResponse getTemplates() throws Exception {
        RestCall<TemplateResponse, CommonRequest> restCall = new RestCall<TemplateResponse, CommonRequest>(TemplateResponse.class);
        restCall.setEndpoint(ApiEndpoint.GET_TEMPLATES);
        return restCall.execute();
    }

    /**
     * Mirrors checkTransfer key for key, including the null rules and the strategy added last, but
     * sends to REPAYMENT_CHECK.
     */
    @Override
    public CommonCheckResponse checkOwnTransfer(TransferCheckRequest request) throws Exception {
        RestCall<CommonCheckResponse, CommonRequest> restCall = new RestCall<CommonCheckResponse, CommonRequest>(CommonCheckResponse.class);
        restCall.setEndpoint(ApiEndpoint.REPAYMENT_CHECK);
        restCall.addParam(TransferTargetParams.AMOUNT.getValue(), request.getAmountMoney().getAmount().toString());
        restCall.addParam(TransferTargetParams.CURRENCY.getValue(), request.getAmountMoney().getCurrencyCode());
        restCall.addParam(TransferTargetParams.SOURCE_TYPE.getValue(), String.valueOf(request.getSourceType().getCode()));
        restCall.addParam(TransferTargetParams.SOURCE_ID.getValue(), request.getSourceId());
        if (request.getTargetType() != null) {
            restCall.addParam(TransferTargetParams.TARGET_TYPE.getValue(), String.valueOf(request.getTargetType().getCode()));
        }
        if (request.getTargetId() != null) {
            restCall.addParam(TransferTargetParams.TARGET_ID.getValue(), request.getTargetId());
        }
        if (request.getFullName() != null) {
            restCall.addParam(TransferTargetParams.FULL_NAME.getValue(), request.getFullName());
        }
        String prefix = TransferTargetParams.PARAM_PREFIX.getValue();
        for (Map.Entry<String, String> param : request.getParams().entrySet()) {
            restCall.addParam(prefix + param.getKey(), param.getValue());
        }

        // secure params
        addPrefixedParams(request.getSecureParams(), restCall, "secure.");

        if (request.getConfirmationStrategy() != null) {
            restCall.addParam("confirmationStrategy", request.getConfirmationStrategy().toString());
        }

        return restCall.execute();
    }

    /**
     * Needs no parameters; the endpoint alone selects the rates.
     */
    @Override
    public RatesResponse getRates() throws Exception {
        RestCall<RatesResponse, CommonRequest> restCall = new RestCall<RatesResponse, CommonRequest>(RatesResponse.class);
        restCall.setEndpoint(ApiEndpoint.GET_RATES);
        return restCall.execute();
    }

    /**
     * Calls PASSWORD_RESET_SET, sending code under PasswordChangeParams.NEW_PASSWORD;
     * getMainByOwnerId sends its value under the same key to INITIALIZE.
     */
    @Override
    public MainResponse getMainByCode(String code) throws Exception {
        RestCall<MainResponse, CommonRequest> restCall = new RestCall<MainResponse, CommonRequest>(MainResponse.class);
        restCall.setEndpoint(ApiEndpoint.PASSWORD_RESET_SET);
        restCall.addParam(PasswordChangeParams.NEW_PASSWORD.getValue(), code);
        return restCall.execute();
    }

    /**
     * Calls ATTACH_DEVICE with the device key and device id from DeviceParams.
     */
    @Override
    public MainResponse getMainByLogin(String deviceId, String deviceKey) throws Exception {
        RestCall<MainResponse, CommonRequest> restCall = new RestCall<MainResponse, CommonRequest>(MainResponse.class);
        restCall.setEndpoint(ApiEndpoint.ATTACH_DEVICE);
        restCall.addParam(DeviceParams.DEVICE_KEY.getValue(), deviceKey);
        restCall.addParam(DeviceParams.DEVICE_ID.getValue(), deviceId);
        return restCall.execute();
    }

    /**
     * Calls LOGOUT with no parameters.
     */
    @Override
    public MainResponse getMainDefault() throws Exception {
        RestCall<MainResponse, CommonRequest> restCall = new RestCall<MainResponse, CommonRequest>(MainResponse.class);
        restCall.setEndpoint(ApiEndpoint.LOGOUT);
        return restCall.execute();
    }

    /**
     * Calls CHANGE_DEVICE with the device id and name, both sent unconditionally.
     */
    @Override
    public MainResponse getMainByCredentials(String deviceId, String deviceName) throws Exception {
        RestCall<MainResponse, CommonRequest> restCall = new RestCall<MainResponse, CommonRequest>(MainResponse.class);
        restCall.setEndpoint(ApiEndpoint.CHANGE_DEVICE);
        restCall.addParam(DeviceRegistrationParams.DEVICE_ID.getValue(), deviceId);
        restCall.addParam(DeviceRegistrationParams.DEVICE_NAME.getValue(), deviceName);
        return restCall.execute();
    }

    /**
     * Same completion shape as completeTransferOperation, but keyed by TransferParams and sent to
     * PAYMENT_COMPLETE.
     */
    @Override
    public OperationCompleteResponse completeCardOperation(OperationCompleteRequest request) throws Exception {
        RestCall<OperationCompleteResponse, CommonRequest> restCall = new RestCall<OperationCompleteResponse, CommonRequest>(OperationCompleteResponse.class);
        restCall.setEndpoint(ApiEndpoint.PAYMENT_COMPLETE);
        restCall.addParam(TransferParams.TRANS_REF.getValue(), String.valueOf(request.transRef));
        if (StringUtils.isNotEmpty(request.confirmVal)) {
            restCall.addParam(TransferParams.CONFIRM_VALUE.getValue(), request.confirmVal);
        }
        if (StringUtils.isNotEmpty(request.md)) {
            restCall.addParam(TransferParams.MD.getValue(), request.md);
        }
        if (StringUtils.isNotEmpty(request.paRes)) {
            restCall.addParam(TransferParams.PARES.getValue(), request.paRes);
        }
        return restCall.execute();
    }

    /**
     * Asks GET_CONFIRMATION_STRATEGIES which confirmations apply. Every field is optional, so an
     * all-null request sends only the endpoint. actionType and operationSubtype are both converted
     * with toInt, but actionType is sent as text through String.valueOf while operationSubtype
     * goes through addIntParam; the types are sent as their codes.
     */
    @Override
    public GetConfirmationStrategiesResponse getConfirmationStrategies(GetConfirmationStrategiesRequest request) throws Exception {
        RestCall<GetConfirmationStrategiesResponse, CommonRequest> restCall = new RestCall<GetConfirmationStrategiesResponse, CommonRequest>(GetConfirmationStrategiesResponse.class);
        restCall.setEndpoint(ApiEndpoint.GET_CONFIRMATION_STRATEGIES);
        if (request.actionType != null) {
            restCall.addParam("actionType", String.valueOf(request.actionType.toInt()));
        }
        if (request.amountMoney != null) {
            restCall.addParam("amount", request.amountMoney.getAmount().toString());
            restCall.addParam("currency", request.amountMoney.getCurrencyCode());
        }
        if (request.paymentProvider != null) {
            restCall.addParam("pid", request.paymentProvider);
        }
        if (request.operationSubtype != null) {
            restCall.addIntParam("operationSubtype", request.operationSubtype.toInt());
        }
        if (request.sourceType != null) {
            restCall.addParam("sourceType", String.valueOf(request.sourceType.getCode()));
        }
        if (request.targetType != null) {
            restCall.addParam("targetType", String.valueOf(request.targetType.getCode()));
        }
        if (request.operationUID != null) {
            restCall.addParam("operationUID", request.operationUID);
        }
        return restCall.execute();
    }

    /**
     * Reports the device to POST_DEVICE_INFO. OS version, manufacturer and model come from Build,
     * and the screen size from the application's display metrics. Depends on
     * BaseBankApplication.getAppContext() being set before the call.
     */
    @Override
    public MainResponse getMainByToken(String pushToken) throws Exception {
        RestCall<MainResponse, CommonRequest> restCall = new RestCall<MainResponse, CommonRequest>(MainResponse.class);
        final String os = Build.VERSION.RELEASE;
        final String vendor = Build.MANUFACTURER;
        final String model = Build.MODEL;
        DisplayMetrics dm = BaseBankApplication.getAppContext().getResources().getDisplayMetrics();
        // Formats width then height with an "x" between, so a 1080 by 1920 pixel display sends
        // "1080x1920".
        final String screen = String.valueOf(dm.widthPixels) + "x" + String.valueOf(dm.heightPixels);


        // OS_TYPE is always the literal "ANDROID"; the other device values are read on every call.
        restCall.addParam(AppInfoParam.OS_TYPE.getValue(), "ANDROID");
        restCall.addParam(AppInfoParam.OS_VERSION.getValue(), os);
        restCall.addParam(AppInfoParam.VENDOR.getValue(), vendor);
        restCall.addParam(AppInfoParam.MODEL.getValue(), model);
        restCall.addParam(AppInfoParam.SCREEN.getValue(), screen);
        // The pushToken argument is sent under the APP_VERSION key.
        restCall.addParam(AppInfoParam.APP_VERSION.getValue(), pushToken);
        restCall.setEndpoint(ApiEndpoint.POST_DEVICE_INFO);
        return restCall.execute();
    }

    /**
     * Same completion shape as completeTransferOperation, with ConfirmParams keys, but sent to
     * RECENT_COMPLETE.
     */
    @Override
    public OperationCompleteResponse confirmOperationCompletion(OperationCompleteRequest request) throws Exception {
        RestCall<OperationCompleteResponse, CommonRequest> restCall = new RestCall<OperationCompleteResponse, CommonRequest>(OperationCompleteResponse.class);
        restCall.setEndpoint(ApiEndpoint.RECENT_COMPLETE);
        restCall.addParam(ConfirmParams.TRANS_REF.getValue(), String.valueOf(request.transRef));
        if (StringUtils.isNotEmpty(request.confirmVal)) {
            restCall.addParam(ConfirmParams.CONFIRM_VALUE.getValue(), request.confirmVal);
        }
        if (StringUtils.isNotEmpty(request.md)) {
            restCall.addParam(ConfirmParams.MD.getValue(), request.md);
        }
        if (StringUtils.isNotEmpty(request.paRes)) {
            restCall.addParam(ConfirmParams.PARES.getValue(), request.paRes);
        }
        return restCall.execute();
    }

    /**
     * Calls CARD_CHANGE_STATUS_REQUEST with uid under "cardId" and the type number under
     * "param.ext_status", the same "param." prefix confirmOperation uses.
     */
    @Override
    public OperationRequestResponse requestOperation(String uid, int type) throws Exception {
        RestCall<OperationRequestResponse, CommonRequest> restCall = new RestCall<OperationRequestResponse, CommonRequest>(OperationRequestResponse.class);
        restCall.setEndpoint(ApiEndpoint.CARD_CHANGE_STATUS_REQUEST);
        restCall.addParam("cardId", uid);
        restCall.addIntParam("param.ext_status", type);
        return restCall.execute();
    }

    /**
     * Reads history from GET_ACCOUNT_HISTORY; the argument named type is the HistoryRequest. Its
     * id and page are always sent, page as text such as "0", and the dates only when non-null.
     */
    @Override
    public HistoryResponse getHistory(HistoryRequest type) throws Exception {
        RestCall<HistoryResponse, CommonRequest> restCall = new RestCall<HistoryResponse, CommonRequest>(HistoryResponse.class);
        restCall.addParam(AccountHistoryParams.ACCOUNT_NUMBER.getValue(), type.getId());
        restCall.addParam(AccountHistoryParams.PAGE.getValue(), String.valueOf(type.getPage()));
        if (type.getStartDate() != null) {
            restCall.addParam(AccountHistoryParams.START_DATE.getValue(), type.getStartDate());
        }
        if (type.getEndDate() != null) {
            restCall.addParam(AccountHistoryParams.END_DATE.getValue(), type.getEndDate());
        }
        restCall.setEndpoint(ApiEndpoint.GET_ACCOUNT_HISTORY);
        return restCall.execute();
    }

    /**
     * Calls DETACH_DEVICE, sending the device id under AppInfoParam.DEV_ID.
     */
    @Override
    public MainResponse getMainByAccount(String deviceId) throws Exception {
        RestCall<MainResponse, CommonRequest> restCall = new RestCall<MainResponse, CommonRequest>(MainResponse.class);
        restCall.setEndpoint(ApiEndpoint.DETACH_DEVICE);
        restCall.addParam(AppInfoParam.DEV_ID.getValue(), deviceId);
        return restCall.execute();
    }

    /**
     * Sends the device's current time as currentTime so GET_ANNOUNCEMENT can be asked with the
     * client's clock and offset.
     */
    @Override
    public AnnouncementsResponse getAnnouncements() throws Exception {
        RestCall<AnnouncementsResponse, CommonRequest> restCall = new RestCall<AnnouncementsResponse, CommonRequest>(AnnouncementsResponse.class);
        // A new formatter per call, because SimpleDateFormat is not thread-safe; Locale.US keeps
        // the digits ASCII whatever the device locale. The pattern gives year-to-second digits
        // followed by the default zone's offset.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmssZZZZZ", Locale.US);
        String dateString = sdf.format(new Date());
        restCall.addParam("currentTime", dateString);
        restCall.setEndpoint(ApiEndpoint.GET_ANNOUNCEMENT);
        return restCall.execute();
    }

    /**
     * Sends the card id under CardCategoryParams.CARD_ID to GET_CARD_DETAILS.
     */
    @Override
    public CardDetailResponse getCardDetail(String cardId) throws Exception {
        RestCall<CardDetailResponse, CommonRequest> restCall = new RestCall<CardDetailResponse, CommonRequest>(CardDetailResponse.class);
        restCall.addParam(CardCategoryParams.CARD_ID.getValue(), cardId);
        restCall.setEndpoint(ApiEndpoint.GET_CARD_DETAILS);
        return restCall.execute();
    }

    /**
     * Calls CHANGE_ACCOUNT_ACTIVATION with the id and the active flag turned into 1 or 0.
     */
    @Override
    public MainResponse changeAccountActivation(AccountActivationChangeRequest request) throws Exception {
        RestCall<MainResponse, CommonRequest> restCall = new RestCall<MainResponse, CommonRequest>(MainResponse.class);
        restCall.setEndpoint(ApiEndpoint.CHANGE_ACCOUNT_ACTIVATION);
        restCall.addParam(SimpleParams.ID.getValue(), request.getId());
        restCall.addIntParam(SimpleParams.ACTIVE.getValue(), request.getActive() ? 1 : 0);

        // The extra params map is optional here, unlike the transfer and payment maps that are
        // iterated without a check.
        if (request.getParams() != null) {
            String prefix = SimpleParams.PARAM_PREFIX.getValue();
            for (Map.Entry<String, String> param : request.getParams().entrySet()) {
                restCall.addParam(prefix + param.getKey(), param.getValue());
            }
        }

        return restCall.execute();
    }

    /**
     * Checks a template at TEMPLATE_CHECK. Same fields and null rules as checkTemplatePayment, but
     * keyed through OperationUpdateParams and sent to a different endpoint.
     */
    @Override
    public PaymentCheckResponse checkTemplates(TemplatesCheckRequest request) throws Exception {
        RestCall<PaymentCheckResponse, CommonRequest> restCall = new RestCall<PaymentCheckResponse, CommonRequest>(PaymentCheckResponse.class);
        restCall.setEndpoint(ApiEndpoint.TEMPLATE_CHECK);
        restCall.addParam(OperationUpdateParams.UID.getValue(), request.uid);
        if (request.amountMoney != null) {
            restCall.addParam(OperationUpdateParams.AMOUNT.getValue(), request.amountMoney.getAmount().toString());
            restCall.addParam(OperationUpdateParams.CURRENCY.getValue(), request.amountMoney.getCurrencyCode());
        }
        if (request.confirmationStrategy != null) {
            restCall.addParam("confirmationStrategy", request.confirmationStrategy.toString());
        }

        // secure params
        addPrefixedParams(request.secureParams, restCall, "secure.");

        return restCall.execute();
    }

    /**
     * The cardId argument is sent under CardScidParam.CARD_SCID.
     */
    @Override
    public CardLimitsResponse getCardLimits(String cardId) throws Exception {
        RestCall<CardLimitsResponse, CommonRequest> restCall = new RestCall<CardLimitsResponse, CommonRequest>(CardLimitsResponse.class);
        restCall.addParam(CardScidParam.CARD_SCID.getValue(), cardId);
        restCall.setEndpoint(ApiEndpoint.GET_CARD_LIMITS);
        return restCall.execute();
    }

    /**
     * A third request to CARD_LIMITS_CHANGE that sends only the card scid, the limit uid and
     * ACTIVE, with no amount, count or duration, so it changes only the active value while the
     * other two send full limit values.
     */
    @Override
    public CardLimitsChangeResponse submitCardLimits(CardLimitsChangeRequest request) throws Exception {
        RestCall<CardLimitsChangeResponse, CommonRequest> restCall = new RestCall<CardLimitsChangeResponse, CommonRequest>(CardLimitsChangeResponse.class);
        restCall.setEndpoint(ApiEndpoint.CARD_LIMITS_CHANGE);
        restCall.addParam(CardUpdateParams.CARD_SCID.getValue(), request.getCardScid());
        OperationLimit limit = request.getLimit();
        restCall.addParam(CardUpdateParams.UID.getValue(), limit.getUid());
        restCall.addIntParam(CardUpdateParams.ACTIVE.getValue(), limit.getActive());
        return restCall.execute();
    }

    /**
     * Queries DICTIONARY_CONTENT. The dictionary code is sent as its toString form, the filter
     * attributes as one multi-valued key, and the filter value, limit and offset unconditionally,
     * so paging is driven by limit and offset on every call.
     */
    @Override
    public DictionaryContentResponse getDictionaryContent(DictionaryContentRequest request) throws Exception {
        RestCall<DictionaryContentResponse, CommonRequest> restCall = new RestCall<DictionaryContentResponse, CommonRequest>(DictionaryContentResponse.class);
        restCall.setEndpoint(ApiEndpoint.DICTIONARY_CONTENT);

        restCall.addParam(DictionaryParam.DICTIONARY_CODE.getValue(), request.dictionaryCode.toString());

        restCall.putParamValues(DictionaryParam.FILTER_ATTR.getValue(), request.filterAttr);
        restCall.addParam(DictionaryParam.FILTER_VALUE.getValue(), request.filterValue);

        restCall.addIntParam(DictionaryParam.LIMIT.getValue(), request.limit);
        restCall.addIntParam(DictionaryParam.OFFSET.getValue(), request.offset);

        return restCall.execute();
    }

    /**
     * Calls JOIN with the same language, locale and login keys that getMainByName sends to
     * REQUEST_PASSWORD_RESET.
     */
    @Override
    public MainResponse getMainByRef(String login) throws Exception {
        RestCall<MainResponse, CommonRequest> restCall = new RestCall<MainResponse, CommonRequest>(MainResponse.class);
        restCall.setEndpoint(ApiEndpoint.JOIN);
        restCall.addParam(LoginParams.LANGUAGE.getValue(), getLanguage());
        restCall.addParam(LoginParams.LOCALE.getValue(), getLocale());
        restCall.addParam(LoginParams.LOGIN.getValue(), login);
        return restCall.execute();
    }

    /**
     * Calls CHANGE_PASSWORD with the current and new password, both sent unconditionally.
     */
    @Override
    public MainResponse getMainByDetails(String oldPassword, String newPassword) throws Exception {
        RestCall<MainResponse, CommonRequest> restCall = new RestCall<MainResponse, CommonRequest>(MainResponse.class);
        restCall.setEndpoint(ApiEndpoint.CHANGE_PASSWORD);
        restCall.addParam(PasswordChangeParams.CURRENT_PASSWORD.getValue(), oldPassword);
        restCall.addParam(PasswordChangeParams.NEW_PASSWORD.getValue(), newPassword);
        return restCall.execute();
    }

    /**
     * Calls USER_CONFIRM, sending name under USER_CODE, login under DEVICE_ID and password under
     * DEVICE_KEY.
     */
    @Override
    public MainResponse getMainByDetailsFull(String name, String login, String password) throws Exception {
        RestCall<MainResponse, CommonRequest> restCall = new RestCall<MainResponse, CommonRequest>(MainResponse.class);
        restCall.setEndpoint(ApiEndpoint.USER_CONFIRM);
        restCall.addParam(DeviceRegistrationParams.USER_CODE.getValue(), name);
        restCall.addParam(DeviceRegistrationParams.DEVICE_ID.getValue(), login);
        restCall.addParam(DeviceRegistrationParams.DEVICE_KEY.getValue(), password);
        return restCall.execute();
    }

    /**
     * Same endpoint as getMainInfo, but the value is sent under TransferRefParams.CARDID.
     */
    @Override
    public MainResponse getMainByLabel(String uid) throws Exception {
        RestCall<MainResponse, CommonRequest> restCall = new RestCall<MainResponse, CommonRequest>(MainResponse.class);
        restCall.addParam(TransferRefParams.CARDID.getValue(), uid);
        restCall.setEndpoint(ApiEndpoint.REQUEST_OTP);
        return restCall.execute();
    }

    /**
     * Calls RECENT_DELETE with the uid under RecentParam.UID.
     */
    @Override
    public MainResponse getMainByTag(String uid) throws Exception {
        RestCall<MainResponse, CommonRequest> restCall = new RestCall<MainResponse, CommonRequest>(MainResponse.class);
        restCall.addParam(RecentParam.UID.getValue(), uid);
        restCall.setEndpoint(ApiEndpoint.RECENT_DELETE);
        return restCall.execute();
    }

    /**
     * Calls CARDLESS_DELETE with the id under CardInfoParams.ID.
     */
    @Override
    public MainResponse getMainByTitle(String id) throws Exception {
        RestCall<MainResponse, CommonRequest> restCall = new RestCall<MainResponse, CommonRequest>(MainResponse.class);
        restCall.setEndpoint(ApiEndpoint.CARDLESS_DELETE);
        restCall.addParam(CardInfoParams.ID.getValue(), id);
        return restCall.execute();
    }

    /**
     * Calls SEND_MAIL, sending route under TO and cid under UID; sign is sent under FEE only when
     * non-null.
     */
    @Override
    public MainResponse getMainByRoute(String route, String cid, String sign) throws Exception {
        RestCall<MainResponse, CommonRequest> restCall = new RestCall<MainResponse, CommonRequest>(MainResponse.class);
        restCall.setEndpoint(ApiEndpoint.SEND_MAIL);
        restCall.addParam(TransferFeeParams.TO.getValue(), route);
        restCall.addParam(TransferFeeParams.UID.getValue(), cid);
        if (sign != null) {
            restCall.addParam(TransferFeeParams.FEE.getValue(), sign);
        }
        return restCall.execute();
    }

    /**
     * The page is always sent through addIntParam, including 0, unlike getPoints, which skips
     * non-positive pages.
     */
    @Override
    public RecentApplicationsResponse getRecentApplications(int page) throws Exception {
        RestCall<RecentApplicationsResponse, CommonRequest> restCall = new RestCall<RecentApplicationsResponse, CommonRequest>(RecentApplicationsResponse.class);
        restCall.setEndpoint(ApiEndpoint.APPLICATIONS_RECENT);
        restCall.addIntParam(CategoryPageParams.PAGE.getValue(), page);
        return restCall.execute();
    }

    /**
     * Reads RECENT_OPERATIONS with an optional multi-valued type filter and an optional page. A
     * null list or a null page leaves its key out, so calling with both null sends only the
     * endpoint.
     */
    @Override
    public TemplateResponse getTemplatesFiltered(List<String> values, Integer page) throws Exception {
        RestCall<TemplateResponse, CommonRequest> restCall = new RestCall<TemplateResponse, CommonRequest>(TemplateResponse.class);
        restCall.setEndpoint(ApiEndpoint.RECENT_OPERATIONS);
        if (values != null) {
            restCall.putParamValues(PagedTypeParams.TYPE.getValue(), values);
        }
        if (page != null) {
            restCall.addParam(PagedTypeParams.PAGE.getValue(), page.toString());
        }
        return restCall.execute();
    }

    /**
     * Needs no parameters; the endpoint alone selects the devices.
     */
    @Override
    public DevicesListResponse getDevices() throws Exception {
        RestCall<DevicesListResponse, CommonRequest> restCall = new RestCall<DevicesListResponse, CommonRequest>(DevicesListResponse.class);
        restCall.setEndpoint(ApiEndpoint.GET_DEVICES);
        return restCall.execute();
    }

    /**
     * Needs no parameters; the endpoint alone selects the offers.
     */
    @Override
    public OffersResponse getOffers() throws Exception {
        RestCall<OffersResponse, CommonRequest> restCall = new RestCall<OffersResponse, CommonRequest>(OffersResponse.class);
        restCall.setEndpoint(ApiEndpoint.GET_OFFERS);
        return restCall.execute();
    }

    /**
     * Calls PASSWORD_CHANGE_EXPIRED with literal keys: devid, then currentPassword under "name",
     * newPassword under "newpwd", and the language code under "lang".
     */
    @Override
    public MainResponse getMainByGroup(String currentPassword, String newPassword, String devId) throws Exception {
        RestCall<MainResponse, CommonRequest> restCall = new RestCall<MainResponse, CommonRequest>(MainResponse.class);
        restCall.setEndpoint(ApiEndpoint.PASSWORD_CHANGE_EXPIRED);
        restCall.addParam("devid", devId);
        restCall.addParam("name", currentPassword);
        restCall.addParam("newpwd", newPassword);
        restCall.addParam("lang", getLanguage());
        return restCall.execute();
    }

    /**
     * Same completion shape as completeCardOperation, with TransferParams keys, but sent to
     * REPAYMENT_COMPLETE.
     */
    @Override
    public OperationCompleteResponse completeOperation(OperationCompleteRequest request) throws Exception {
        RestCall<OperationCompleteResponse, CommonRequest> restCall = new RestCall<OperationCompleteResponse, CommonRequest>(OperationCompleteResponse.class);
        restCall.setEndpoint(ApiEndpoint.REPAYMENT_COMPLETE);
        restCall.addParam(TransferParams.TRANS_REF.getValue(), String.valueOf(request.transRef));
        if (StringUtils.isNotEmpty(request.confirmVal)) {
            restCall.addParam(TransferParams.CONFIRM_VALUE.getValue(), request.confirmVal);
        }
        if (StringUtils.isNotEmpty(request.md)) {
            restCall.addParam(TransferParams.MD.getValue(), request.md);
        }
        if (StringUtils.isNotEmpty(request.paRes)) {
            restCall.addParam(TransferParams.PARES.getValue(), request.paRes);
        }
        return restCall.execute();
    }

    /**
     * Checks a payment at PAYMENT_CHECK. Amount, currency, provider id and source are read without
     * checks; getParams is iterated directly and must not be null. Unlike the transfer checks
     * there is no secure map, and the strategy is added last only when set.
     */
    @Override
    public PaymentCheckResponse checkPayment(PaymentCheckRequest request) throws Exception {
        RestCall<PaymentCheckResponse, CommonRequest> restCall = new RestCall<PaymentCheckResponse, CommonRequest>(PaymentCheckResponse.class);
        restCall.setEndpoint(ApiEndpoint.PAYMENT_CHECK);
        restCall.addParam(PaymentParams.AMOUNT.getValue(), request.getAmountMoney().getAmount().toString());
        restCall.addParam(PaymentParams.CURRENCY.getValue(), request.getAmountMoney().getCurrencyCode());
        restCall.addParam(PaymentParams.PID.getValue(), request.getPid());
        restCall.addParam(PaymentParams.SOURCE_ID.getValue(), request.getSourceId());
        restCall.addParam(PaymentParams.SOURCE_TYPE.getValue(), String.valueOf(request.getSourceType().getCode()));
        String prefix = PaymentParams.PARAM_PREFIX.getValue();
        for (Map.Entry<String, String> param : request.getParams().entrySet()) {
            restCall.addParam(prefix + param.getKey(), param.getValue());
        }
        if (request.getConfirmationStrategy() != null) {
            restCall.addParam("confirmationStrategy", request.getConfirmationStrategy().toString());
        }
        return restCall.execute();
    }

    /**
     * Calls LOGIN with the device id, name, password, language, full locale and the GMT offset
     * under a literal "timeZone" key, so the request carries the client's zone at the moment of
     * the call.
     */
    @Override
    public MainResponse getMainByOwner(String name, String password, String deviceId) throws Exception {
        RestCall<MainResponse, CommonRequest> restCall = new RestCall<MainResponse, CommonRequest>(MainResponse.class);
        restCall.setEndpoint(ApiEndpoint.LOGIN);
        restCall.addParam(LoginParams.DEVICE_ID.getValue(), deviceId);
        restCall.addParam(LoginParams.NAME.getValue(), name);
        restCall.addParam(LoginParams.PASSWORD.getValue(), password);
        restCall.addParam(LoginParams.LANGUAGE.getValue(), getLanguage());
        restCall.addParam(LoginParams.LOCALE.getValue(), getLocale());
        restCall.addParam("timeZone", getGmtTimeZone());
        return restCall.execute();
    }

    /**
     * Calls INITIALIZE, sending the value under PasswordChangeParams.NEW_PASSWORD.
     */
    @Override
    public MainResponse getMainByOwnerId(String password) throws Exception {
        RestCall<MainResponse, CommonRequest> restCall = new RestCall<MainResponse, CommonRequest>(MainResponse.class);
        restCall.setEndpoint(ApiEndpoint.INITIALIZE);
        restCall.addParam(PasswordChangeParams.NEW_PASSWORD.getValue(), password);
        return restCall.execute();
    }

    /**
     * Card counterpart of getHistory: the request id goes under CARD_SCID, page always and dates
     * when non-null, plus the type string under TRANSACTION_STATE for GET_CARD_HISTORY.
     */
    @Override
    public HistoryResponse getHistoryByAccount(HistoryRequest request, String type) throws Exception {
        RestCall<HistoryResponse, CommonRequest> restCall = new RestCall<HistoryResponse, CommonRequest>(HistoryResponse.class);
        restCall.addParam(TransactionHistoryParams.CARD_SCID.getValue(), request.getId());
        restCall.addParam(TransactionHistoryParams.PAGE.getValue(), String.valueOf(request.getPage()));
        if (request.getStartDate() != null) {
            restCall.addParam(TransactionHistoryParams.START_DATE.getValue(), request.getStartDate());
        }
        if (request.getEndDate() != null) {
            restCall.addParam(TransactionHistoryParams.END_DATE.getValue(), request.getEndDate());
        }
        restCall.addParam(TransactionHistoryParams.TRANSACTION_STATE.getValue(), type);
        restCall.setEndpoint(ApiEndpoint.GET_CARD_HISTORY);
        return restCall.execute();
    }

    /**
     * Advances enrollment at ENROLLMENT_NEXT. Language, a literal "locale" key and "timeZone" are
     * always sent, then each nextParams entry under LanguageParams.PARAM_PREFIX; nextParams is
     * iterated directly, so it must not be null, though it may be empty.
     */
    @Override
    public EnrollmentResponse enroll(Map<String, String> nextParams) throws Exception {
        RestCall<EnrollmentResponse, CommonRequest> restCall = new RestCall<EnrollmentResponse, CommonRequest>(EnrollmentResponse.class);
        restCall.setEndpoint(ApiEndpoint.ENROLLMENT_NEXT);

        restCall.addParam(LanguageParams.LANGUAGE.getValue(), getLanguage());
        restCall.addParam("locale", getLocale());
        restCall.addParam("timeZone", getGmtTimeZone());

        String prefix = LanguageParams.PARAM_PREFIX.getValue();
        for (Map.Entry<String, String> param : nextParams.entrySet()) {
            restCall.addParam(prefix + param.getKey(), param.getValue());
        }

        return restCall.execute();
    }

    /**
     * Calls CHANGE_CARD with the scid always and each other argument only when non-null: name
     * under SEC_CODE, type under CARD_NAME, and the four Integers through addIntParam under
     * CARD_ACTIVE, SECURITY_FLAG, CARD_STATUS and CARD_STATUS_ACTIVE_DURATION. Passing only scId
     * and active changes just that one value.
     */
    @Override
    public MainResponse getOptions(String scId, String name, String type, Integer active, Integer stype, Integer subtype, Integer status) throws Exception {
        RestCall<MainResponse, CommonRequest> restCall = new RestCall<MainResponse, CommonRequest>(MainResponse.class);
        restCall.addParam(CardDetailParams.CARD_SCID.getValue(), scId);
        if (name != null) {
            restCall.addParam(CardDetailParams.SEC_CODE.getValue(), name);
        }
        if (type != null) {
            restCall.addParam(CardDetailParams.CARD_NAME.getValue(), type);
        }
        if (active != null) {
            restCall.addIntParam(CardDetailParams.CARD_ACTIVE.getValue(), active);
        }
        if (stype != null) {
            restCall.addIntParam(CardDetailParams.SECURITY_FLAG.getValue(), stype);
        }
        if (subtype != null) {
            restCall.addIntParam(CardDetailParams.CARD_STATUS.getValue(), subtype);
        }
        if (status != null) {
            restCall.addIntParam(CardDetailParams.CARD_STATUS_ACTIVE_DURATION.getValue(), status);
        }
        restCall.setEndpoint(ApiEndpoint.CHANGE_CARD);
        return restCall.execute();
    }

    /**
     * Asks GET_CARDS for the REGULAR and VIRTUAL categories together as one multi-valued key;
     * other categories are not requested here.
     */
    @Override
    public CardsResponse getCards() throws Exception {
        RestCall<CardsResponse, CommonRequest> restCall = new RestCall<CardsResponse, CommonRequest>(CardsResponse.class);
        List<String> values = Arrays.asList(Card.CardCategory.REGULAR.toString(), Card.CardCategory.VIRTUAL.toString());
        restCall.putParamValues(CardCategoryParams.CATEGORY.getValue(), values);
        restCall.setEndpoint(ApiEndpoint.GET_CARDS);
        return restCall.execute();
    }

    /**
     * Calls TEMPLATE_SAVE, sending uid under RECENT_UID and name under NAME; the boolean becomes
     * OVERWRITE 1 for true and 0 for false.
     */
    @Override
    public MainResponse getMainByFlag(String uid, String name, boolean overwrite) throws Exception {
        RestCall<MainResponse, CommonRequest> restCall = new RestCall<MainResponse, CommonRequest>(MainResponse.class);
        restCall.addParam(OperationUpdateParams.RECENT_UID.getValue(), uid);
        restCall.addParam(OperationUpdateParams.NAME.getValue(), name);
        restCall.addIntParam(OperationUpdateParams.OVERWRITE.getValue(), overwrite ? 1 : 0);
        restCall.setEndpoint(ApiEndpoint.TEMPLATE_SAVE);
        return restCall.execute();
    }

    /**
     * Calls APPLICATIONS with the provider id and each params entry under
     * CategoryPageParams.PARAM_PREFIX; params is iterated directly and must not be null.
     */
    @Override
    public MainResponse getMainByParams(String id, Map<String, String> params) throws Exception {
        RestCall<MainResponse, CommonRequest> restCall = new RestCall<MainResponse, CommonRequest>(MainResponse.class);
        restCall.setEndpoint(ApiEndpoint.APPLICATIONS);
        restCall.addParam(CategoryPageParams.PROVIDER_ID.getValue(), id);
        String prefix = CategoryPageParams.PARAM_PREFIX.getValue();
        for (Map.Entry<String, String> param : params.entrySet()) {
            restCall.addParam(prefix + param.getKey(), param.getValue());
        }
        return restCall.execute();
    }

    /**
     * Sends uid under a literal "transRef" key to CARD_LINK.
     */
    @Override
    public CardLinkResponse getCardLink(String uid) throws Exception {
        RestCall<CardLinkResponse, CommonRequest> restCall = new RestCall<CardLinkResponse, CommonRequest>(CardLinkResponse.class);
        restCall.setEndpoint(ApiEndpoint.CARD_LINK);
        restCall.addParam("transRef", uid);
        return restCall.execute();
    }

    /**
     * Adds each entry under prefix plus key, so prefix "secure." and key "code" give
     * "secure.code". A null map returns without adding anything, which is why callers may pass
     * optional maps straight in; an empty map also adds nothing. Entries follow the map's own
     * iteration order. The wildcard signature accepts a RestCall of any response type.
     */
    private void addPrefixedParams(Map<String, String> params, RestCall<? extends CommonResponse, ? extends CommonRequest> restCall, String prefix) {
        if (params == null) {
            return;
        }
        for (Map.Entry<String, String> param : params.entrySet()) {
            restCall.addParam(prefix + param.getKey(), param.getValue());
        }
    }

    /**
     * Static, so it runs without an instance. Executes a custom payment at
     * PAYMENTS_CUSTOM_EXECUTE: pid, payload, amount and currency always, with amount and currency
     * already strings; flash only when non-empty; card, account, confirmVal and transRef only when
     * non-null.
     */
    public static CustomScenarioExecuteResponse sendPaymentsCustomExecute(CustomScenarioExecuteRequest request) throws Exception {
        RestCall<CustomScenarioExecuteResponse, CommonRequest> restCall = new RestCall<CustomScenarioExecuteResponse, CommonRequest>(CustomScenarioExecuteResponse.class);
        restCall.setEndpoint(ApiEndpoint.PAYMENTS_CUSTOM_EXECUTE);
        restCall.addParam(PaymentRequestParams.PID.getValue(), request.getPid());
        if (StringUtils.isNotEmpty(request.getFlash())) {
            restCall.addParam(PaymentRequestParams.FLASH.getValue(), request.getFlash());
        }
        restCall.addParam(PaymentRequestParams.PAYLOAD.getValue(), request.getPayload());
        if (request.getCard() != null) {
            restCall.addParam(PaymentRequestParams.CARD.getValue(), request.getCard());
        }
        if (request.getAccount() != null) {
            restCall.addParam(PaymentRequestParams.ACCOUNT.getValue(), request.getAccount());
        }
        restCall.addParam(PaymentRequestParams.AMOUNT.getValue(), request.getAmount());
        restCall.addParam(PaymentRequestParams.CURRENCY.getValue(), request.getCurrency());
        if (request.getConfirmVal() != null) {
            restCall.addParam(PaymentRequestParams.CONFIRM_VAL.getValue(), request.getConfirmVal());
        }
        if (request.getTransRef() != null) {
            restCall.addParam(PaymentRequestParams.TRANS_REF.getValue(), request.getTransRef());
        }
        return restCall.execute();
    }

    /**
     * Static counterpart for the check step at PAYMENTS_CUSTOM: same pid, flash, payload, card and
     * account rules as sendPaymentsCustomExecute, no amount, and the confirmation strategy passed
     * through unchanged when non-null.
     */
    public static CustomScenarioResponse sendPaymentsCustom(CustomScenarioRequest request) throws Exception {
        RestCall<CustomScenarioResponse, CommonRequest> restCall = new RestCall<CustomScenarioResponse, CommonRequest>(CustomScenarioResponse.class);
        restCall.setEndpoint(ApiEndpoint.PAYMENTS_CUSTOM);
        restCall.addParam(PaymentRequestParams.PID.getValue(), request.getPid());
        if (StringUtils.isNotEmpty(request.getFlash())) {
            restCall.addParam(PaymentRequestParams.FLASH.getValue(), request.getFlash());
        }
        restCall.addParam(PaymentRequestParams.PAYLOAD.getValue(), request.getPayload());
        if (request.getCard() != null) {
            restCall.addParam(PaymentRequestParams.CARD.getValue(), request.getCard());
        }
        if (request.getAccount() != null) {
            restCall.addParam(PaymentRequestParams.ACCOUNT.getValue(), request.getAccount());
        }
        if (request.getConfirmationStrategy() != null) {
            restCall.addParam(PaymentRequestParams.CONFIRMATION_STRATEGY.getValue(), request.getConfirmationStrategy());
        }
        return restCall.execute();
    }

    /**
     * Sends a header and body pair to MODULES1_0 wrapped in ModulesV1_0Request. The caller picks
     * the response class, bounded to ModulesV1_0Response subtypes, and execute returns that type,
     * so one endpoint serves many result types.
     */
    public static <Response extends ModulesV1_0Response, RequestHead extends MethodHeader, RequestBody> Response sendModulesRequest(
            Class<Response> responseClass, RequestHead header, RequestBody body) throws Exception {
        RestCall<Response, CommonRequest> restCall = new RestCall<Response, CommonRequest>(responseClass);
        restCall.setEndpoint(ApiEndpoint.MODULES1_0);
        restCall.setRequestBody(new ModulesV1_0Request<>(header, body));
        return restCall.execute();
    }

    /**
     * Same as sendModulesRequest but also hands a receiver string to the ModulesV1_0Request
     * constructor.
     */
    public static <Response extends ModulesV1_0Response, RequestHead extends MethodHeader, RequestBody> Response sendNamedModulesRequest(
            String receiver, Class<Response> responseClass, RequestHead header, RequestBody body) throws Exception {
        RestCall<Response, CommonRequest> restCall = new RestCall<Response, CommonRequest>(responseClass);
        restCall.setEndpoint(ApiEndpoint.MODULES1_0);
        restCall.setRequestBody(new ModulesV1_0Request<>(receiver, header, body));
        return restCall.execute();
    }

    /**
     * Returns only the language part of the app locale, so a locale of ru_RU gives "ru"; it is
     * public and static, so it is reachable without an instance.
     */
    public static String getLanguage() {
        return BaseBankApplication.getLocale().getLanguage();
    }

    /**
     * Returns the full Locale.toString() form, e.g. "ru_RU", which keeps the country that
     * getLanguage drops.
     */
    private String getLocale() {
        return BaseBankApplication.getLocale().toString();
    }

    /**
     * Returns "GMT" followed by the default zone's offset at the current instant, so daylight
     * saving in effect at call time is reflected.
     */
    private String getGmtTimeZone() {
        // The quotes make GMT literal text; Locale.US keeps the offset digits ASCII, and a local
        // formatter avoids sharing a SimpleDateFormat across threads.
        SimpleDateFormat sdf = new SimpleDateFormat("'GMT'ZZZZZ", Locale.US);
        String dateString = sdf.format(new Date());
        return dateString;
    }
}
