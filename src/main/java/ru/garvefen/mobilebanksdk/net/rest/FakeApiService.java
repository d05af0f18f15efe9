/*
 * Serves the MobileBankApi interface from in-memory fakes instead of the network. Each method gets
 * its answer from the FakeWebService or FakeOperationService singleton, or from a static factory
 * on FakeResponses, and passes that object to withDelay, which logs it and sleeps before returning
 * it unchanged. The fake is called as an argument, so its work is done before the wait starts, and
 * any state it changes lives in those singletons rather than in this class. Most calls wait 500
 * ms; getCapabilities waits 1000 ms and getMainByToken 300 ms. Many methods ignore some or all of
 * their arguments, so inputs do not always shape the result.
 */
package ru.garvefen.mobilebanksdk.net.rest;

import java.util.List;
import java.util.Map;

import android.util.Log;
import responses.FakeResponses;
import ru.garvefen.mobilebanksdk.dto.item.ConfirmationRequest;
import ru.garvefen.mobilebanksdk.dto.request.AccountActivationChangeRequest;
import ru.garvefen.mobilebanksdk.dto.request.AccountCreditScheduleRequest;
import ru.garvefen.mobilebanksdk.dto.request.CardLimitsChangeRequest;
import ru.garvefen.mobilebanksdk.dto.request.CardRestrictionChangeRequest;
import ru.garvefen.mobilebanksdk.dto.request.CardlessOperationGenerateRequest;
import ru.garvefen.mobilebanksdk.dto.request.DictionaryContentRequest;
import ru.garvefen.mobilebanksdk.dto.request.DynamicPaymentStepRequest;
import ru.garvefen.mobilebanksdk.dto.request.GetConfirmationStrategiesRequest;
import ru.garvefen.mobilebanksdk.dto.request.HistoryRequest;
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
import ru.garvefen.mobilebanksdk.dto.response.ContactsResponse;
import ru.garvefen.mobilebanksdk.dto.response.DevicesListResponse;
import ru.garvefen.mobilebanksdk.dto.response.DictionaryContentResponse;
import ru.garvefen.mobilebanksdk.dto.response.EnrollmentResponse;
import ru.garvefen.mobilebanksdk.dto.response.GetConfirmationStrategiesResponse;
import ru.garvefen.mobilebanksdk.dto.response.HistoryResponse;
import ru.garvefen.mobilebanksdk.dto.response.MainResponse;
import ru.garvefen.mobilebanksdk.dto.response.MessagesResponse;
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
import ru.garvefen.mobilebanksdk.simulator.fakeservices.FakeOperationService;
import ru.garvefen.mobilebanksdk.simulator.fakeservices.FakeWebService;

/**
 * The only field is the log tag, so instances differ in nothing. Which fake answers each interface
 * method is fixed in that method's body, and several interface methods share one fake.
 */
public class FakeApiService implements MobileBankApi {
    /**
     * This is the tag for every Log.d call made through withDelay, so results from every method
     * are logged under this one name.
     */
    private final String serviceName = "FakeApiService";

    /**
     * Generic so that the caller's declared return type flows through without a cast. The result
     * is returned as the same reference it was given. The delay blocks the calling thread with
     * Thread.sleep; for example, afterTime 500 holds the caller for about half a second before it
     * gets the object. A zero or negative afterTime returns at once, after logging.
     */
    public static <T> T withDelay(String tag, T result, int afterTime) {
        // result.getClass() dereferences result here, so a null fake result throws
        // NullPointerException before anything is logged or delayed.
        new StringBuilder().append("Result ").append(result.getClass().getName()).append(" will return after ")
                .append(afterTime).append("ms");
        // Logged before the wait, using the result's toString through String.valueOf, so the log
        // line appears about afterTime ms before the caller receives the object.
        Log.d(tag, String.valueOf(result));
        // Only a positive afterTime sleeps; zero or a negative value skips the wait entirely.
        if (afterTime > 0) {
            try {
                // Thread.sleep can end early if the thread is interrupted; the catch below turns
                // that into a normal return.
                Thread.sleep(afterTime);
            } catch (InterruptedException e) {
                // The InterruptedException is printed and swallowed, so an interrupted call still
                // returns result, just sooner than afterTime. Thread.sleep clears the thread's
                // interrupt flag when it throws.
                e.printStackTrace();
            }
        }
        new StringBuilder().append("Result ").append(result.getClass().getName()).append(" returned ");
        // The same object the fake produced, with no copy or wrapping.
        return result;
    }

    @Override
    public MessagesResponse getMessages(String page) throws Exception {
        return withDelay(serviceName, FakeWebService.getInstance().profileService.getMessages(), 500);
    }

    @Override
    public OperationCompleteResponse completeTransferOperation(OperationCompleteRequest request) throws Exception {
        return withDelay(serviceName, FakeOperationService.getInstance().completeOperation(request), 500);
    }

    @Override
    public CardRestrictionChangeResponse changeCardRestrictions(CardRestrictionChangeRequest request) throws Exception {
        return withDelay(serviceName, FakeWebService.getInstance().sessionService.changeCardRestrictions(request), 500);
    }

    @Override
    public AccountsResponse getAccounts() throws Exception {
        return withDelay(serviceName, FakeWebService.getInstance().templateStore.getAccounts(), 500);
    }

    @Override
    public SubsidiariesResponse getSubsidiaries() throws Exception {
        return withDelay(serviceName, FakeWebService.getInstance().catalogService.getSubsidiaries(), 500);
    }

    @Override
    public MainResponse getMainByIds(List<String> ids) throws Exception {
        return withDelay(serviceName, FakeWebService.getInstance().catalogService.updateRegions(ids), 500);
    }

    @Override
    public PaymentCheckResponse checkTemplatePayment(TemplatesCheckRequest request) throws Exception {
        // getPaymentCheck() takes no request, so every check method returns the same fake result whatever
        // was sent. That is checkTemplatePayment, checkTransfer, checkOwnTransfer, checkTemplates
        // and checkPayment. Its value is returned both as PaymentCheckResponse and as
        // CommonCheckResponse, so changing getPaymentCheck()'s return type affects all five methods.
        return withDelay(serviceName, FakeOperationService.getInstance().getPaymentCheck(), 500);
    }

    @Override
    public AccountDetailResponse getAccountDetail(String accountId) throws Exception {
        return withDelay(serviceName, FakeWebService.getInstance().templateStore.getAccountDetail(accountId), 500);
    }

    @Override
    public MainResponse getMainInfo(String deviceId) throws Exception {
        return withDelay(serviceName, FakeResponses.mainResponse(), 500);
    }


    @Override
    public CommonCheckResponse checkTransfer(TransferCheckRequest request) throws Exception {
        return withDelay(serviceName, FakeOperationService.getInstance().getPaymentCheck(), 500);
    }

    @Override
    public CardlessListResponse getCardlessList() throws Exception {
        return withDelay(serviceName, FakeWebService.getInstance().favoriteStore.getCardlessOperations(), 500);
    }

    @Override
    public MainResponse getMainStatus() throws Exception {
        return withDelay(serviceName, FakeResponses.mainResponse(), 500);
    }

    @Override
    public PaymentCategoriesResponse getPaymentCategories() throws Exception {
        return withDelay(serviceName, FakeWebService.getInstance().paymentService.getPaymentCategories(), 500);
    }

    @Override
    public MainResponse getMainSettings(String mode, String currency, String deviceId) throws Exception {
        return withDelay(serviceName, FakeResponses.mainResponse(), 500);
    }

    @Override
    public ApplicationCategoriesResponse getApplicationCategories() throws Exception {
        return withDelay(serviceName, FakeWebService.getInstance().favoriteStore.getApplicationCategories(), 500);
    }


    @Override
    public AccountCreditScheduleResponse getAccountCreditSchedule(AccountCreditScheduleRequest request) throws Exception {
        return withDelay(serviceName, FakeWebService.getInstance().templateStore.getCreditSchedule(request), 500);
    }

    @Override
    public CommonExecuteResponse executePayment(PaymentExecuteRequest request) throws Exception {
        return withDelay(serviceName, FakeWebService.getInstance().paymentService.executePayment(request), 500);
    }

    @Override
    public CancelOperationResponse cancelOperation(String operationId) throws Exception {
        return withDelay(serviceName, FakeOperationService.getInstance().getCancelOperation(operationId), 500);
    }

    @Override
    public MainResponse getMainByTriple(String a, String b, String c) throws Exception {
        return withDelay(serviceName, FakeResponses.mainResponse(), 500);
    }

    @Override
    public MainResponse getMainByPair(String a, String b) throws Exception {
        return withDelay(serviceName, FakeOperationService.getInstance().storeOperation(a, b), 500);
    }

    @Override
    public CardLimitsChangeResponse changeCardLimits(CardLimitsChangeRequest request) throws Exception {
        // changeCardLimits, applyCardLimitsChange and submitCardLimits all delegate to
        // sessionService.changeCardLimits with the same request, so they behave the same here.
        return withDelay(serviceName, FakeWebService.getInstance().sessionService.changeCardLimits(request), 500);
    }

    @Override
    public MainResponse getMainByKey(String key) throws Exception {
        return withDelay(serviceName, FakeOperationService.getInstance().storeOperationTwo(key), 500);
    }

    @Override
    public ApplicationProvidersResponse getApplicationProviders(String categoryId) throws Exception {
        return withDelay(serviceName, FakeWebService.getInstance().favoriteStore.getApplicationProviders(categoryId), 500);
    }

    @Override
    public CardLimitsChangeResponse applyCardLimitsChange(CardLimitsChangeRequest request) throws Exception {
        return withDelay(serviceName, FakeWebService.getInstance().sessionService.changeCardLimits(request), 500);
    }

    @Override
    public AboutResponse getAbout() throws Exception {
        return withDelay(serviceName, FakeWebService.getInstance().profileService.getAbout(), 500);
    }

    @Override
    public PaymentStepResponse nextPaymentStep(DynamicPaymentStepRequest request) throws Exception {
        return withDelay(serviceName, FakeWebService.getInstance().paymentService.getPaymentStep(request), 500);
    }

    @Override
    public CardlessOperationGenerateResponse generateCardlessOperation(CardlessOperationGenerateRequest request) throws Exception {
        return withDelay(serviceName, FakeWebService.getInstance().favoriteStore.generateCardlessOperation(request), 500);
    }


    @Override
    public MainResponse getMainByPhonePair(String phone1, String phone2) throws Exception {
        return withDelay(serviceName, FakeWebService.getInstance().templateStore.updateAccountData(phone1, phone2), 500);
    }

    @Override
    public PointsResponse getPoints(String arg1, String arg2, int arg3, String arg4) throws Exception {
        // None of the four arguments are forwarded; the points come from profileService alone.
        return withDelay(serviceName, FakeWebService.getInstance().profileService.getPointsSummary(), 500);
    }

    @Override
    public OperationConfirmResponse confirmOperation(String operationId, ConfirmationRequest.ConfirmationStrategy strategy, Map<String, String> params) throws Exception {
        return withDelay(serviceName, FakeWebService.getInstance().sessionService.confirmOperation(), 500);
    }

    @Override
    public CommonExecuteResponse executeOwnTransfer(TransferExecuteRequest request) throws Exception {
        return withDelay(serviceName, FakeOperationService.getInstance().executeTransferWithParams(request), 500);
    }

    @Override
    public ProfileResponse getProfile() throws Exception {
        return withDelay(serviceName, FakeWebService.getInstance().catalogService.getProfile(), 500);
    }

    @Override
    public CommonExecuteResponse executeRecentOperation(RecentExecuteRequest request) throws Exception {
        return withDelay(serviceName, FakeOperationService.getInstance().executeRecentPayment(request), 500);
    }

    @Override
    public CommonExecuteResponse executeTransfer(TransferExecuteRequest request) throws Exception {
        return withDelay(serviceName, FakeOperationService.getInstance().executeTransfer(request), 500);
    }

    @Override
    public MainResponse getMainByName(String login) throws Exception {
        return withDelay(serviceName, FakeResponses.mainResponse(), 500);
    }

    @Override
    public CardRestrictionsResponse getCardRestrictions(String cardId) throws Exception {
        return withDelay(serviceName, FakeWebService.getInstance().sessionService.getCardRestrictions(cardId), 500);
    }

    @Override
    public MainResponse getMainByCardTriple(String cardNumber, String expiry, String pin) throws Exception {
        return withDelay(serviceName, FakeWebService.getInstance().sessionService.verifyCode(cardNumber, expiry), 500);
    }

    @Override
    public CardsNonFinancialResponse getNonFinancialCards() throws Exception {
        return withDelay(serviceName, FakeWebService.getInstance().sessionService.getNonFinancialCards(), 500);
    }

    @Override
    public PointsResponse getPointsByCard(String arg1, String arg2) throws Exception {
        return withDelay(serviceName, FakeWebService.getInstance().profileService.getPointsDetails(), 500);
    }

    @Override
    public CheckStatusResponse checkStatus(String operationId) throws Exception {
        return withDelay(serviceName, FakeOperationService.getInstance().getCheckStatus(operationId), 500);
    }

    @Override
    public OperationCompleteResponse completePaymentOperation(OperationCompleteRequest request) throws Exception {
        return withDelay(serviceName, FakeOperationService.getInstance().completeOperation(request), 500);
    }

    @Override
    public NewsResponse getNews() throws Exception {
        return withDelay(serviceName, FakeWebService.getInstance().profileService.getNews(), 500);
    }

    @Override
    public ContactsResponse getContacts() throws Exception {
        return withDelay(serviceName, FakeWebService.getInstance().profileService.getContacts(), 500);
    }

    @Override
    public MainResponse getMainByPhone(String phone) throws Exception {
        return withDelay(serviceName, FakeResponses.mainResponse(), 500);
    }

    @Override
    public PaymentProvidersResponse getPaymentProviders(String arg1, String arg2, boolean arg3, boolean arg4) throws Exception {
        return withDelay(serviceName, FakeWebService.getInstance().paymentService.getPaymentProviders(arg1), 500);
    }

    @Override
    public CapabilitiesResponse getCapabilities() throws Exception {
        return withDelay(serviceName, FakeWebService.getInstance().catalogService.getCapabilities(), 1000);
    }

    @Override
    public CommonExecuteResponse executeRecentPayment(RecentExecuteRequest request) throws Exception {
        // executeRecentPayment and executeRecentOperation share one fake, so both return the
        // same kind of fake result for the same request.
        return withDelay(serviceName, FakeOperationService.getInstance().executeRecentPayment(request), 500);
    }

    @Override
    public TemplateResponse getTemplates() throws Exception {
        return withDelay(serviceName, FakeOperationService.getInstance().getAllTemplates(), 500);
    }


    @Override
    public CommonCheckResponse checkOwnTransfer(TransferCheckRequest request) throws Exception {
        return withDelay(serviceName, FakeOperationService.getInstance().getPaymentCheck(), 500);
    }

    @Override
    public RatesResponse getRates() throws Exception {
        return withDelay(serviceName, FakeWebService.getInstance().profileService.getRates(), 500);
    }

    @Override
    public MainResponse getMainByCode(String code) throws Exception {
        return withDelay(serviceName, FakeWebService.getInstance().catalogService.setPreferredRegion(code), 500);
    }

    @Override
    public MainResponse getMainByLogin(String login, String password) throws Exception {
        return withDelay(serviceName, FakeResponses.mainResponse(), 500);
    }

    @Override
    public MainResponse getMainDefault() throws Exception {
        return withDelay(serviceName, FakeResponses.mainResponse(), 500);
    }

    @Override
    public MainResponse getMainByCredentials(String username, String password) throws Exception {
        return withDelay(serviceName, FakeResponses.mainResponse(), 500);
    }

    @Override
    public OperationCompleteResponse completeCardOperation(OperationCompleteRequest request) throws Exception {
        return withDelay(serviceName, FakeOperationService.getInstance().completeOperation(request), 500);
    }

    @Override
    public GetConfirmationStrategiesResponse getConfirmationStrategies(GetConfirmationStrategiesRequest request) throws Exception {
        return withDelay(serviceName, FakeWebService.getInstance().favoriteStore.getConfirmationStrategies(request), 500);
    }

    @Override
    public MainResponse getMainByToken(String deviceId) throws Exception {
        return withDelay(serviceName, FakeResponses.mainResponse(), 300);
    }

    @Override
    public OperationCompleteResponse confirmOperationCompletion(OperationCompleteRequest request) throws Exception {
        return withDelay(serviceName, FakeOperationService.getInstance().completeOperation(request), 500);
    }

    @Override
    public OperationRequestResponse requestOperation(String operationType, int amount) throws Exception {
        // operationType is dropped; only amount reaches sessionService.requestOperation.
        return withDelay(serviceName, FakeWebService.getInstance().sessionService.requestOperation(amount), 500);
    }

    @Override
    public HistoryResponse getHistory(HistoryRequest request) throws Exception {
        return withDelay(serviceName, FakeWebService.getInstance().templateStore.getHistory(request.getId(), request.getPage(), request.getStartDate(), request.getEndDate()), 500);
    }

    @Override
    public MainResponse getMainByAccount(String deviceId) throws Exception {
        return withDelay(serviceName, FakeWebService.getInstance().catalogService.detachDevice(deviceId), 500);
    }

    @Override
    public AnnouncementsResponse getAnnouncements() throws Exception {
        return withDelay(serviceName, FakeWebService.getInstance().favoriteStore.getAnnouncements(), 500);
    }

    @Override
    public CardDetailResponse getCardDetail(String cardId) throws Exception {
        return withDelay(serviceName, FakeWebService.getInstance().sessionService.getCardDetails(cardId), 500);
    }

    @Override
    public MainResponse changeAccountActivation(AccountActivationChangeRequest request) throws Exception {
        return withDelay(serviceName, FakeWebService.getInstance().templateStore.changeAccountActivation(request), 500);
    }

    @Override
    public PaymentCheckResponse checkTemplates(TemplatesCheckRequest request) throws Exception {
        return withDelay(serviceName, FakeOperationService.getInstance().getPaymentCheck(), 500);
    }

    @Override
    public CardLimitsResponse getCardLimits(String cardId) throws Exception {
        return withDelay(serviceName, FakeWebService.getInstance().sessionService.getCardLimits(cardId), 500);
    }

    @Override
    public CardLimitsChangeResponse submitCardLimits(CardLimitsChangeRequest request) throws Exception {
        return withDelay(serviceName, FakeWebService.getInstance().sessionService.changeCardLimits(request), 500);
    }

    @Override
    public DictionaryContentResponse getDictionaryContent(DictionaryContentRequest request) throws Exception {
        return withDelay(serviceName, FakeWebService.getInstance().favoriteStore.getDictionaryContent(request), 500);
    }

    @Override
    public MainResponse getMainByRef(String ref) throws Exception {
        // ref is not used; the response is the plain success response regardless of its value.
        return withDelay(serviceName, FakeResponses.mainResponse(), 500);
    }

    @Override
    public MainResponse getMainByDetails(String accountNumber, String bic) throws Exception {
        return withDelay(serviceName, FakeWebService.getInstance().transferService.savePassword(bic), 500);
    }

    @Override
    public MainResponse getMainByDetailsFull(String balance, String accountNumber, String bic) throws Exception {
        return withDelay(serviceName, FakeResponses.mainResponse(), 500);
    }

    @Override
    public MainResponse getMainByLabel(String label) throws Exception {
        return withDelay(serviceName, FakeResponses.mainResponse(), 500);
    }

    @Override
    public MainResponse getMainByTag(String tag) throws Exception {
        return withDelay(serviceName, FakeOperationService.getInstance().storeOperationId(tag), 500);
    }

    @Override
    public MainResponse getMainByTitle(String title) throws Exception {
        return withDelay(serviceName, FakeWebService.getInstance().favoriteStore.cancelCardlessOperation(title), 500);
    }

    @Override
    public MainResponse getMainByRoute(String accountNumber, String bic, String paymentSystem) throws Exception {
        return withDelay(serviceName, FakeResponses.mainResponse(), 500);
    }

    @Override
    public RecentApplicationsResponse getRecentApplications(int limit) throws Exception {
        // limit is forwarded as is. How zero or negative values are handled depends on
        // favoriteStore.
        return withDelay(serviceName, FakeWebService.getInstance().favoriteStore.getRecentApplications(limit), 500);
    }

    @Override
    public TemplateResponse getTemplatesFiltered(List<String> ids, Integer type) throws Exception {
        return withDelay(serviceName, FakeOperationService.getInstance().getTemplates(ids, type), 500);
    }

    @Override
    public DevicesListResponse getDevices() throws Exception {
        return withDelay(serviceName, FakeWebService.getInstance().catalogService.getDevices(), 500);
    }

    @Override
    public OffersResponse getOffers() throws Exception {
        return withDelay(serviceName, FakeWebService.getInstance().profileService.getOffers(), 500);
    }

    @Override
    public MainResponse getMainByGroup(String currency, String accountNumber, String bic) throws Exception {
        return withDelay(serviceName, FakeWebService.getInstance().transferService.savePassword(accountNumber), 500);
    }

    @Override
    public OperationCompleteResponse completeOperation(OperationCompleteRequest request) throws Exception {
        return withDelay(serviceName, FakeOperationService.getInstance().completeOperation(request), 500);
    }


    @Override
    public PaymentCheckResponse checkPayment(PaymentCheckRequest request) throws Exception {
        return withDelay(serviceName, FakeOperationService.getInstance().getPaymentCheck(), 500);
    }

    @Override
    public MainResponse getMainByOwner(String mode, String accountNumber, String bic) throws Exception {
        return withDelay(serviceName, FakeWebService.getInstance().transferService.verifyPassword(accountNumber), 500);
    }

    @Override
    public MainResponse getMainByOwnerId(String ownerId) throws Exception {
        // Reuses catalogService.setPreferredRegion, passing ownerId as the code, so owner lookups and
        // code lookups share one fake.
        return withDelay(serviceName, FakeWebService.getInstance().catalogService.setPreferredRegion(ownerId), 500);
    }

    @Override
    public HistoryResponse getHistoryByAccount(HistoryRequest request, String accountId) throws Exception {
        // Same unpacking as getHistory, so a null request fails before the delay. Unlike
        // getHistory, this call is served by sessionService and also passes accountId.
        return withDelay(serviceName, FakeWebService.getInstance().sessionService.getHistory(request.getId(), request.getPage(), request.getStartDate(), request.getEndDate(), accountId), 500);
    }

    @Override
    public EnrollmentResponse enroll(Map<String, String> params) throws Exception {
        return withDelay(serviceName, FakeWebService.getInstance().enroll(params), 500);
    }

    @Override
    public MainResponse getOptions(String period, String currency, String accountId, Integer year, Integer month, Integer day, Integer limit) throws Exception {
        // currency and limit are not forwarded; only period, accountId and the date parts reach
        // sessionService.
        return withDelay(serviceName, FakeWebService.getInstance().sessionService.updateCardSettings(period, accountId, year, month, day), 500);
    }

    @Override
    public CardsResponse getCards() throws Exception {
        return withDelay(serviceName, FakeWebService.getInstance().sessionService.getCards(), 500);
    }

    @Override
    public MainResponse getMainByFlag(String arg1, String arg2, boolean arg3) throws Exception {
        return withDelay(serviceName, FakeOperationService.getInstance().updateOperation(arg1, arg2, arg3), 500);
    }

    @Override
    public MainResponse getMainByParams(String id, Map<String, String> params) throws Exception {
        return withDelay(serviceName, FakeResponses.mainResponse(), 500);
    }

    @Override
    public CardLinkResponse getCardLink(String cardId) throws Exception {
        return withDelay(serviceName, FakeResponses.cardLinkResponse(), 500);
    }
}
