/*
 * Simulates account endpoints by reading and changing the shared FakeWebService singleton and
 * wrapping the results in response DTOs. Each method builds a fresh response and sets the common
 * fields through ResponseUtils.fillResponse or createMainResponse. Changes made here, such as
 * renames or deactivation, go into the singleton, so later calls through it see them.
 */
package ru.garvefen.mobilebanksdk.simulator.fakeservices;

import ru.garvefen.mobilebanksdk.dto.DtoMapper;
import ru.garvefen.mobilebanksdk.dto.request.AccountActivationChangeRequest;
import ru.garvefen.mobilebanksdk.dto.request.AccountCreditScheduleRequest;
import ru.garvefen.mobilebanksdk.dto.response.AccountCreditScheduleResponse;
import ru.garvefen.mobilebanksdk.dto.response.AccountDetailResponse;
import ru.garvefen.mobilebanksdk.dto.response.AccountsResponse;
import ru.garvefen.mobilebanksdk.dto.response.HistoryResponse;
import ru.garvefen.mobilebanksdk.dto.response.MainResponse;
import responses.ResponseUtils;

public class AccountFakeService {
    public MainResponse updateAccountData(String accountId, String accountName) {
        FakeWebService.getInstance().renameAccount(accountId, accountName);
        MainResponse response = ResponseUtils.createMainResponse();
        return response;
    }

    public MainResponse changeAccountActivation(AccountActivationChangeRequest request) {
        // Both values stay null when the request carries no params map.
        String contractNumber = null, password = null;

        if(request.getParams() != null) {
            contractNumber = request.getParams().get("contractNumber");
        }
        if(request.getParams() != null) {
            password = request.getParams().get("userPassword");
        }

        // Simulate all responses except verification
        MainResponse mainResponse = ResponseUtils.createMainResponse();

        // Simulating verification - giving error in case of wrong password
        if(request.getActive()) {
            // Activation only checks the password: when params are missing the password is null,
            // equals returns false and the result becomes 118.
            if (!FakeWebService.getInstance().getPassword().equals(password)) {
                mainResponse.setResult(118);
            }
        } else {
            FakeWebService fakeWebService = FakeWebService.getInstance();
            // Deactivation passes the contract number from params, which may be null, and sets
            // result 118 when FakeWebService reports failure.
            boolean success = fakeWebService.setAccountActive(request.getId(), contractNumber, request.getActive());
            if(!success) {
                mainResponse.setResult(118);
            }
        }
        return mainResponse;
    }

    public AccountDetailResponse getAccountDetail(String accountId) {
        AccountDetailResponse detailResponse = new AccountDetailResponse();
        detailResponse.setAccount(FakeWebService.getInstance().getAccountDetails(accountId));
        ResponseUtils.fillResponse(detailResponse);
        return detailResponse;
    }

    public HistoryResponse getHistory(String accountId, int currentPage, String dateFrom, String dateTo) {
        HistoryResponse historyResponse = new HistoryResponse();
        // The last argument is passed as null; the page and the date range are forwarded
        // unchanged.
        historyResponse.setHistory(FakeWebService.getInstance().getStatementOperations(accountId, currentPage, dateFrom, dateTo, null));
        ResponseUtils.fillResponse(historyResponse);
        return historyResponse;
    }

    public AccountsResponse getAccounts() {
        AccountsResponse accountsResponse = new AccountsResponse();
        accountsResponse.setAccounts(FakeWebService.getInstance().getAccounts());
        ResponseUtils.fillResponse(accountsResponse);

        // The filled response is passed through DtoMapper.deepCopy, and that result, not the
        // original object, is returned.
        return DtoMapper.create().deepCopy(accountsResponse);
    }

    public AccountCreditScheduleResponse getCreditSchedule(AccountCreditScheduleRequest request) {
        AccountCreditScheduleResponse response = new AccountCreditScheduleResponse();
        // The page number is echoed from the request, while the schedule itself is fetched with no
        // arguments, so it does not depend on the page.
        response.setPage(request.getPage());
        response.setCreditpaymentschedule(FakeWebService.getInstance().getCreditSchedule());
        ResponseUtils.fillResponse(response);
        return response;
    }
}
