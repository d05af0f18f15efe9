/*
 * Simulates payment endpoints from fixed JSON. The constructor parses canned categories and then,
 * for each category, a fresh copy of a canned provider list, renumbering provider pids by list
 * position. Category and provider queries filter these lists by the region ids held in the shared
 * FakeWebService singleton, which updateRegions in the profile service writes. executePayment
 * checks a fixed confirmation code, then recordPayment builds a PaymentService entry, puts it at
 * the front of the singleton's operations, marks it pending and records a matching transfer.
 * getPaymentStep answers a dynamic payment flow with either a data-capture form or a finish step,
 * chosen by how many parameters were submitted.
 */
package ru.garvefen.mobilebanksdk.simulator.fakeservices;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import responses.ResponseUtils;
import ru.garvefen.mobilebanksdk.dto.DtoMapper;
import ru.garvefen.mobilebanksdk.dto.item.ItemDetails;
import ru.garvefen.mobilebanksdk.dto.item.PaymentItem;
import ru.garvefen.mobilebanksdk.dto.item.PaymentService;
import ru.garvefen.mobilebanksdk.dto.request.DynamicPaymentStepRequest;
import ru.garvefen.mobilebanksdk.dto.request.PaymentExecuteRequest;
import ru.garvefen.mobilebanksdk.dto.response.PaymentCategoriesResponse;
import ru.garvefen.mobilebanksdk.dto.response.PaymentProvidersResponse;
import ru.garvefen.mobilebanksdk.dto.response.PaymentStepResponse;
import ru.garvefen.mobilebanksdk.dto.response.common.CommonExecuteResponse;
import ru.garvefen.mobilebanksdk.helpers.FundingSourceType;
import ru.garvefen.mobilebanksdk.helpers.Money;

public class FakePaymentService {
    private static String serviceName = "FakePaymentService";
    /**
     * Filled only by loadFakeData. When no regions are selected, filterCategories returns this
     * very list rather than a copy.
     */
    private final List<ItemDetails> categories = new ArrayList<>();
    /**
     * Holds every category's own copy of the canned providers. A provider's pid is its index in
     * this list, which recordPayment relies on to find the provider and category names for a
     * payment.
     */
    private final List<PaymentItem> providers = new ArrayList<>();

    /**
     * Class initializer. Initiates all params for the fake service
     */
    public FakePaymentService() {
        // Both lists must be populated before any query runs. If parsing fails, the lists stay
        // empty or partly filled, and queries return empty results.
        loadFakeData();
    }

    /**
     * Method returns filtered by selected regions list of categories
     */
    private List<ItemDetails> filterCategories() {
        // The region selection is read from the singleton on every call, so a change made through
        // updateRegions shows up on the next query.
        List<String> selectedRids = FakeWebService.getInstance().getSelectedCategoryIds();
        // No selection means no filtering, and the whole list is returned as is.
        if (selectedRids == null || selectedRids.isEmpty()) {
            return categories;
        }

        List<ItemDetails> filteredCategories = new ArrayList<>();
        for (ItemDetails category : categories) {
            // A category with no region ids counts as available everywhere. Example: with
            // selection [61], category 161 (rids 61, 62, 63, 64) and category 141 (rids null)
            // pass, while 66 (rids 62) is dropped.
            if (category.getRids() == null || category.getRids().isEmpty()) {
                filteredCategories.add(category);
            } else {
                for (String rid : category.getRids()) {
                    if (selectedRids.contains(rid)) {
                        filteredCategories.add(category);
                        // Stopping at the first match adds a category once, even when several of
                        // its ids are selected.
                        break;
                    }
                }
            }
        }
        return filteredCategories;
    }

    /**
     * Method returns the providers of the given category, filtered by selected regions
     */
    private List<PaymentItem> findProvidersByCategory(String cid) {
        // A null cid yields null instead of an empty list, and getPaymentProviders puts that null
        // into its response.
        if (cid == null) {
            return null;
        }

        List<String> selectedRids = FakeWebService.getInstance().getSelectedCategoryIds();
        boolean isFilterByRids = selectedRids != null && !selectedRids.isEmpty();
        List<PaymentItem> filteredProviders = new ArrayList<>();

        for (PaymentItem provider : providers) {
            // Only providers whose cid was reassigned to this category in loadFakeData can match.
            if (cid.equals(provider.getCid())) {
                // Providers without region ids pass unfiltered, and so do all providers when no
                // selection is set. Otherwise one shared id is enough, as in filterCategories.
                if (isFilterByRids && provider.getRids() != null && !provider.getRids().isEmpty()) {
                    for (String rid : provider.getRids()) {
                        if (selectedRids.contains(rid)) {
                            filteredProviders.add(provider);
                            break;
                        }
                    }
                } else {
                    filteredProviders.add(provider);
                }
            }
        }

        return filteredProviders;
    }

    /**
     * Builds the in-memory catalogue in two passes: categories first, because the provider pass
     * iterates over them.
     */
    private void loadFakeData() {
        try {
            // An IOException here is caught and ignored, which leaves categories empty, so the
            // provider loop below then does nothing.
            PaymentCategoriesResponse response = DtoMapper.create().readValue("{ \"description\": null,\"result\": 0,\"categories\": [{\"additionalParameters\": null,\"cid\": \"66\",\"image\": null,\"imageBinary\": null,\"name\": \"Mobile phone\",\"rids\": [\"62\"],\"count\": 3},{\"additionalParameters\": null,\"cid\": \"141\",\"image\": \"21\",\"imageBinary\": null,\"name\": \"Internet\",\"rids\": null,\"count\": 0},{\"additionalParameters\": null,\"cid\": \"161\",\"image\": null,\"imageBinary\": null,\"name\": \"Communal payments\",\"rids\": [\"61\",\"62\",\"63\",\"64\"],\"count\": 1},{\"additionalParameters\": null,\"cid\": \"82\",\"image\": null,\"imageBinary\": null,\"name\": \"Phone\",\"rids\": [\"63\"],\"count\": 3},{\"additionalParameters\": null,\"cid\": \"102\",\"image\": null,\"imageBinary\": null,\"name\": \"Security\",\"rids\": [\"61\"],\"count\": 2},{\"additionalParameters\": null,\"cid\": \"103\",\"image\": null,\"imageBinary\": null,\"name\": \"TV\",\"rids\": [\"64\"],\"count\": 2}],\"success\": true}", PaymentCategoriesResponse.class);
            List<ItemDetails> categories = response.getCategories();
            // A response without a categories array ends loading before any providers are built.
            if (categories == null) {
                return;
            }
            this.categories.addAll(categories);
        } catch (IOException exc) {
        }

        for (ItemDetails category : this.categories) {
            PaymentProvidersResponse response = null;
            try {
                // The JSON is parsed again for each category so that each category gets its own
                // provider objects. Reusing one parsed list would let the setters below overwrite
                // the names and pids already given to earlier categories.
                response = DtoMapper.create().readValue("{ \"description\": null, \"result\": 0, \"providers\": [{ \"additionalParameters\": null, \"cid\": \"82\", \"image\": null, \"imageBinary\": null, \"name\": \"Provider with phone mask\", \"params\": [{ \"additionalParameters\": null, \"description\": null, \"id\": \"1\", \"name\": \"Phone number\", \"type\": \"PHONE\", \"value\": null, \"max\": 0, \"min\": 0, \"pattern\": \"+7 (xxx) xxx-xx-xx\" } ], \"scenario\": \"static\", \"pid\": \"140\", \"rids\": [\"62\"] }, { \"additionalParameters\": null, \"cid\": \"82\", \"image\": null, \"imageBinary\": null, \"name\": \"Provider2\", \"params\": [], \"scenario\": \"static\", \"pid\": \"141\", \"rids\": [\"63\"] }, { \"additionalParameters\": null, \"cid\": \"82\", \"image\": null, \"imageBinary\": null, \"name\": \"Provider3\", \"params\": [{ \"additionalParameters\": null, \"description\": null, \"id\": \"SELECT_id1\", \"name\": \"Select any\", \"type\": \"SELECT\", \"value\": null, \"max\": 0, \"min\": 0, \"selectionList\": [{ \"label\": \"Item 1\", \"value\": \"value 1\" }, { \"label\": \"Item 2\", \"value\": \"value 2\" }, { \"label\": \"Item 3\", \"value\": \"value 3\" }, { \"label\": \"Item 4\", \"value\": \"value 4\" }, { \"label\": \"Item 5\", \"value\": \"value 5\" } ] }, { \"additionalParameters\": null, \"description\": null, \"id\": \"DATE_id1\", \"name\": \"Select date\", \"type\": \"DATE\", \"value\": null, \"max\": 0, \"min\": 0, \"pattern\": \"mm.yyyy\" }, { \"additionalParameters\": null, \"description\": null, \"id\": \"MONTHYEAR_id1\", \"name\": \"Select MONTHYEAR\", \"type\": \"MONTHYEAR\", \"value\": null, \"max\": 0, \"min\": 0, \"pattern\": \"MM.yyyy\" }, { \"additionalParameters\": null, \"description\": null, \"id\": \"MONTHYEAR_id2\", \"name\": \"Select MONTHYEAR with value\", \"type\": \"MONTHYEAR\", \"value\": \"10.2010\", \"max\": 0, \"min\": 0, \"pattern\": \"MM.yyyy\" } ], \"scenario\": \"static\", \"pid\": \"142\", \"rids\": null }, { \"additionalParameters\": null, \"cid\": \"82\", \"image\": null, \"imageBinary\": null, \"name\": \"Provider with phone regexp\", \"params\": [{ \"additionalParameters\": null, \"description\": null, \"id\": \"1\", \"name\": \"Only latters with sample\", \"type\": \"STRING\", \"value\": null, \"max\": 0, \"min\": 0, \"regexp\": \"[a-zA-Z]+\", \"sample\": \"abc\" }, { \"additionalParameters\": null, \"description\": null, \"id\": \"2\", \"name\": \"Only latters with sample\", \"type\": \"STRING\", \"value\": null, \"max\": 0, \"min\": 0, \"regexp\": \"[a-zA-Z]+\" } ], \"scenario\": \"static\", \"pid\": \"140\", \"rids\": [\"62\"] }, { \"scenario\": \"custom\", \"customScenario\": \"gibdd\", \"pid\": \"145\", \"rids\": null, \"name\": \"GIBDD\" }, { \"scenario\": \"custom\", \"customScenario\": \"tax\", \"pid\": \"165\", \"rids\": null, \"name\": \"Taxes\" } ], \"success\": true }", PaymentProvidersResponse.class);
            } catch (IOException exc) {
            }

            // If a parse fails, loading stops for this category and all later ones, while
            // providers already added stay in the list.
            if (response == null) {
                return;
            }
            for (PaymentItem provider : response.getProviders()) {
                // Example: the canned "Provider2" under category "Phone" becomes "Provider2
                // Phone". The cid written in the JSON is replaced by the category's cid.
                provider.setName(provider.getName() + " " + category.getName());
                provider.setCid(category.getCid());
                // The pid is taken from the list size before the add, so pids run 0, 1, 2 and
                // onwards across all categories and stay unique. Any pid given in the JSON is
                // discarded.
                provider.setPid(String.valueOf(providers.size()));
                this.providers.add(provider);
            }
        }
    }

    /**
     * This method checks the confirmation value and, if it matches, records the payment
     * and returns the success response
     * @param request - request that is translated from REST request to DTO object
     */
    public CommonExecuteResponse executePayment(PaymentExecuteRequest request) {
        String confirmVal = request.getConfirmVal();
        // fixed confirmation code accepted by the simulator
        if (!"012345".equals(confirmVal)) {
            return ResponseUtils.createWrongConfirmResponse();
        }

        recordPayment(request.getAmountMoney(), request.getPid(), request.getSourceId(), request.getSourceType());

        try {
            // The success body is the canned authResponse text, parsed afresh on each call.
            return DtoMapper.create().readValue(FakeServiceResponses.authResponse, CommonExecuteResponse.class);
        } catch (IOException e) {
            return ResponseUtils.createWrongConfirmResponse();
        }
    }

    /**
     * This method creates new transaction
     */
    void recordPayment(Money amount, String pid, String sourceId, FundingSourceType sourceType) {
        PaymentService paymentItem = new PaymentService();
        // The uid is the current local time as fourteen digits from year down to second, so two
        // payments within the same second get the same uid.
        String uid = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());

        // The new item is handed to initOperation together with amount, source, uid and the type
        // "payment" before the payment-specific fields below are set.
        FakeWebService.getInstance().initOperation(paymentItem, amount, sourceId, sourceType, uid, "payment");

        // These placeholder names remain only when pid is null or matches no provider.
        paymentItem.setCategoryName("Category");
        paymentItem.setDescription("Description");
        paymentItem.setPid(pid);
        paymentItem.setProviderName("Provider");

        if (pid != null) {
            // pid is matched against the index-based pids assigned in loadFakeData. The first
            // match supplies the provider name, and that provider's category supplies the category
            // name and image.
            for (PaymentItem p : providers) {
                if (pid.equals(p.getPid())) {
                    paymentItem.setProviderName(p.getName());

                    for (ItemDetails c : categories) {
                        if (p.getCid() != null && p.getCid().equals(c.getCid())) {
                            paymentItem.setCategoryName(c.getName());
                            paymentItem.setImage(c.getImage());
                            break;
                        }
                    }

                    break;
                }
            }
        }

        // Recorded payments carry an empty parameter list rather than null.
        paymentItem.setParams(new ArrayList<>());
        // Inserting at index 0 keeps the newest operation first in the singleton's list.
        FakeWebService.getInstance().operations.add(0, paymentItem);
        // This marks the entry as the pending operation, using the uid read from paymentItem after
        // initOperation has run.
        FakeWebService.getInstance().pendingOperationUid = paymentItem.getUid();

        // A transfer is recorded under the same uid and type, with null passed for the two
        // remaining details.
        FakeWebService.getInstance().recordTransfer(amount, sourceId, sourceType, null, null, uid, "payment");
    }

    /**
     * A fresh response is built on each call around the region-filtered categories, and
     * ResponseUtils.fillResponse is applied to it before it is returned.
     */
    public PaymentCategoriesResponse getPaymentCategories() {
        PaymentCategoriesResponse response = new PaymentCategoriesResponse();
        response.setCategories(filterCategories());
        ResponseUtils.fillResponse(response);
        return response;
    }

    /**
     * Method returns the providers of the given category, filtered by selected regions
     *
     * @return response
     */
    public PaymentProvidersResponse getPaymentProviders(String cid) {
        PaymentProvidersResponse response = new PaymentProvidersResponse();
        // Receives null when cid is null.
        response.setProviders(findProvidersByCategory(cid));
        ResponseUtils.fillResponse(response);
        return response;
    }

    /**
     * Chooses the next dynamic step only by how many parameters the request carries; the parameter
     * values themselves are never inspected.
     */
    public PaymentStepResponse getPaymentStep(DynamicPaymentStepRequest request) {
        String response;
        Map<String, Object> parameters = request.parameters;
        // Null or two or more parameters end the flow with a finish step, while zero or one
        // returns the data-capture form. Example: a first call with one parameter gets the form,
        // and submitting that form with several fields gets the finish step.
        if (parameters == null || parameters.size() > 1) {
            response = "{ \"result\": 0," +
                    "\"nextStep\":" +
                    "{" +
                    "\"type\": \"finish\"," +
                    "\"fields\": [" +
                    "{" +
                    "\"id\": \"info2\"," +
                    "\"class\": \"output\"," +
                    "\"type\": \"string\"," +
                    "\"stereotype\": \"CompletionInfo\"," +
                    "\"label\": \"Payment result\"," +
                    "\"value\": \"Your payment successfully completed\"" +
                    "}" +
                    "]" +
                    "}" +
                    "}";
        } else {
            // The form has one input of each kind (hidden, string, date, select, storage, money)
            // with default values, followed by output fields of matching kinds that show filled-in
            // values.
            response = "{ \"result\": 0," +
                    "\"nextStep\": {" +
                    "\"type\": \"dataCapture\"," +
                    "\"stereotype\": \"EmptyByDesign\"," +
                    "\"fields\": [{" +
                    "\"id\": \"hiddenId\"," +
                    "\"class\": \"input\"," +
                    "\"type\": \"hidden\"," +
                    "\"stereotype\": \"HiddenStereotype\"," +
                    "\"value\": \"HiddenValue\"" +
                    "},{" +
                    "\"id\": \"phoneId\"," +
                    "\"class\": \"input\"," +
                    "\"type\": \"string\"," +
                    "\"stereotype\": \"phone\"," +
                    "\"label\": \"Work telephone\"," +
                    "\"description\": \"BLA BLA BLA DESCRIPTION\"," +
                    "\"required\": true," +
                    "\"placeholder\": \"+791621212121\"," +
                    "\"defaultValue\": \"+791621212121\"" +
                    "}," +
                    "{" +
                    "\"id\": \"PasswordId\"," +
                    "\"class\": \"input\"," +
                    "\"type\": \"string\"," +
                    "\"stereotype\": \"newPassword\"," +
                    "\"label\": \"New password\"," +
                    "\"description\": \"BLA BLA BLA DESCRIPTION\"," +
                    "\"private\": true," +
                    "\"required\": true," +
                    "\"placeholder\": \"*****\"," +
                    "\"defaultValue\": \"defaultValue\"" +
                    "}," +
                    "{" +
                    "\"id\": \"CardNumberId\"," +
                    "\"class\": \"input\"," +
                    "\"type\": \"string\"," +
                    "\"stereotype\": \"cardNumber\"," +
                    "\"label\": \"Card numbert\"," +
                    "\"description\": \"BLA BLA BLA DESCRIPTION\"," +
                    "\"required\": true," +
                    "\"placeholder\": \"1111 **** **** **** 11111\"," +
                    "\"defaultValue\": \"1234 1234 1234 1234\"" +
                    "}," +
                    "{" +
                    "\"id\": \"ExpiryDateId\"," +
                    "\"class\": \"input\"," +
                    "\"type\": \"date\"," +
                    "\"stereotype\": \"cardExpDate\"," +
                    "\"label\": \"Expiry Date\"," +
                    "\"description\": \"BLA BLA BLA DESCRIPTION\"," +
                    "\"required\": true," +
                    "\"pattern\": \"MM.yyyy\"," +
                    "\"defaultValue\": \"06.2020\"" +
                    "}," +
                    "{" +
                    "\"id\": \"DateId\"," +
                    "\"class\": \"input\"," +
                    "\"type\": \"date\"," +
                    "\"label\": \"Just Date\"," +
                    "\"description\": \"BLA BLA BLA DESCRIPTION\"," +
                    "\"required\": true," +
                    "\"pattern\": \"dd.MM.yyyy\"," +
                    "\"defaultValue\": \"01.06.2020\"" +
                    "}," +
                    "{" +
                    "\"id\": \"selectId\"," +
                    "\"class\": \"input\"," +
                    "\"type\": \"select\"," +
                    "\"label\": \"Select Label\"," +
                    "\"description\": \"BLA BLA BLA DESCRIPTION\"," +
                    "\"required\": true," +
                    "\"defaultValue\": \"dickson\"," +
                    "\"placeholder\": \"\"," +
                    "\"selectionList\": [" +
                    "{" +
                    "\"label\": \"dicky\"," +
                    "\"value\": \"dickson\"" +
                    "}," +
                    "{" +
                    "\"label\": \"nicky\"," +
                    "\"value\": \"nickson\"" +
                    "}" +
                    "]" +
                    "}," +
                    "{" +
                    "\"id\": \"storageId\"," +
                    "\"class\": \"input\"," +
                    "\"type\": \"storage\"," +
                    "\"label\": \"Storage Label\"," +
                    "\"description\": \"BLA BLA BLA DESCRIPTION\"," +
                    "\"required\": true," +
                    "\"defaultValue\": \"card:05948d63bba284a1\"," +
                    "\"placeholder\": \"\"," +
                    "\"storageOpts\": {" +
                    "\"cardsAllowed\": true," +
                    "\"availableCards\": \"ALL\"," +
                    "\"accountsAllowed\": true," +
                    "\"availableAccounts\": \"CHECKING\"" +
                    "}" +
                    "}," +
                    "{" +
                    "\"id\": \"moneyId\"," +
                    "\"class\": \"input\"," +
                    "\"type\": \"money\"," +
                    "\"label\": \"Money Label\"," +
                    "\"description\": \"BLA BLA BLA DESCRIPTION\"," +
                    "\"required\": true," +
                    "\"defaultValue\": \"50\"," +
                    "\"placeholder\": \"\"," +
                    "\"moneyOpts\": {" +
                    "\"currencyEditable\": true," +
                    "\"defaultCurrency\": \"EUR\"," +
                    "\"availableCurrencies\": \"EUR,RUB,USD\"" +
                    "}" +
                    "}," +
                    "{" +
                    "\"id\": \"OphoneId\"," +
                    "\"class\": \"output\"," +
                    "\"type\": \"string\"," +
                    "\"stereotype\": \"phone\"," +
                    "\"label\": \"Work telephone\"," +
                    "\"value\": \"+791621212121\"," +
                    "\"description\": \"BLA BLA BLA DESCRIPTION\"" +
                    "}," +
                    "{" +
                    "\"id\": \"OPasswordId\"," +
                    "\"class\": \"output\"," +
                    "\"type\": \"string\"," +
                    "\"stereotype\": \"newPassword\"," +
                    "\"label\": \"New password\"," +
                    "\"description\": \"BLA BLA BLA DESCRIPTION\"," +
                    "\"value\": \"defaultValue\"" +
                    "}," +
                    "{" +
                    "\"id\": \"OCardNumberId\"," +
                    "\"class\": \"output\"," +
                    "\"type\": \"string\"," +
                    "\"stereotype\": \"cardNumber\"," +
                    "\"label\": \"Card numbert\"," +
                    "\"description\": \"BLA BLA BLA DESCRIPTION\"," +
                    "\"value\": \"1111 2222 3333 4444\"" +
                    "}," +
                    "{" +
                    "\"id\": \"OExpiryDateId\"," +
                    "\"class\": \"output\"," +
                    "\"type\": \"date\"," +
                    "\"stereotype\": \"cardExpDate\"," +
                    "\"label\": \"Expiry Date\"," +
                    "\"description\": \"BLA BLA BLA DESCRIPTION\"," +
                    "\"pattern\": \"MM.yyyy\"," +
                    "\"value\": \"06.2020\"" +
                    "}," +
                    "{" +
                    "\"id\": \"ODateId\"," +
                    "\"class\": \"output\"," +
                    "\"type\": \"date\"," +
                    "\"stereotype\": \"\"," +
                    "\"label\": \"Expiry Date\"," +
                    "\"description\": \"BLA BLA BLA DESCRIPTION\"," +
                    "\"pattern\": \"dd.MM.yyyy\"," +
                    "\"value\": \"22.06.2020\"" +
                    "}," +
                    "{" +
                    "\"defaultValue\": \"50\"," +
                    "\"id\": \"OmoneyId\"," +
                    "\"class\": \"output\"," +
                    "\"type\": \"money\"," +
                    "\"stereotype\": \"\"," +
                    "\"label\": \"Money Label\"," +
                    "\"description\": \"BLA BLA BLA DESCRIPTION\"," +
                    "\"value\": {" +
                    "\"currencyEditable\": true," +
                    "\"defaultCurrency\": \"EUR\"," +
                    "\"availableCurrencies\": \"EUR,RUB,USD\"" +
                    "}" +
                    "}," +
                    "{" +
                    "\"id\": \"OBooleanId\"," +
                    "\"class\": \"output\"," +
                    "\"type\": \"boolean\"," +
                    "\"stereotype\": \"\"," +
                    "\"label\": \"Boolean label\"," +
                    "\"description\": \"BLA BLA BLA DESCRIPTION\"," +
                    "\"value\": true" +
                    "}" +
                    "]," +
                    "\"ignoreMe\": [" +
                    "]" +
                    "}" +
                    "}";
        }

        try {
            // The JSON is parsed on every call, and a parse failure returns null instead of an
            // error response.
            return DtoMapper.create().readValue(response, PaymentStepResponse.class);
        } catch (IOException e) {
            return null;
        }
    }
}
