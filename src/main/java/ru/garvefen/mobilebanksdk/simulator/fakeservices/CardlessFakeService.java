/*
 * Simulates cardless cash operations, announcements, application catalogues, dictionaries and
 * confirmation strategies on top of the FakeWebService singleton. Generated operations are stored
 * there and later listed or removed by id through the same singleton. Most methods call
 * ResponseUtils.fillResponse on the new response, but getDictionaryContent and
 * getConfirmationStrategies return their response without that call.
 */
package ru.garvefen.mobilebanksdk.simulator.fakeservices;

import java.util.Arrays;
import java.util.Date;
import java.util.Random;

import ru.garvefen.mobilebanksdk.dto.item.CardlessOperation;
import ru.garvefen.mobilebanksdk.dto.item.ConfirmationRequest;
import ru.garvefen.mobilebanksdk.dto.request.CardlessOperationGenerateRequest;
import ru.garvefen.mobilebanksdk.dto.request.DictionaryContentRequest;
import ru.garvefen.mobilebanksdk.dto.request.GetConfirmationStrategiesRequest;
import ru.garvefen.mobilebanksdk.dto.response.AnnouncementsResponse;
import ru.garvefen.mobilebanksdk.dto.response.ApplicationCategoriesResponse;
import ru.garvefen.mobilebanksdk.dto.response.ApplicationProvidersResponse;
import ru.garvefen.mobilebanksdk.dto.response.CardlessListResponse;
import ru.garvefen.mobilebanksdk.dto.response.CardlessOperationGenerateResponse;
import ru.garvefen.mobilebanksdk.dto.response.DictionaryContentResponse;
import ru.garvefen.mobilebanksdk.dto.response.GetConfirmationStrategiesResponse;
import ru.garvefen.mobilebanksdk.dto.response.MainResponse;
import ru.garvefen.mobilebanksdk.dto.response.RecentApplicationsResponse;
import ru.garvefen.mobilebanksdk.helpers.DateHelper;
import responses.ResponseUtils;

public class CardlessFakeService {
    public MainResponse cancelCardlessOperation(String id) {
        // Removal happens before the response is built, and no result from it is checked, so the
        // reply is the plain createMainResponse result either way.
        FakeWebService.getInstance().removeCardlessOperation(id);

        MainResponse mainResponse = ResponseUtils.createMainResponse();
        return mainResponse;
    }

    public CardlessOperationGenerateResponse generateCardlessOperation(CardlessOperationGenerateRequest request) {
        CardlessOperation operation = new CardlessOperation();
        // The fixed seed 1000 makes java.util.Random return the same first nextInt value on every
        // call, so every generated operation gets the same id.
        Random random = new Random(1000);
        int id = random.nextInt();
        operation.setId(String.valueOf(id));
        operation.setCode("<some code>");
        operation.setType(request.getType());
        Date now = new Date();
        // Creation time is the current device time formatted by DateHelper, while the expiry date
        // is copied from the request as given.
        String creationDate = DateHelper.formatDate(now);
        operation.setCreationDate(creationDate);
        operation.setExpiryDate(request.getExpiryDate());
        operation.setStatus("Available");
        // The request must carry amountMoney, because both the amount and the currency code are
        // read from it.
        operation.setAmount(request.getAmountMoney().getAmount());
        operation.setCurrency(request.getAmountMoney().getCurrencyCode());

        // Stored before the response is built, so a following getCardlessOperations call lists it.
        FakeWebService.getInstance().addCardlessOperation(operation);

        CardlessOperationGenerateResponse operationResponse = new CardlessOperationGenerateResponse();
        operationResponse.setOperation(operation);
        ResponseUtils.fillResponse(operationResponse);
        return operationResponse;
    }

    public AnnouncementsResponse getAnnouncements() {
        AnnouncementsResponse announcementsResponse = new AnnouncementsResponse();
        announcementsResponse.setBannerAnnouncements(FakeWebService.getInstance().getMessages());
        ResponseUtils.fillResponse(announcementsResponse);
        return announcementsResponse;
    }

    public ApplicationCategoriesResponse getApplicationCategories() {
        ApplicationCategoriesResponse categoriesResponse = new ApplicationCategoriesResponse();
        categoriesResponse.setCategories(FakeWebService.getInstance().getCategories());
        ResponseUtils.fillResponse(categoriesResponse);
        return categoriesResponse;
    }

    public ApplicationProvidersResponse getApplicationProviders(String id) {
        ApplicationProvidersResponse response = new ApplicationProvidersResponse();
        // Providers are looked up in FakeWebService by the given id.
        response.setProviders(FakeWebService.getInstance().getProviders(id));
        ResponseUtils.fillResponse(response);
        return response;
    }

    public CardlessListResponse getCardlessOperations() {
        CardlessListResponse cardlessListResponse = new CardlessListResponse();
        cardlessListResponse.setOperations(FakeWebService.getInstance().getCardlessOperations());
        ResponseUtils.fillResponse(cardlessListResponse);
        return cardlessListResponse;
    }

    public DictionaryContentResponse getDictionaryContent(DictionaryContentRequest request) {
        DictionaryContentResponse response = new DictionaryContentResponse();
        // Only the BIC dictionary is answered, with bank accounts from FakeWebService; any other
        // code returns a response whose items were never set.
        if(request.dictionaryCode == DictionaryContentRequest.Dictionary.BIC){
            response.items = FakeWebService.getInstance().getBankAccounts();
        }
        return response;
    }

    public GetConfirmationStrategiesResponse getConfirmationStrategies(GetConfirmationStrategiesRequest request) {
        GetConfirmationStrategiesResponse response = new GetConfirmationStrategiesResponse();
        // The same four strategies are returned in this order whatever the request asks for.
        ConfirmationRequest.ConfirmationStrategy strategies[] = {
                ConfirmationRequest.ConfirmationStrategy.OTP,
                ConfirmationRequest.ConfirmationStrategy.OTP_BY_MAIL,
                ConfirmationRequest.ConfirmationStrategy.PASSWORD,
                ConfirmationRequest.ConfirmationStrategy.SCRATCH_CODE
        };
        // Arrays.asList gives a fixed-size list backed by the array, so callers cannot add or
        // remove strategies.
        response.confirmationStrategies = Arrays.asList(strategies);
        return response;
    }

    public RecentApplicationsResponse getRecentApplications(int currentPage) {
        RecentApplicationsResponse response = new RecentApplicationsResponse();
        // The page number is passed to FakeWebService to pick the items and is also echoed back in
        // the response.
        response.setApplications(FakeWebService.getInstance().getItemsPage(currentPage));
        response.setPage(currentPage);
        ResponseUtils.fillResponse(response);
        return response;
    }
}
