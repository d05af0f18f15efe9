/*
 * Answers profile-related simulator calls, either by delegating state to the shared FakeWebService
 * singleton or by parsing fixed JSON. Device, subsidiary and region data come from the singleton.
 * updateRegions writes the selection that the payment service later reads to filter categories and
 * providers. Capabilities come from a canned JSON string parsed on each call.
 */
package ru.garvefen.mobilebanksdk.simulator.fakeservices;

import java.util.Arrays;
import java.util.List;

import responses.ResponseUtils;
import ru.garvefen.mobilebanksdk.dto.item.AccountsStatus;
import ru.garvefen.mobilebanksdk.dto.item.CurrencyConfig;
import ru.garvefen.mobilebanksdk.dto.response.CapabilitiesResponse;
import ru.garvefen.mobilebanksdk.dto.response.DevicesListResponse;
import ru.garvefen.mobilebanksdk.dto.response.MainResponse;
import ru.garvefen.mobilebanksdk.dto.response.ProfileResponse;
import ru.garvefen.mobilebanksdk.dto.response.SubsidiariesResponse;

public class FakeProfileService {
    public MainResponse detachDevice(String deviceId) {
        FakeWebService.getInstance().removeDevice(deviceId);
        return ResponseUtils.createMainResponse();
    }

    public CapabilitiesResponse getCapabilities() {
        // Fixed capabilities: supported currencies, enabled transfer and payment functions, the
        // region ids 61 to 64 that the payment data refers to, per-module transaction limits and
        // one system setting.
        String response = "{ \"result\": 0, " +
                "\"supportedCurrencies\": [{ \"symCode\": \"EUR\", \"numCode\": 978, \"description\": \"euro\", \"decimal\": 2 }, { \"symCode\": \"CHF\", \"numCode\": 756, \"description\": \"swiss franc\", \"decimal\": 2 }, { \"symCode\": \"USD\", \"numCode\": 840, \"description\": \"dollar\", \"decimal\": 2 }, { \"symCode\": \"RUB\", \"numCode\": 643, \"description\": \"ruble\", \"decimal\": 2 }, { \"symCode\": \"MP\", \"numCode\": -1, \"description\": \"MedPoints\", \"decimal\": 0 }, { \"symCode\": \"MM\", \"numCode\": -2, \"description\": \"MedMiles\", \"decimal\": 0 } ], " +
                "\"supportedFunctions\": { " +
                "\"creditRepaymentFromCardToNotSpecifiedTarget\": 1, " +
                "\"creditRepaymentFromCardToCard\": 1, " +
                "\"paymentFromCard\": 1, " +
                "\"creditRepaymentFromAccountToNotSpecifiedTarget\": 1, " +
                "\"paymentFromAccount\": 1, " +
                "\"creditRepaymentFromAccountToAccount\": 1, " +
                "\"transferFromCardToNotSpecifiedTarget\": 1, " +
                "\"transferFromAccountToAccount\": 1, " +
                "\"transferFromCardToAccount\": 1, " +
                "\"transferFromCardToCard\": 1, " +
                "\"transferFromAccountToCard\": 1, " +
                "\"transferFromAccountToNotSpecifiedTarget\": 1, " +
                "\"creditRepaymentFromCardToAccount\": 1, " +
                "\"creditRepaymentFromAccountToCard\": 1 }, " +
                "\"supportedRegions\": [{ \"rid\": \"61\", \"name\": \"Moscow\", \"description\": \"Moscow & Moscow area\" }, { \"rid\": \"62\", \"name\": \"St.Petersburg\" }, { \"rid\": \"63\", \"name\": \"Siberia\" }, { \"rid\": \"64\", \"name\": \"North Caucasus\", \"description\": \"All North Caucasus territories\" } ], " +
                "\"modulesSettings\": { " +
                "\"500\": { " +
                "\"transactionLimit\": 30 }, " +
                "\"511\": { " +
                "\"transactionLimit\": 30 } }, " +
                "\"systemSettings\": { " +
                "\"service.card.pin.can.be.generated\": true " +
                " } }";
        // The parsed object is cast to CapabilitiesResponse; a null result passes straight through
        // to the caller.
        CapabilitiesResponse capabilitiesResponse = (CapabilitiesResponse) FakeWebService.readJson(response, CapabilitiesResponse.class);
        if (capabilitiesResponse == null) {
            return null;
        }

        return capabilitiesResponse;
    }

    public DevicesListResponse getDevices() {
        DevicesListResponse response = new DevicesListResponse();
        response.setDevices(FakeWebService.getInstance().getDevices());
        ResponseUtils.fillResponse(response);
        return response;
    }

    public ProfileResponse getProfile() {
        // Credit and deposit products are both reported as not activated.
        AccountsStatus clientSettings = new AccountsStatus();
        clientSettings.setCredits(AccountsStatus.ActivationState.NOT_ACTIVATED);
        clientSettings.setDeposits(AccountsStatus.ActivationState.NOT_ACTIVATED);

        ProfileResponse response = new ProfileResponse();
        response.setFinancialOperationsDisabled(0);
        // Regions come from getSelectedRids, a separate getter from the getSelectedCategoryIds
        // list that updateRegions writes.
        response.setRegions(FakeWebService.getInstance().getSelectedRids());
        response.setClientSettings(clientSettings);

        CurrencyConfig institute = new CurrencyConfig();
        // Only USD and CHF are offered as transfer currencies.
        institute.setTransferCurrencies(Arrays.asList("USD", "CHF"));
        response.setInstitute(institute);
        ResponseUtils.fillResponse(response);
        return response;
    }

    public SubsidiariesResponse getSubsidiaries() {
        SubsidiariesResponse response = new SubsidiariesResponse();
        response.setSubsidiaries(FakeWebService.getInstance().getSubsidiaries());
        ResponseUtils.fillResponse(response);
        return response;
    }

    public MainResponse setPreferredRegion(String rid) {
        FakeWebService.getInstance().setPassword(rid);
        return ResponseUtils.createMainResponse();
    }

    public MainResponse updateRegions(List<String> request) {
        // Stores the list as the selection that FakePaymentService's filters read. An empty or
        // null list turns that filtering off.
        FakeWebService.getInstance().setSelectedCategoryIds(request);
        return ResponseUtils.createMainResponse();
    }
}
