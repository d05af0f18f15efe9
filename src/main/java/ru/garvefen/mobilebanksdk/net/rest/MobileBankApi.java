/*
 * Declares the SDK's banking operations as one interface, each method taking plain values or a
 * request DTO and returning a typed response DTO. Every method declares throws Exception, so
 * callers must catch or rethrow it. No state or call order is expressed in the interface itself.
 * Many methods share signatures: every getMain* method, plus changeAccountActivation and
 * getOptions, returns MainResponse. Those calls are therefore told apart only by which method is
 * invoked, not by their types.
 */
package ru.garvefen.mobilebanksdk.net.rest;

import java.util.List;
import java.util.Map;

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

public interface MobileBankApi {

    /**
     * messageType is a plain String, so the compiler does not reject unknown values.
     */
    MessagesResponse getMessages(String messageType) throws Exception;

    /**
     * This is one of five methods taking OperationCompleteRequest and returning
     * OperationCompleteResponse, with completeTransferOperation, completeCardOperation,
     * completePaymentOperation and confirmOperationCompletion; the compiler cannot tell which
     * method a request was built for.
     */
    OperationCompleteResponse completeOperation(OperationCompleteRequest request) throws Exception;

    /**
     * getCardRestrictions returns CardRestrictionsResponse for a cardId, which is a different type
     * from this method's response.
     */
    CardRestrictionChangeResponse changeCardRestrictions(CardRestrictionChangeRequest request) throws Exception;

    AccountsResponse getAccounts() throws Exception;

    SubsidiariesResponse getSubsidiaries() throws Exception;

    /**
     * productIds is a List<String>; getTemplatesFiltered is the only other method here that takes
     * a list of ids.
     */
    MainResponse getMainByIds(List<String> productIds) throws Exception;

    /**
     * checkTemplatePayment has the identical signature, TemplatesCheckRequest in and
     * PaymentCheckResponse out; checkPayment returns the same response type from a
     * PaymentCheckRequest.
     */
    PaymentCheckResponse checkTemplates(TemplatesCheckRequest request) throws Exception;

    AccountDetailResponse getAccountDetail(String accountId) throws Exception;

    /**
     * This is one of twelve getMain* methods taking a single String, so only the method chosen
     * distinguishes them, not the argument's type.
     */
    MainResponse getMainByKey(String templateId) throws Exception;

    /**
     * checkOwnTransfer uses the same request and response types, so one TransferCheckRequest
     * fits either path.
     */
    CommonCheckResponse checkTransfer(TransferCheckRequest request) throws Exception;

    CardlessListResponse getCardlessList() throws Exception;

    /**
     * Like getMainStatus, this takes no arguments; both return MainResponse.
     */
    MainResponse getMainDefault() throws Exception;

    PaymentCategoriesResponse getPaymentCategories() throws Exception;

    /**
     * This is one of seven getMain* methods taking three Strings, with getMainByOwner,
     * getMainByDetailsFull, getMainByCardTriple, getMainByTriple, getMainByGroup and
     * getMainSettings; the positions are untyped, so swapped arguments still compile.
     */
    MainResponse getMainByRoute(String firstValue, String secondValue, String thirdValue) throws Exception;

    ApplicationCategoriesResponse getApplicationCategories() throws Exception;

    AccountCreditScheduleResponse getAccountCreditSchedule(AccountCreditScheduleRequest request) throws Exception;

    /**
     * executeTransfer, executeOwnTransfer, executeRecentOperation and executeRecentPayment also
     * return CommonExecuteResponse, so a caller can handle all five results with one type.
     */
    CommonExecuteResponse executePayment(PaymentExecuteRequest request) throws Exception;

    /**
     * Takes a bare operationId String, as do checkStatus and getMainByTitle, and as do
     * requestOperation and confirmOperation for their first argument.
     */
    CancelOperationResponse cancelOperation(String operationId) throws Exception;

    MainResponse getMainByOwner(String firstValue, String secondValue, String thirdValue) throws Exception;

    /**
     * This and getMainByLogin, getMainByPhonePair and getMainByCredentials each take two Strings
     * with name second; only the first parameter's name differs.
     */
    MainResponse getMainByPair(String templateId, String name) throws Exception;

    /**
     * Shares CardLimitsChangeRequest and CardLimitsChangeResponse with submitCardLimits and
     * applyCardLimitsChange, so one request can be passed through each stage.
     */
    CardLimitsChangeResponse changeCardLimits(CardLimitsChangeRequest request) throws Exception;

    /**
     * deviceId is the single argument here, while getMainByCredentials pairs a deviceId with a
     * name.
     */
    MainResponse getMainByAccount(String deviceId) throws Exception;

    ApplicationProvidersResponse getApplicationProviders(String categoryId) throws Exception;

    CardLimitsChangeResponse submitCardLimits(CardLimitsChangeRequest request) throws Exception;

    AboutResponse getAbout() throws Exception;

    PaymentStepResponse nextPaymentStep(DynamicPaymentStepRequest request) throws Exception;

    CardlessOperationGenerateResponse generateCardlessOperation(CardlessOperationGenerateRequest request) throws Exception;

    MainResponse getMainByLogin(String cardId, String name) throws Exception;

    /**
     * Like the two-argument getPointsByCard, but adds count as a primitive int, which cannot be
     * null, plus fourthValue.
     */
    PointsResponse getPoints(String firstValue, String secondValue, int count, String fourthValue) throws Exception;

    /**
     * The strategy comes from ConfirmationRequest.ConfirmationStrategy. Parameters is a free-form string map
     * sent with it.
     */
    OperationConfirmResponse confirmOperation(String operationId, ConfirmationRequest.ConfirmationStrategy strategy, Map<String, String> parameters) throws Exception;

    /**
     * executeOwnTransfer takes the same TransferExecuteRequest, just as checkTransfer and
     * checkOwnTransfer share TransferCheckRequest.
     */
    CommonExecuteResponse executeTransfer(TransferExecuteRequest request) throws Exception;

    ProfileResponse getProfile() throws Exception;

    /**
     * Same signature as executeRecentPayment. Both take RecentExecuteRequest and return
     * CommonExecuteResponse.
     */
    CommonExecuteResponse executeRecentOperation(RecentExecuteRequest request) throws Exception;

    CommonExecuteResponse executeOwnTransfer(TransferExecuteRequest request) throws Exception;

    /**
     * getMainByName has the same cardId-only signature.
     */
    MainResponse getMainInfo(String cardId) throws Exception;

    /**
     * getCardRestrictions, getCardLimits, getCardDetail and getCardLink each take one cardId
     * String and return their own response type.
     */
    CardRestrictionsResponse getCardRestrictions(String cardId) throws Exception;

    MainResponse getMainByDetailsFull(String firstValue, String secondValue, String thirdValue) throws Exception;

    CardsNonFinancialResponse getNonFinancialCards() throws Exception;

    PointsResponse getPointsByCard(String firstValue, String secondValue) throws Exception;

    CheckStatusResponse checkStatus(String operationId) throws Exception;

    OperationCompleteResponse completeTransferOperation(OperationCompleteRequest request) throws Exception;

    NewsResponse getNews() throws Exception;

    ContactsResponse getContacts() throws Exception;

    MainResponse getMainByName(String cardId) throws Exception;

    /**
     * Both flags are primitive booleans, so neither can be null, and the compiler cannot catch
     * firstFlag and secondFlag being passed in swapped order.
     */
    PaymentProvidersResponse getPaymentProviders(String firstValue, String secondValue, boolean firstFlag, boolean secondFlag) throws Exception;

    CapabilitiesResponse getCapabilities() throws Exception;

    CommonExecuteResponse executeRecentPayment(RecentExecuteRequest request) throws Exception;

    /**
     * This is the no-arg counterpart of getTemplatesFiltered; both return TemplateResponse.
     */
    TemplateResponse getTemplates() throws Exception;

    CommonCheckResponse checkOwnTransfer(TransferCheckRequest request) throws Exception;

    RatesResponse getRates() throws Exception;

    /**
     * getMainByCode takes the same single messageId.
     */
    MainResponse getMainByPhone(String messageId) throws Exception;

    MainResponse getMainByPhonePair(String accountId, String name) throws Exception;

    MainResponse getMainStatus() throws Exception;

    MainResponse getMainByCredentials(String deviceId, String name) throws Exception;

    OperationCompleteResponse completeCardOperation(OperationCompleteRequest request) throws Exception;

    GetConfirmationStrategiesResponse getConfirmationStrategies(GetConfirmationStrategiesRequest request) throws Exception;

    MainResponse getMainByCode(String messageId) throws Exception;

    OperationCompleteResponse completePaymentOperation(OperationCompleteRequest request) throws Exception;

    /**
     * count is a primitive int, so a caller cannot leave it null.
     */
    OperationRequestResponse requestOperation(String operationId, int count) throws Exception;

    /**
     * getHistoryByAccount accepts the same HistoryRequest type, so one request object can be
     * passed to either method.
     */
    HistoryResponse getHistory(HistoryRequest request) throws Exception;

    MainResponse getMainByToken(String newsId) throws Exception;

    AnnouncementsResponse getAnnouncements() throws Exception;

    CardDetailResponse getCardDetail(String cardId) throws Exception;

    /**
     * Although named as a change, this returns MainResponse, the same type as the getMain*
     * lookups.
     */
    MainResponse changeAccountActivation(AccountActivationChangeRequest request) throws Exception;

    PaymentCheckResponse checkTemplatePayment(TemplatesCheckRequest request) throws Exception;

    CardLimitsResponse getCardLimits(String cardId) throws Exception;

    CardLimitsChangeResponse applyCardLimitsChange(CardLimitsChangeRequest request) throws Exception;

    DictionaryContentResponse getDictionaryContent(DictionaryContentRequest request) throws Exception;

    /**
     * getMainByLabel shares this offerId-only signature.
     */
    MainResponse getMainByRef(String offerId) throws Exception;

    /**
     * Both parameters are Strings, so passing newPassword and oldPassword in the wrong order still
     * compiles.
     */
    MainResponse getMainByDetails(String oldPassword, String newPassword) throws Exception;

    MainResponse getMainByCardTriple(String firstValue, String secondValue, String thirdValue) throws Exception;

    MainResponse getMainByLabel(String offerId) throws Exception;

    MainResponse getMainByTag(String recentId) throws Exception;

    MainResponse getMainByTitle(String operationId) throws Exception;

    MainResponse getMainByTriple(String firstValue, String secondValue, String thirdValue) throws Exception;

    /**
     * Count is a primitive int here, unlike the boxed Integer in getTemplatesFiltered.
     */
    RecentApplicationsResponse getRecentApplications(int count) throws Exception;

    /**
     * Like getTemplates(), but takes ids and a boxed Integer count, which may be null.
     */
    TemplateResponse getTemplatesFiltered(List<String> templateIds, Integer count) throws Exception;

    DevicesListResponse getDevices() throws Exception;

    OffersResponse getOffers() throws Exception;

    MainResponse getMainByGroup(String firstValue, String secondValue, String thirdValue) throws Exception;

    OperationCompleteResponse confirmOperationCompletion(OperationCompleteRequest request) throws Exception;

    PaymentCheckResponse checkPayment(PaymentCheckRequest request) throws Exception;

    MainResponse getMainSettings(String firstValue, String secondValue, String thirdValue) throws Exception;

    MainResponse getMainByOwnerId(String announcementId) throws Exception;

    /**
     * Like getHistory, but also passes accountId next to the request.
     */
    HistoryResponse getHistoryByAccount(HistoryRequest request, String accountId) throws Exception;

    /**
     * enroll takes only a Map<String, String>, so key names and required entries are not checked
     * at compile time; confirmOperation and getMainByParams also take such maps.
     */
    EnrollmentResponse enroll(Map<String, String> parameters) throws Exception;

    /**
     * The four Integer values are boxed and may each be null, unlike the primitive int counts in
     * getPoints and requestOperation. With seven positional arguments, the compiler only checks
     * that Strings and Integers sit in their own slots.
     */
    MainResponse getOptions(String firstValue, String secondValue, String thirdValue, Integer firstNumber, Integer secondNumber, Integer thirdNumber, Integer fourthNumber) throws Exception;

    CardsResponse getCards() throws Exception;

    /**
     * visible is a primitive boolean, so it always carries a value.
     */
    MainResponse getMainByFlag(String productId, String productType, boolean visible) throws Exception;

    /**
     * Pairs formId with a String-to-String map of fields whose keys the interface does not
     * constrain.
     */
    MainResponse getMainByParams(String formId, Map<String, String> fields) throws Exception;

    CardLinkResponse getCardLink(String cardId) throws Exception;
}
