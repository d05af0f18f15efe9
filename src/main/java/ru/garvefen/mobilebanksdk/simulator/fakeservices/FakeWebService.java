/*
 * Simulates the bank's server in memory: a lazily created singleton fills its lists once from JSON
 * literals and hand-built objects, then serves reads and applies changes to those same lists.
 * getInstance creates the instance and runs initialize. The seeding steps depend on each other,
 * because statement and restriction groups are built only for the products and accounts present
 * when those steps run. New operations go through addTransfer or addRepayment, which put a
 * ParameterizedOperation at the front of operations, mark it pending and post entries into the
 * statement groups; finishPendingTemplate later turns the pending one into a template by recording
 * its uid. Most getters hand out the live lists, so callers both see and cause later changes.
 */
package ru.garvefen.mobilebanksdk.simulator.fakeservices;

import android.os.Build;
import android.text.TextUtils;

import java.io.IOException;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import limits.CardLimitSet;
import ru.garvefen.mobilebanksdk.DI.CryptoProvider;
import ru.garvefen.mobilebanksdk.DI.CryptoProviderFactory;
import ru.garvefen.mobilebanksdk.dto.DtoMapper;
import ru.garvefen.mobilebanksdk.dto.item.Account;
import ru.garvefen.mobilebanksdk.dto.item.AccountDetails;
import ru.garvefen.mobilebanksdk.dto.item.ApplicationCategory;
import ru.garvefen.mobilebanksdk.dto.item.ApplicationItem;
import ru.garvefen.mobilebanksdk.dto.item.ApplicationProvider;
import ru.garvefen.mobilebanksdk.dto.item.BankAccountInfo;
import ru.garvefen.mobilebanksdk.dto.item.BannerAnnouncement;
import ru.garvefen.mobilebanksdk.dto.item.Card;
import ru.garvefen.mobilebanksdk.dto.item.CardDetails;
import ru.garvefen.mobilebanksdk.dto.item.CardlessOperation;
import ru.garvefen.mobilebanksdk.dto.item.DeviceInfo;
import ru.garvefen.mobilebanksdk.dto.item.ItemType;
import ru.garvefen.mobilebanksdk.dto.item.KeyValueItem2;
import ru.garvefen.mobilebanksdk.dto.item.LoungeCard;
import ru.garvefen.mobilebanksdk.dto.item.MapPoint;
import ru.garvefen.mobilebanksdk.dto.item.Message2;
import ru.garvefen.mobilebanksdk.dto.item.NewsItem;
import ru.garvefen.mobilebanksdk.dto.item.Offer;
import ru.garvefen.mobilebanksdk.dto.item.OperationDetails;
import ru.garvefen.mobilebanksdk.dto.item.OperationLimit;
import ru.garvefen.mobilebanksdk.dto.item.OperationSubtype;
import ru.garvefen.mobilebanksdk.dto.item.ParameterizedOperation;
import ru.garvefen.mobilebanksdk.dto.item.PaymentService;
import ru.garvefen.mobilebanksdk.dto.item.RepaymentItem;
import ru.garvefen.mobilebanksdk.dto.item.RepaymentScheduleItem;
import ru.garvefen.mobilebanksdk.dto.item.Subsidiary;
import ru.garvefen.mobilebanksdk.dto.item.TransactionInfo;
import ru.garvefen.mobilebanksdk.dto.item.TransferItem;
import ru.garvefen.mobilebanksdk.dto.item.UiElement;
import ru.garvefen.mobilebanksdk.dto.response.AccountCreditScheduleResponse;
import ru.garvefen.mobilebanksdk.dto.response.AccountsResponse;
import ru.garvefen.mobilebanksdk.dto.response.ApplicationCategoriesResponse;
import ru.garvefen.mobilebanksdk.dto.response.ApplicationProvidersResponse;
import ru.garvefen.mobilebanksdk.dto.response.CardRestrictionsResponse;
import ru.garvefen.mobilebanksdk.dto.response.CardlessListResponse;
import ru.garvefen.mobilebanksdk.dto.response.CardsNonFinancialResponse;
import ru.garvefen.mobilebanksdk.dto.response.DevicesListResponse;
import ru.garvefen.mobilebanksdk.dto.response.EnrollmentResponse;
import ru.garvefen.mobilebanksdk.dto.response.MessagesResponse;
import ru.garvefen.mobilebanksdk.dto.response.NewsResponse;
import ru.garvefen.mobilebanksdk.dto.response.PointsResponse;
import ru.garvefen.mobilebanksdk.dto.response.SubsidiariesResponse;
import ru.garvefen.mobilebanksdk.dto.response.TemplateResponse;
import ru.garvefen.mobilebanksdk.helpers.DateHelper;
import ru.garvefen.mobilebanksdk.helpers.FundingSourceType;
import ru.garvefen.mobilebanksdk.helpers.Money;
import uielements.BooleanElement;
import uielements.DetailField;
import uielements.DetailLink;
import uielements.DetailText;
import details.MoneyAmount;

/**
 * All simulated state lives in instance fields of the single object held by instance, so changes
 * last only as long as that object does.
 */
public class FakeWebService {

    /**
     * Creates the instance on the first call and fills it through initialize before returning it.
     * Later calls return the same object, carrying whatever changes earlier calls made.
     */
    public static FakeWebService getInstance() {
        if (instance == null) {
            instance = new FakeWebService();
            instance.initialize();
        }
        return instance;
    }

    /**
     * Assigned before initialize runs, so a getInstance call made during seeding would receive a
     * partly filled instance.
     */
    private static FakeWebService instance;
    private static String storageName = "FakeWebServiceStorage";

    public final String digits = "012345";
    /**
     * Simulators created together with this instance. Of these fields, only enrollmentService,
     * sessionService and paymentService are called anywhere in this class.
     */
    public final FakeEnrollmentService enrollmentService = new FakeEnrollmentService();
    public final FakeBlockService cardService = new FakeBlockService();
    public final FakeAuthService transferService = new FakeAuthService();
    public final FakeInfoService profileService = new FakeInfoService();
    public final CardServiceSimulator sessionService = new CardServiceSimulator();
    public final FakePaymentService paymentService = new FakePaymentService();
    public final FakeProfileService catalogService = new FakeProfileService();
    public final AccountFakeService templateStore = new AccountFakeService();
    public final CardlessFakeService favoriteStore = new CardlessFakeService();
    /**
     * Card products read by getProducts, getProduct, updateProduct, buildStatements and
     * loadRestrictions. No method here adds to the list. initialize makes its sessionService calls
     * before the steps that build one group per product, so those groups cover only the products
     * present at that point.
     */
    public final List<CardDetails> products = new ArrayList<>();
    /**
     * Lounge cards filled by loadCards. getCards hands out a copy of this list, not the list
     * itself.
     */
    public final List<LoungeCard> cards = new ArrayList<>();
    /**
     * Per-product limit sets, looked up by their id in getLimits and updateLimit. No method here
     * adds to this list.
     */
    public final List<CardLimitSet> limitGroups = new ArrayList<>();
    /**
     * Every stored ParameterizedOperation. loadTemplates appends the seeded ones, while
     * addTransfer and addRepayment insert at index 0, so the newest additions come first. An
     * operation counts as a template only while templateUids also lists its uid.
     */
    final List<ParameterizedOperation> operations = new ArrayList<>();
    /**
     * One group of statement entries per product id and per account id, built by buildStatements.
     * getStatementOperations and recordTransfer search it and stop at the first group whose id
     * matches.
     */
    private final List<StatementGroup> statementGroups = new ArrayList<>();
    /**
     * Uids of operations shown as templates. getTemplates walks this list, so its order sets the
     * output order. Removing an operation leaves its uid here, and removing a uid here leaves the
     * operation in place.
     */
    private final List<String> templateUids = new ArrayList<>();
    /**
     * Operation types and regions parsed once by loadRestrictions and returned live by getOpTypes
     * and getRegions. Both stay empty if that first parse fails.
     */
    private final List<CardRestrictionsResponse.OpType> opTypes = new ArrayList<>();
    private final List<CardRestrictionsResponse.Region> regions = new ArrayList<>();
    /**
     * One restriction list per product, built by loadRestrictions. getRestrictions returns these
     * lists themselves, and updateRestriction edits the objects inside them.
     */
    private final List<RestrictionGroup> restrictionGroups = new ArrayList<>();
    /**
     * Registered devices, with the running device inserted at index 0 by loadDevices. getDevices
     * returns this list itself and removeDevice deletes from it.
     */
    private final List<DeviceInfo> devices = new ArrayList<>();
    /**
     * Accounts seeded by loadAccounts. getAccounts returns this list itself; renameAccount and
     * setAccountActive edit its entries in place.
     */
    private final List<Account> accounts = new ArrayList<>();
    private final List<BannerAnnouncement> messages = new ArrayList<>();
    /**
     * Cardless operations seeded by loadCardlessOperations. addCardlessOperation appends to the
     * end and removeCardlessOperation deletes the first match.
     */
    private final List<CardlessOperation> cardlessOperations = new ArrayList<>();
    /**
     * Fifty dated items built by buildPaymentItems and served ten at a time by getItemsPage.
     */
    private final List<ApplicationItem> paymentItems = new ArrayList<>();
    private final List<ApplicationCategory> categories = new ArrayList<>();
    private final List<ApplicationProvider> providers = new ArrayList<>();
    private final List<RepaymentScheduleItem> creditSchedule = new ArrayList<>();

    /**
     * Uid of the last operation added by addTransfer or addRepayment that has not yet been
     * finished. finishPendingTemplate consumes it and resets it to null, and every new addition
     * overwrites it, so only the newest addition can become a template this way.
     */
    String pendingOperationUid = null;
    /**
     * Returned by getPassword. setPassword replaces it but ignores null, so it never becomes null.
     */
    private String password = "111111q";
    /**
     * Selection that filters getCategories. setSelectedCategoryIds stores the caller's list object
     * itself, and both getSelectedRids and getSelectedCategoryIds return this same object, so
     * edits made on either side are shared.
     */
    private List<String> selectedCategoryIds = new ArrayList<>();

    /**
     * Parses data into an instance of type with a fresh DtoMapper and casts it to the caller's T
     * without a check. A parse error prints the stack trace and yields null, which is why every
     * caller here tests the result for null. If T and type disagree, the ClassCastException
     * appears at the caller's assignment, not inside this method.
     */
    public static <T> T readJson(String data, Class type) {
        T result = null;
        try {
            result = (T) DtoMapper.create().readValue(data, type);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Seeds thirteen accounts with ids 1 through 13. A parse failure is swallowed and leaves
     * accounts empty, which in turn leaves buildStatements with no account groups. A null accounts
     * array is skipped the same way.
     */
    private void loadAccounts() {
        try {
            AccountsResponse accountsResponse = DtoMapper.create().readValue("{ \"result\": 0, \"accounts\": [{ \"id\": \"1\", \"balance\": 10400158.27, \"number\": \"40817810900001120760\", \"type\": 1, \"status\": 0, \"currency\": \"RUR\", \"name\": null }, { \"id\": \"2\", \"balance\": 20400158.27, \"number\": \"40817810900001120761\", \"type\": 1, \"status\": 0, \"currency\": \"EUR\", \"name\": null }, { \"id\": \"3\", \"balance\": 30400158.27, \"number\": \"40817810900001120762\", \"type\": 1, \"status\": 22, \"currency\": \"USD\", \"name\": null }, { \"id\": \"4\", \"balance\": 40400158.27, \"number\": \"40817810900001120763\", \"type\": 2, \"status\": 11, \"currency\": \"RUR\", \"name\": \"Dynamic Deposit\", \"active\": 0 }, { \"id\": \"5\", \"balance\": 50400158.27, \"number\": \"40817810900001120764\", \"type\": 2, \"status\": 0, \"currency\": \"EUR\", \"name\": \"Super Saver Facility\", \"active\": 1 }, { \"id\": \"6\", \"balance\": 60400158.27, \"number\": \"40817810900001120765\", \"type\": 2, \"status\": 0, \"currency\": \"USD\", \"name\": \"Progressive Deposit\", \"active\": 1 }, { \"id\": \"7\", \"balance\": 70400158.27, \"number\": \"40817810900001120766\", \"type\": 3, \"status\": 0, \"currency\": \"RUR\", \"name\": null, \"active\": 0 }, { \"id\": \"8\", \"balance\": 70400158.27, \"number\": \"40817810900001120767\", \"type\": 3, \"status\": 0, \"currency\": \"EUR\", \"name\": null, \"active\": 1 }, { \"id\": \"9\", \"balance\": 70400158.27, \"number\": \"40817810900001120768\", \"type\": 3, \"status\": 0, \"currency\": \"USD\", \"name\": null, \"active\": 1 }, { \"id\": \"10\", \"balance\": 1010101010.27, \"number\": \"40817810900001120710\", \"type\": 4, \"status\": 0, \"currency\": \"MP\", \"name\": null, \"active\": 1 }, { \"id\": \"11\", \"balance\": 222222222.27, \"number\": \"40817810900001122222\", \"type\": 4, \"status\": 0, \"currency\": \"MM\", \"name\": null, \"active\": 1 }, { \"id\": \"12\", \"balance\": 200400.27, \"number\": \"40817810900001120712\", \"type\": 1, \"status\": 0, \"currency\": \"EUR\", \"name\": null, \"active\": 1 }, { \"id\": \"13\", \"balance\": 1200400.27, \"number\": \"40817810900001122213\", \"type\": 1, \"status\": 0, \"currency\": \"USD\", \"name\": null, \"active\": 1 } ] }", AccountsResponse.class);
            List<Account> items = accountsResponse.getAccounts();
            if (items != null) {
                accounts.addAll(items);
            }
        } catch (IOException ignored) {
        }
    }

    /**
     * Adds two banner announcements that both use image "1". The second text joins four lines with
     * newline characters. getMessages returns this list live.
     */
    private void loadDummyMessages() {
        BannerAnnouncement message = new BannerAnnouncement();
        message.setTitle("Lorem ipsum");
        message.setText("Lorem ipsum dolor sit amet, consectetur adipiscing elit, sed do eiusmod tempor incididunt ut labore et dolore magna aliqua. Ut enim ad minim veniam, quis nostrud exercitation ullamco laboris nisi ut aliquip ex ea commodo consequat. Duis aute irure dolor in reprehenderit in voluptate velit esse cillum dolore eu fugiat nulla pariatur. Excepteur sint occaecat cupidatat non proident, sunt in culpa qui officia deserunt mollit anim id est laborum.");
        message.setImage("1");
        messages.add(message);
        message = new BannerAnnouncement();
        message.setTitle("Attention! Spam!");
        message.setText("What are we supposed to do" + "\n" + "After all that we've been through" + "\n" + "Where everything that felt so right is wrong" + "\n" + "Now that the love is gone");
        message.setImage("1");
        messages.add(message);
    }

    /**
     * getCategories matches the rids here against the selected ids.
     */
    private void loadCategories() {
        try {
            // Three categories, each with exactly one rid. For example, a selection of "63" keeps
            // only the category with cid 2.
            ApplicationCategoriesResponse response = DtoMapper.create().readValue("{ \"result\": 0,\"categories\": [{\"cid\": \"1\",\"rids\": [\"62\"],\"name\": \"Card services\",\"image\": \"img_cardserv.png\"},{\"cid\": \"2\",\"rids\": [\"63\"],\"name\": \"Account services\",\"image\": \"img_landline.png\"},{\"cid\": \"3\",\"rids\": [\"64\"],\"name\": \"Other services\",\"image\": \"img_otherserv.png\"}]} ", ApplicationCategoriesResponse.class);
            List<ApplicationCategory> categoriesSrc = response.getCategories();
            if (categoriesSrc != null) {
                categories.addAll(categoriesSrc);
            }
        } catch (IOException ignored) {
        }
    }

    private void loadProviders() {
        try {
            // Seeds four providers, all under category "1", whose params cover MONEY, SELECT and
            // STORAGE inputs with different options. Two of the four carry rids. A parse failure
            // leaves providers empty, and getProviders then returns that empty list.
            ApplicationProvidersResponse providersResponse = DtoMapper.create().readValue("{ \"result\": 0,\"providers\": [{\"pid\": \"2000\",\"cid\": \"1\",\"name\": \"Money\",\"image\": \"img_checkbookreq.png\",\"params\": [{\"id\": \"money1\", \"name\": \"Money can select currency\",\"description\": \"Select available card or account\",\"type\": \"MONEY\",\"moneyOpts\": { \"currencyEditable\": true,\"defaultCurrency\": \"USD\", \"availableCurrencies\": \"USD,EUR\" }},{\"id\": \"money2\", \"name\": \"Money can not select currency\",\"description\": \"Select available card or account\",\"type\": \"MONEY\",\"moneyOpts\": { \"currencyEditable\": false,\"defaultCurrency\": \"EUR\", \"availableCurrencies\": \"USD,EUR\" }},{\"id\": \"money3\", \"name\": \"Money with value\",\"description\": \"Select available card or account\",\"type\": \"MONEY\",\"value\": \"100.55 USD\",\"moneyOpts\": { \"currencyEditable\": true,\"defaultCurrency\": \"USD\", \"availableCurrencies\": \"USD,EUR\" }},{\"id\": \"pages\", \"name\": \"Number of pages\",\"description\": \"Choose checkbook size\",\"type\": \"SELECT\",\"selectionList\": [{ \"value\":\"10\", \"label\": \"10 pages\" },{ \"value\":\"50\", \"label\": \"50 pages\"},{ \"value\":\"100\", \"label\": \"100 pages\"}]}]},{\"pid\": \"2001\",\"cid\": \"1\",\"name\": \"Card and Acccounts with value\",\"image\": \"img_checkbookreq.png\",\"params\": [{\"id\": \"source\", \"name\": \"Card with value\",\"description\": \"Select available card or account\",\"type\": \"STORAGE\",\"value\": \"card:68\",\"storageOpts\": { \"cardsAllowed\": true,\"availableCards\": \"DEBIT,CREDIT\",\"accountsAllowed\": false}},{\"id\": \"source\", \"name\": \"Account with value\",\"description\": \"Select available card or account\",\"type\": \"STORAGE\",\"value\": \"account:40817810900001120762\",\"storageOpts\": { \"cardsAllowed\": false,\"availableAccounts\": \"ALL_FINANCE\"}},{\"id\": \"source\", \"name\": \"Linked Account with value\",\"description\": \"Select available card or account\",\"type\": \"STORAGE\",\"value\": \"card:68[:40817810900001120762]\",\"storageOpts\": { \"cardsAllowed\": false,\"availableAccounts\": \"ALL_FINANCE\"}},{\"id\": \"pages\", \"name\": \"Number of pages\",\"description\": \"Choose checkbook size\",\"type\": \"SELECT\",\"selectionList\": [{ \"value\":\"10\", \"label\": \"10 pages\" },{ \"value\":\"50\", \"label\": \"50 pages\"},{ \"value\":\"100\", \"label\": \"100 pages\"}]}]},{\"pid\": \"2002\",\"cid\": \"1\",\"rids\": [\"400\"],\"name\": \"Select Accounts\",\"image\": \"img_cardissuereq.png\",\"params\": [{\"id\": \"source1\", \"name\": \"Account Card ALL_FINANCE \",\"description\": \"Select available card\",\"type\": \"STORAGE\",\"storageOpts\": { }},{\"id\": \"source2\", \"name\": \"Account CHECKING,SAVING,CREDIT\",\"description\": \"Select available card\",\"type\": \"STORAGE\",\"storageOpts\": { \"cardsAllowed\": false,\"availableAccounts\": \"CHECKING,SAVING,CREDIT\"}},{\"id\": \"source3\", \"name\": \"Account CHECKING\",\"description\": \"Select available card\",\"type\": \"STORAGE\",\"storageOpts\": { \"cardsAllowed\": false,\"availableAccounts\": \"CHECKING\"}},{\"id\": \"source4\", \"name\": \"Account SAVING\",\"description\": \"Select available card\",\"type\": \"STORAGE\",\"storageOpts\": { \"cardsAllowed\": false,\"availableAccounts\": \"SAVING\"}},{\"id\": \"source5\", \"name\": \"Account CREDIT\",\"description\": \"Select available card\",\"type\": \"STORAGE\",\"storageOpts\": { \"cardsAllowed\": false,\"availableAccounts\": \"CREDIT\"}}]},{\"pid\": \"2003\",\"cid\": \"1\",\"rids\": [\"200\"],\"name\": \"Select Cards\",\"image\": \"img_creditlimchange.png\",\"params\": [{\"id\": \"source1\", \"name\": \"Card DEBIT,CREDIT\",\"description\": \"Select DEBIT,CREDIT card\",\"type\": \"STORAGE\",\"storageOpts\": { \"availableCards\": \"DEBIT,CREDIT\",\"accountsAllowed\": false}},{\"id\": \"source2\", \"name\": \"Card DEBIT\",\"description\": \"Select DEBIT card\",\"type\": \"STORAGE\",\"storageOpts\": { \"availableCards\": \"DEBIT\",\"accountsAllowed\": false}},{\"id\": \"source3\", \"name\": \"Card CREDIT\",\"description\": \"Select CREDIT card\",\"type\": \"STORAGE\",\"storageOpts\": { \"availableCards\": \"CREDIT\",\"accountsAllowed\": false}},{\"id\": \"source4\", \"name\": \"Card OTHER\",\"description\": \"Select OTHER card\",\"type\": \"STORAGE\",\"storageOpts\": { \"availableCards\": \"OTHER\",\"accountsAllowed\": false}},{\"id\": \"limit\", \"name\": \"Limit\",\"description\": \"Enter new credit limit \",\"type\": \"MONEY\",\"moneyOpts\": { \"currencyEditable\": true,\"defaultCurrency\": \"USD\", \"availableCurrencies\": \"USD,EUR\" }}]}]}", ApplicationProvidersResponse.class);
            List<ApplicationProvider> providerSrc = providersResponse.getProviders();
            if (providerSrc != null) {
                providers.addAll(providerSrc);
            }
        } catch (IOException ignored) {
        }
    }

    /**
     * Reads the four operation types and seven regions once. It then gives each product its own
     * restriction list, parsed afresh from a second literal that holds every type and region pair:
     * 4 × 7 = 28 entries, all active. Parsing once per product keeps the lists separate, so
     * updateRestriction on one card leaves the other cards unchanged.
     */
    private void loadRestrictions() {
        try {
            CardRestrictionsResponse response = DtoMapper.create().readValue("{ \"description\": null, \"result\": 0, \"success\": true, \"opTypes\": [{ \"uid\": \"PAYMENT\", \"name\": \"Payment\" }, { \"uid\": \"CASHING\", \"name\": \"Cashing\" }, { \"uid\": \"INTERNET_OPERATION\", \"name\": \"Internet operations\" }, { \"uid\": \"OTHER\", \"name\": \"Other\" }], \"regions\": [{ \"uid\": \"RUSSIA\", \"name\": \"Russia\" }, { \"uid\": \"EUROPE\", \"name\": \"Europe\" }, { \"uid\": \"ASIA\", \"name\": \"Asia\" }, { \"uid\": \"S_AMERICA\", \"name\": \"South America\" }, { \"uid\": \"N_AMERICA\", \"name\": \"North America\" }, { \"uid\": \"AUSTRALIA\", \"name\": \"Australia\" }, { \"uid\": \"AFRICA\", \"name\": \"Africa\" }], \"restrictions\": [] }", CardRestrictionsResponse.class);
            opTypes.addAll(response.getOpTypes());
            regions.addAll(response.getRegions());
        } catch (IOException ignored) {
        }
        // Runs even when the first parse failed. A group whose own parse fails keeps its empty
        // default list, so getRestrictions returns an empty list rather than null for that
        // product.
        for (Card card : products) {
            RestrictionGroup group = new RestrictionGroup();
            group.id = card.getId();
            try {
                CardRestrictionsResponse anotherResponse = DtoMapper.create().readValue("{\"description\":null,\"result\":0,\"success\":true,\"opTypes\":[],\"regions\":[],\"restrictions\":[{\"opTypeUid\":\"CASHING\",\"regionUid\":\"AUSTRALIA\",\"active\":1,\"endDate\":null,\"startDate\":null},{\"opTypeUid\":\"INTERNET_OPERATION\",\"regionUid\":\"ASIA\",\"active\":1,\"endDate\":null,\"startDate\":null},{\"opTypeUid\":\"OTHER\",\"regionUid\":\"AFRICA\",\"active\":1,\"endDate\":null,\"startDate\":null},{\"opTypeUid\":\"PAYMENT\",\"regionUid\":\"RUSSIA\",\"active\":1,\"endDate\":null,\"startDate\":null},{\"opTypeUid\":\"OTHER\",\"regionUid\":\"S_AMERICA\",\"active\":1,\"endDate\":null,\"startDate\":null},{\"opTypeUid\":\"PAYMENT\",\"regionUid\":\"N_AMERICA\",\"active\":1,\"endDate\":null,\"startDate\":null},{\"opTypeUid\":\"OTHER\",\"regionUid\":\"ASIA\",\"active\":1,\"endDate\":null,\"startDate\":null},{\"opTypeUid\":\"INTERNET_OPERATION\",\"regionUid\":\"S_AMERICA\",\"active\":1,\"endDate\":null,\"startDate\":null},{\"opTypeUid\":\"INTERNET_OPERATION\",\"regionUid\":\"AFRICA\",\"active\":1,\"endDate\":null,\"startDate\":null},{\"opTypeUid\":\"OTHER\",\"regionUid\":\"N_AMERICA\",\"active\":1,\"endDate\":null,\"startDate\":null},{\"opTypeUid\":\"PAYMENT\",\"regionUid\":\"ASIA\",\"active\":1,\"endDate\":null,\"startDate\":null},{\"opTypeUid\":\"INTERNET_OPERATION\",\"regionUid\":\"RUSSIA\",\"active\":1,\"endDate\":null,\"startDate\":null},{\"opTypeUid\":\"INTERNET_OPERATION\",\"regionUid\":\"N_AMERICA\",\"active\":1,\"endDate\":null,\"startDate\":null},{\"opTypeUid\":\"PAYMENT\",\"regionUid\":\"AFRICA\",\"active\":1,\"endDate\":null,\"startDate\":null},{\"opTypeUid\":\"OTHER\",\"regionUid\":\"RUSSIA\",\"active\":1,\"endDate\":null,\"startDate\":null},{\"opTypeUid\":\"PAYMENT\",\"regionUid\":\"S_AMERICA\",\"active\":1,\"endDate\":null,\"startDate\":null},{\"opTypeUid\":\"CASHING\",\"regionUid\":\"EUROPE\",\"active\":1,\"endDate\":null,\"startDate\":null},{\"opTypeUid\":\"INTERNET_OPERATION\",\"regionUid\":\"EUROPE\",\"active\":1,\"endDate\":null,\"startDate\":null},{\"opTypeUid\":\"CASHING\",\"regionUid\":\"N_AMERICA\",\"active\":1,\"endDate\":null,\"startDate\":null},{\"opTypeUid\":\"OTHER\",\"regionUid\":\"EUROPE\",\"active\":1,\"endDate\":null,\"startDate\":null},{\"opTypeUid\":\"CASHING\",\"regionUid\":\"RUSSIA\",\"active\":1,\"endDate\":null,\"startDate\":null},{\"opTypeUid\":\"PAYMENT\",\"regionUid\":\"AUSTRALIA\",\"active\":1,\"endDate\":null,\"startDate\":null},{\"opTypeUid\":\"PAYMENT\",\"regionUid\":\"EUROPE\",\"active\":1,\"endDate\":null,\"startDate\":null},{\"opTypeUid\":\"CASHING\",\"regionUid\":\"AFRICA\",\"active\":1,\"endDate\":null,\"startDate\":null},{\"opTypeUid\":\"CASHING\",\"regionUid\":\"S_AMERICA\",\"active\":1,\"endDate\":null,\"startDate\":null},{\"opTypeUid\":\"OTHER\",\"regionUid\":\"AUSTRALIA\",\"active\":1,\"endDate\":null,\"startDate\":null},{\"opTypeUid\":\"CASHING\",\"regionUid\":\"ASIA\",\"active\":1,\"endDate\":null,\"startDate\":null},{\"opTypeUid\":\"INTERNET_OPERATION\",\"regionUid\":\"AUSTRALIA\",\"active\":1,\"endDate\":null,\"startDate\":null}]}", CardRestrictionsResponse.class);
                List<CardRestrictionsResponse.Restriction> restrictions = anotherResponse.getRestrictions();
                group.restrictions = restrictions;
            } catch (IOException ignored) {
            }
            restrictionGroups.add(group);
        }
    }

    private void loadCardlessOperations() {
        try {
            // Two operations with the same amount and currency. Only the first carries a status,
            // and their date strings use different zone notations, one an offset and one Z.
            CardlessListResponse cardlessListResponse = DtoMapper.create().readValue("{ \"result\": 0,\"operations\": [{\"id\": \"573678\",\"code\": \"573678\",\"type\": \"ATM-CASHWITHDRAWAL\",\"creationDate\": \"2016-02-17T12:15:30.500+04:00\",\"expiryDate\": \"2016-03-17T12:15:30.500+04:00\",\"status\": \"Available\",\"amount\": 500.0,\"currency\": \"USD\"},{\"id\": \"234324\",\"code\": \"234324\",\"type\": \"ATM-CASHWITHDRAWAL\",\"creationDate\": \"2016-02-17T12:15:30.500Z\",\"expiryDate\": \"2016-03-17T12:15:30.500Z\",\"amount\": 500.0,\"currency\": \"USD\"}]} ", CardlessListResponse.class);
            List<CardlessOperation> operations = cardlessListResponse.getOperations();
            if (operations != null) {
                cardlessOperations.addAll(operations);
            }
        } catch (IOException ignored) {
        }
    }

    /**
     * Seeds thirteen schedule rows numbered 65 through 77; getCreditSchedule returns the list
     * itself. In each row, the full payment equals main debt plus interest, and balance in minus
     * full payment equals balance out. For example, 1364.97 + 5507.61 = 6872.58, and 1786870.8 −
     * 6872.58 = 1779998.22.
     */
    private void loadCreditSchedule() {
        try {
            String response = "{ \"result\": 0, \"creditpaymentschedule\": [ { \"balanceOutAmount\": 1779998.22, \"number\": 65, \"fullPaymentAmount\": 6872.58, \"balanceInAmount\": 1786870.8, \"repaymentPeriod\": \"259\", \"mainDebtAmount\": 1364.97, \"percentsAmount\": 5507.61, \"timestamp\": \"2018-06-22T00:00:00.000+03:00\" }, { \"balanceOutAmount\": 2226055.92, \"number\": 66, \"fullPaymentAmount\": 10, \"balanceInAmount\": 2226065.92, \"repaymentPeriod\": \"258\", \"mainDebtAmount\": 2.02, \"percentsAmount\": 7.98, \"timestamp\": \"2018-07-22T00:00:00.000+03:00\" }, { \"balanceOutAmount\": 1766253.06, \"number\": 67, \"fullPaymentAmount\": 6872.58, \"balanceInAmount\": 1773125.64, \"repaymentPeriod\": \"257\", \"mainDebtAmount\": 1406.97, \"percentsAmount\": 5465.61, \"timestamp\": \"2018-08-22T00:00:00.000+03:00\" }, { \"balanceOutAmount\": 1759380.48, \"number\": 68, \"fullPaymentAmount\": 6872.58, \"balanceInAmount\": 1766253.06, \"repaymentPeriod\": \"256\", \"mainDebtAmount\": 1427.97, \"percentsAmount\": 5444.61, \"timestamp\": \"2018-09-22T00:00:00.000+03:00\" }, { \"balanceOutAmount\": 1752507.9, \"number\": 69, \"fullPaymentAmount\": 6872.58, \"balanceInAmount\": 1759380.48, \"repaymentPeriod\": \"255\", \"mainDebtAmount\": 1448.97, \"percentsAmount\": 5423.61, \"timestamp\": \"2018-10-22T00:00:00.000+03:00\" }, { \"balanceOutAmount\": 1745635.32, \"number\": 70, \"fullPaymentAmount\": 6872.58, \"balanceInAmount\": 1752507.9, \"repaymentPeriod\": \"254\", \"mainDebtAmount\": 1469.97, \"percentsAmount\": 5402.61, \"timestamp\": \"2018-11-22T00:00:00.000+03:00\" }, { \"balanceOutAmount\": 2226005.92, \"number\": 71, \"fullPaymentAmount\": 10, \"balanceInAmount\": 2226015.92, \"repaymentPeriod\": \"253\", \"mainDebtAmount\": 2.17, \"percentsAmount\": 7.83, \"timestamp\": \"2018-12-22T00:00:00.000+03:00\" }, { \"balanceOutAmount\": 1731890.16, \"number\": 72, \"fullPaymentAmount\": 6872.58, \"balanceInAmount\": 1738762.74, \"repaymentPeriod\": \"252\", \"mainDebtAmount\": 1511.97, \"percentsAmount\": 5360.61, \"timestamp\": \"2019-01-22T00:00:00.000+03:00\" }, { \"balanceOutAmount\": 1725017.58, \"number\": 73, \"fullPaymentAmount\": 6872.58, \"balanceInAmount\": 1731890.16, \"repaymentPeriod\": \"251\", \"mainDebtAmount\": 1532.97, \"percentsAmount\": 5339.61, \"timestamp\": \"2019-02-22T00:00:00.000+03:00\" }, { \"balanceOutAmount\": 1718145, \"number\": 74, \"fullPaymentAmount\": 6872.58, \"balanceInAmount\": 1725017.58, \"repaymentPeriod\": \"250\", \"mainDebtAmount\": 1553.97, \"percentsAmount\": 5318.61, \"timestamp\": \"2019-03-22T00:00:00.000+03:00\" }, { \"balanceOutAmount\": 1711272.42, \"number\": 75, \"fullPaymentAmount\": 6872.58, \"balanceInAmount\": 1718145, \"repaymentPeriod\": \"249\", \"mainDebtAmount\": 1574.97, \"percentsAmount\": 5297.61, \"timestamp\": \"2019-04-22T00:00:00.000+03:00\" }, { \"balanceOutAmount\": 2225955.92, \"number\": 76, \"fullPaymentAmount\": 10, \"balanceInAmount\": 2225965.92, \"repaymentPeriod\": \"248\", \"mainDebtAmount\": 2.32, \"percentsAmount\": 7.68, \"timestamp\": \"2019-05-22T00:00:00.000+03:00\" }, { \"balanceOutAmount\": 1697527.26, \"number\": 77, \"fullPaymentAmount\": 6872.58, \"balanceInAmount\": 1704399.84, \"repaymentPeriod\": \"247\", \"mainDebtAmount\": 1616.97, \"percentsAmount\": 5255.61, \"timestamp\": \"2019-06-22T00:00:00.000+03:00\" }],\"page\": 1}";
            AccountCreditScheduleResponse scheduleResponse = DtoMapper.create().readValue(response, AccountCreditScheduleResponse.class);
            List<RepaymentScheduleItem> items = scheduleResponse.getCreditpaymentschedule();
            if (items != null) {
                creditSchedule.addAll(items);
            }

        } catch (IOException ignored) {
        }
    }

    /**
     * Seeds four devices from the literal, then puts an entry for the running device at index 0,
     * so it is listed first. That entry is added even when parsing fails.
     */
    private void loadDevices() {
        try {
            DevicesListResponse devicesListResponse = DtoMapper.create().readValue("{\"description\":null,\"result\":0,\"devices\":[{\"confirmDate\":\"20151015\",\"devid\":\"60a3f6b0-c0c5-4740-8e47-9edb15eb6ae4\",\"devname\":\"Sony C6603\"},{\"confirmDate\":\"20151014\",\"devid\":\"e5ef667d-5b64-4f60-ab47-f9dd548070b9\",\"devname\":\"iPhone 6 Minus\"},{\"confirmDate\":\"20151009\",\"devid\":\"17173abc-2583-490f-bb9e-65c889f14bc5\",\"devname\":\"SEMC LT22i\"},{\"confirmDate\":\"20151009\",\"devid\":\"ff6a9db3-95c1-4a76-a46b-d6c01d8b5270\",\"devname\":\"Samsung G900F\"}],\"success\":true}", DevicesListResponse.class);
            List<DeviceInfo> items = devicesListResponse.getDevices();
            if (items != null) {
                devices.addAll(items);
            }
        } catch (IOException ignored) {
        }
        // The running device's entry takes today's date in yyyyMMdd form as its confirm date and
        // the crypto provider's private key alias as its devid. Its name is Build.MANUFACTURER and
        // Build.MODEL joined by a space.
        CryptoProvider cryptoProvider = CryptoProviderFactory.create();
        String date = new SimpleDateFormat("yyyyMMdd").format(new Date());
        DeviceInfo device = new DeviceInfo();
        device.setConfirmDate(date);
        device.setDevid(cryptoProvider.getPrivateKeyAlias());
        device.setDevname(Build.MANUFACTURER + " " + Build.MODEL);
        devices.add(0, device);
    }

    /**
     * Gives every product, then every account, a statement group with its own freshly built sample
     * list, so entries that recordTransfer inserts into one group never appear in another.
     * Products come first, so if a product and an account share an id, lookups find the product's
     * group. This step must run after both products and accounts are filled.
     */
    private void buildStatements() {
        for (CardDetails product : products) {
            StatementGroup statementGroup = new StatementGroup();
            statementGroup.id = product.getId();
            statementGroup.operations = buildSampleOperations();
            statementGroups.add(statementGroup);
        }
        for (Account account : accounts) {
            StatementGroup statementGroup = new StatementGroup();
            statementGroup.id = account.getId();
            statementGroup.operations = buildSampleOperations();
            statementGroups.add(statementGroup);
        }
    }

    private void loadCards() {
        try {
            // Four lounge cards with different date display formats and statuses. The list is read
            // from the response's public cards field, so a null there makes addAll throw rather
            // than be skipped.
            CardsNonFinancialResponse loungeListResponse = DtoMapper.create().readValue("{\"result\":0,\"cards\":[{\"id\":\"25a1c67b1ff70ca5\",\"number\":\"111122******4444\",\"type\":\"Priority Pass\",\"expDate\":\"2017-03-06\",\"dateDisplayFormat\":\"yyyy.MM.dd\",\"status\":1},{\"id\":\"25a1c67b1ff70ca6\",\"number\":\"111122******4445\",\"type\":\"Priority Pass\",\"expDate\":\"2017-03-06\",\"dateDisplayFormat\":\"yyyy.MM\",\"status\":1},{\"id\":\"25a1c67b1ff70ca7\",\"number\":\"111122******4446\",\"type\":\"IAPA\",\"expDate\":\"2017-03-06\",\"dateDisplayFormat\":\"yyyy\",\"status\":0},{\"id\":\"25a1c67b1ff70ca8\",\"number\":\"111122******4447\",\"type\":\"IAPA\",\"expDate\":\"2017-03-06\",\"dateDisplayFormat\":\"dd.MM.yyyy\",\"status\":0}]}\n", CardsNonFinancialResponse.class);
            cards.addAll(loungeListResponse.cards);
        } catch (IOException ignored) {
        }
    }

    /**
     * Builds seven statement entries ordered newest first by timestamp, each with a status history
     * and detail fields. Every call makes a new list and new objects. Two entries have state
     * "hold" and five have "processed", which is the distinction matchesFilter makes. Amounts are
     * signed: money leaving the product is negative.
     */
    private List<TransactionInfo> buildSampleOperations() {
        List<TransactionInfo> operations = new ArrayList<>();

        TransactionInfo transactionInfo1 = new TransactionInfo();
        transactionInfo1.setAmount(new BigDecimal(-600));
        transactionInfo1.setCurrency("RUB");
        transactionInfo1.setDescription("Transferring");
        transactionInfo1.setFeeAmount(new BigDecimal(0));
        transactionInfo1.setFeeCurrency("RUB");
        transactionInfo1.setTid("2721");
        transactionInfo1.setBusinessType(ItemType.PURCHASE);
        transactionInfo1.setTimestamp("20150927023952");
        transactionInfo1.setType("Transfer");
        transactionInfo1.setTransactionState("hold");

        // Each status list puts the latest step first: the completed, rejected or cancelled step
        // carries a later timestamp than the processing step that follows it.
        List<OperationDetails> operationDetails = new ArrayList<>();
        OperationDetails operationDetails1 = new OperationDetails();
        operationDetails1.setType(OperationDetails.OperationStatus.COMPLETED);
        operationDetails1.setId("2");
        operationDetails1.setCancellable(false);
        operationDetails1.setTimestamp("20150927024052");
        operationDetails.add(operationDetails1);
        OperationDetails operationDetails2 = new OperationDetails();
        operationDetails2.setType(OperationDetails.OperationStatus.PROCESSING);
        operationDetails2.setId("1");
        operationDetails2.setCancellable(true);
        operationDetails2.setTimestamp("20150927023952");
        operationDetails.add(operationDetails2);

        transactionInfo1.setOperationStatuses(operationDetails);
        operations.add(transactionInfo1);

        List<UiElement> details = new ArrayList<>();
        DetailText detail1 = new DetailText();
        detail1.setLabel("Operation date");
        detail1.setValue("10 mar 2017");
        details.add(detail1);
        DetailText detail2 = new DetailText();
        detail2.setLabel("Operator name");
        detail2.setValue("Ivan Ivanov");
        details.add(detail2);
        // Only this first entry has a link detail; each of the other entries has just two text
        // details.
        DetailLink detail3 = new DetailLink();
        detail3.setLabel("Information link");
        detail3.setHref("https://developer.android.com/reference/android/widget/TextView.html");
        details.add(detail3);
        transactionInfo1.setDetails(details);


        TransactionInfo transactionInfo2 = new TransactionInfo();
        transactionInfo2.setAmount(new BigDecimal(1800));
        transactionInfo2.setCurrency("RUB");
        transactionInfo2.setDescription("Transferring");
        transactionInfo2.setFeeAmount(new BigDecimal(0));
        transactionInfo2.setFeeCurrency("RUB");
        transactionInfo2.setTid("2720");
        transactionInfo2.setBusinessType(ItemType.PURCHASE);
        transactionInfo2.setTimestamp("20150926023951");
        transactionInfo2.setType("Transfer");
        transactionInfo2.setTransactionState("processed");

        operationDetails = new ArrayList<>();
        operationDetails1 = new OperationDetails();
        operationDetails1.setType(OperationDetails.OperationStatus.REJECTED);
        operationDetails1.setId("4");
        operationDetails1.setCancellable(false);
        operationDetails1.setTimestamp("20150927034052");
        operationDetails.add(operationDetails1);
        operationDetails2 = new OperationDetails();
        operationDetails2.setType(OperationDetails.OperationStatus.PROCESSING);
        operationDetails2.setId("3");
        operationDetails2.setCancellable(false);
        operationDetails2.setTimestamp("20150927030952");
        operationDetails.add(operationDetails2);

        transactionInfo2.setOperationStatuses(operationDetails);
        operations.add(transactionInfo2);

        details = new ArrayList<>();
        detail1 = new DetailText();
        detail1.setLabel("Operation date");
        detail1.setValue("10 jan 2017");
        details.add(detail1);
        detail2 = new DetailText();
        detail2.setLabel("Operator name");
        detail2.setValue("Ivan Ivanov");
        details.add(detail2);
        transactionInfo2.setDetails(details);


        // This entry sets no business type and has a single status: a processing step that can be
        // cancelled.
        TransactionInfo transactionInfo3 = new TransactionInfo();
        transactionInfo3.setAmount(new BigDecimal(-400));
        transactionInfo3.setCurrency("RUB");
        transactionInfo3.setDescription("Payment to Internet Provider");
        transactionInfo3.setFeeAmount(new BigDecimal(0));
        transactionInfo3.setFeeCurrency("RUB");
        transactionInfo3.setTid("2719");
        transactionInfo3.setTimestamp("20150925023952");
        transactionInfo3.setType("Payment");
        transactionInfo3.setTransactionState("hold");

        operationDetails = new ArrayList<>();
        operationDetails2 = new OperationDetails();
        operationDetails2.setType(OperationDetails.OperationStatus.PROCESSING);
        operationDetails2.setId("5");
        operationDetails2.setCancellable(true);
        operationDetails2.setTimestamp("20150925024252");
        operationDetails.add(operationDetails2);

        transactionInfo3.setOperationStatuses(operationDetails);
        operations.add(transactionInfo3);

        details = new ArrayList<>();
        detail1 = new DetailText();
        detail1.setLabel("Operation date");
        detail1.setValue("20 jan 2017");
        details.add(detail1);
        detail2 = new DetailText();
        detail2.setLabel("Operator name");
        detail2.setValue("Ivan Ivanov");
        details.add(detail2);
        transactionInfo3.setDetails(details);


        TransactionInfo transactionInfo4 = new TransactionInfo();
        transactionInfo4.setAmount(new BigDecimal(500));
        transactionInfo4.setCurrency("RUB");
        transactionInfo4.setDescription("Payment to Internet Provider");
        transactionInfo4.setFeeAmount(new BigDecimal(0));
        transactionInfo4.setFeeCurrency("RUB");
        transactionInfo4.setTid("2718");
        transactionInfo4.setBusinessType(ItemType.PURCHASE);
        transactionInfo4.setTimestamp("20150924023952");
        transactionInfo4.setType("Payment");
        transactionInfo4.setTransactionState("processed");

        operationDetails = new ArrayList<>();
        operationDetails1 = new OperationDetails();
        operationDetails1.setType(OperationDetails.OperationStatus.CANCELLED);
        operationDetails1.setId("7");
        operationDetails1.setCancellable(false);
        operationDetails1.setTimestamp("20150927034252");
        operationDetails.add(operationDetails1);
        operationDetails2 = new OperationDetails();
        operationDetails2.setType(OperationDetails.OperationStatus.PROCESSING);
        operationDetails2.setId("6");
        operationDetails2.setCancellable(false);
        operationDetails2.setTimestamp("20150927030952");
        operationDetails.add(operationDetails2);

        transactionInfo4.setOperationStatuses(operationDetails);
        operations.add(transactionInfo4);

        details = new ArrayList<>();
        detail1 = new DetailText();
        detail1.setLabel("Operation date");
        detail1.setValue("20 jan 2017");
        details.add(detail1);
        detail2 = new DetailText();
        detail2.setLabel("Operator name");
        detail2.setValue("Ivan Ivanov");
        details.add(detail2);
        transactionInfo4.setDetails(details);


        TransactionInfo transactionInfo5 = new TransactionInfo();
        transactionInfo5.setAmount(new BigDecimal(600));
        transactionInfo5.setCurrency("RUB");
        transactionInfo5.setDescription("Payment to Internet Provider");
        transactionInfo5.setFeeAmount(new BigDecimal(0));
        transactionInfo5.setFeeCurrency("RUB");
        transactionInfo5.setTid("2717");
        transactionInfo5.setBusinessType(ItemType.PURCHASE);
        transactionInfo5.setTimestamp("20150923023952");
        transactionInfo5.setType("Payment");
        transactionInfo5.setTransactionState("processed");

        operationDetails = new ArrayList<>();
        operationDetails1 = new OperationDetails();
        operationDetails1.setType(OperationDetails.OperationStatus.COMPLETED);
        operationDetails1.setId("9");
        operationDetails1.setCancellable(false);
        operationDetails1.setTimestamp("20150927034052");
        operationDetails.add(operationDetails1);
        operationDetails2 = new OperationDetails();
        operationDetails2.setType(OperationDetails.OperationStatus.PROCESSING);
        operationDetails2.setId("8");
        operationDetails2.setCancellable(false);
        operationDetails2.setTimestamp("20150927030952");
        operationDetails.add(operationDetails2);

        transactionInfo5.setOperationStatuses(operationDetails);
        operations.add(transactionInfo5);

        details = new ArrayList<>();
        detail1 = new DetailText();
        detail1.setLabel("Operation date");
        detail1.setValue("2 jan 2017");
        details.add(detail1);
        detail2 = new DetailText();
        detail2.setLabel("Operator name");
        detail2.setValue("Ivanov Ivan");
        details.add(detail2);
        transactionInfo5.setDetails(details);


        // The sixth and seventh entries repeat the fifth entry's tid, amount, timestamp and state.
        // Only the ids of their processing statuses differ.
        TransactionInfo transactionInfo6 = new TransactionInfo();
        transactionInfo6.setAmount(new BigDecimal(600));
        transactionInfo6.setCurrency("RUB");
        transactionInfo6.setDescription("Payment to Internet Provider");
        transactionInfo6.setFeeAmount(new BigDecimal(0));
        transactionInfo6.setFeeCurrency("RUB");
        transactionInfo6.setTid("2717");
        transactionInfo6.setBusinessType(ItemType.PURCHASE);
        transactionInfo6.setTimestamp("20150923023952");
        transactionInfo6.setType("Payment");
        transactionInfo6.setTransactionState("processed");

        operationDetails = new ArrayList<>();
        operationDetails1 = new OperationDetails();
        operationDetails1.setType(OperationDetails.OperationStatus.COMPLETED);
        operationDetails1.setId("9");
        operationDetails1.setCancellable(false);
        operationDetails1.setTimestamp("20150927034052");
        operationDetails.add(operationDetails1);
        operationDetails2 = new OperationDetails();
        operationDetails2.setType(OperationDetails.OperationStatus.PROCESSING);
        operationDetails2.setId("9");
        operationDetails2.setCancellable(false);
        operationDetails2.setTimestamp("20150927030952");
        operationDetails.add(operationDetails2);

        transactionInfo6.setOperationStatuses(operationDetails);
        operations.add(transactionInfo6);

        details = new ArrayList<>();
        detail1 = new DetailText();
        detail1.setLabel("Operation date");
        detail1.setValue("2 jan 2017");
        details.add(detail1);
        detail2 = new DetailText();
        detail2.setLabel("Operator name");
        detail2.setValue("Ivanov Ivan");
        details.add(detail2);
        transactionInfo6.setDetails(details);


        TransactionInfo transactionInfo7 = new TransactionInfo();
        transactionInfo7.setAmount(new BigDecimal(600));
        transactionInfo7.setCurrency("RUB");
        transactionInfo7.setDescription("Payment to Internet Provider");
        transactionInfo7.setFeeAmount(new BigDecimal(0));
        transactionInfo7.setFeeCurrency("RUB");
        transactionInfo7.setTid("2717");
        transactionInfo7.setBusinessType(ItemType.PURCHASE);
        transactionInfo7.setTimestamp("20150923023952");
        transactionInfo7.setType("Payment");
        transactionInfo7.setTransactionState("processed");

        operationDetails = new ArrayList<>();
        operationDetails1 = new OperationDetails();
        operationDetails1.setType(OperationDetails.OperationStatus.COMPLETED);
        operationDetails1.setId("9");
        operationDetails1.setCancellable(false);
        operationDetails1.setTimestamp("20150927034052");
        operationDetails.add(operationDetails1);
        operationDetails2 = new OperationDetails();
        operationDetails2.setType(OperationDetails.OperationStatus.PROCESSING);
        operationDetails2.setId("10");
        operationDetails2.setCancellable(false);
        operationDetails2.setTimestamp("20150927030952");
        operationDetails.add(operationDetails2);

        transactionInfo7.setOperationStatuses(operationDetails);
        operations.add(transactionInfo7);

        details = new ArrayList<>();
        detail1 = new DetailText();
        detail1.setLabel("Operation date");
        detail1.setValue("2 jan 2017");
        details.add(detail1);
        detail2 = new DetailText();
        detail2.setLabel("Operator name");
        detail2.setValue("Ivanov Ivan");
        details.add(detail2);
        transactionInfo7.setDetails(details);

        return operations;
    }

    /**
     * Creates fifty items with ids 0 through 49, each labelled by its index. A single Date is
     * moved back one day, 24 × 60 × 60 × 1000 = 86,400,000 ms, before each item is stamped, so
     * item 0 is one day before now and item 49 is fifty days before now.
     */
    private void buildPaymentItems() {
        Date date = new Date();
        ApplicationItem applicationItem;
        for (int i = 0; i < 50; i++) {
            applicationItem = new ApplicationItem();
            applicationItem.setId(String.valueOf(i));
            applicationItem.setCategoryName("Category" + i);
            applicationItem.setProviderName("Provider" + i);
            applicationItem.setImage(String.valueOf(i));
            applicationItem.setPid(String.valueOf(i));
            date.setTime(date.getTime() - 24 * 60 * 60 * 1000);
            applicationItem.setTimestamp(DateHelper.formatTimestamp(date));
            paymentItems.add(applicationItem);
        }
    }

    private void loadTemplates() {
        try {
            // Four seeded operations with uids 1 to 4: a repayment, a transfer and two payments.
            // repeatOperation casts them according to their type string, so each must deserialize
            // to the subtype that matches its type.
            TemplateResponse templateResponse = DtoMapper.create().readValue("{\"description\":null,\"result\":0,\"page\":-1,\"success\":true,\"operations\":[{\"amount\":7000,\"currency\":\"USD\",\"name\":null,\"sourceId\":\"68\",\"timestamp\":\"20151001151107\",\"type\":\"repayment\",\"uid\":\"1\",\"sourceType\":1,\"fullName\":null,\"memo\":null,\"params\":null,\"targetId\":\"69\",\"flags\":1,\"targetType\":1,\"operationStatuses\":[{\"id\":\"1\",\"timestamp\":\"20150927024052\",\"cancellable\":false,\"type\":\"COMPLETED\"},{\"id\":\"2\",\"timestamp\":\"20150927024052\",\"cancellable\":false,\"type\":\"COMPLETED\"}]},{\"amount\":10000,\"currency\":\"USD\",\"name\":null,\"sourceId\":\"69\",\"timestamp\":\"20151001150608\",\"type\":\"transfer\",\"uid\":\"2\",\"sourceType\":1,\"fullName\":null,\"memo\":null,\"params\":[],\"targetId\":\"68\",\"flags\":1,\"targetType\":1,\"operationStatuses\":[{\"id\":\"1\",\"timestamp\":\"20150927024052\",\"cancellable\":false,\"type\":\"COMPLETED\"},{\"id\":\"2\",\"timestamp\":\"20150927024052\",\"cancellable\":false,\"type\":\"COMPLETED\"}]},{\"amount\":55,\"currency\":\"USD\",\"name\":null,\"sourceId\":\"68\",\"timestamp\":\"20150928142850\",\"type\":\"payment\",\"uid\":\"3\",\"sourceType\":2,\"categoryName\":\"Mobile phone\",\"description\":null,\"image\":\"2\",\"imageBinary\":null,\"params\":[{\"additionalParameters\":null,\"description\":\"Yo, I'll tell you what I want, what I really really want, So tell me what you want, what you really really want\",\"id\":\"1\",\"name\":\"Phone number\",\"type\":\"PHONE\",\"value\":\"+79161112233\",\"max\":0,\"min\":0},{\"additionalParameters\":null,\"description\":null,\"id\":\"2\",\"name\":\"Full name\",\"type\":\"STRING\",\"value\":\"Napulione Buonaparte\",\"max\":0,\"min\":0}],\"pid\":\"138\",\"providerName\":\"Verizon\",\"status\":0,\"operationStatuses\":[{\"id\":\"1\",\"timestamp\":\"20150927024052\",\"cancellable\":false,\"type\":\"COMPLETED\"},{\"id\":\"2\",\"timestamp\":\"20150927024052\",\"cancellable\":false,\"type\":\"CANCELLED\"}]},{\"amount\":444,\"currency\":\"RUR\",\"name\":null,\"sourceId\":\"69\",\"timestamp\":\"20150928142109\",\"type\":\"payment\",\"uid\":\"4\",\"sourceType\":1,\"categoryName\":\"Mobile phone\",\"description\":null,\"image\":null,\"imageBinary\":null,\"params\":[{\"additionalParameters\":null,\"description\":null,\"id\":\"1\",\"name\":\"Phone number\",\"type\":\"PHONE\",\"value\":\"+79150000000\",\"max\":0,\"min\":0}],\"pid\":\"140\",\"providerName\":\"Skylink\",\"status\":0,\"operationStatuses\":[{\"id\":\"1\",\"timestamp\":\"20150927024052\",\"cancellable\":false,\"type\":\"REJECTED\"},{\"id\":\"2\",\"timestamp\":\"20150927024052\",\"cancellable\":false,\"type\":\"COMPLETED\"}]}]}", TemplateResponse.class);
            List<ParameterizedOperation> templates = templateResponse.getTemplates();
            operations.addAll(templates);
        } catch (IOException ignored) {
        }
    }

    /**
     * Marks every operation present at this point as a template. initialize calls it right after
     * loadTemplates, so only the seeded operations are included. A second call would add duplicate
     * uids, and getTemplates would then list those operations twice.
     */
    private void collectTemplateUids() {
        for (ParameterizedOperation operation : operations) {
            templateUids.add(operation.getUid());
        }
    }

    /**
     * A null filter or "all" accepts every entry. "hold" and "processed" accept entries whose
     * state equals the filter, and any other value accepts none. For example, filter "hold" keeps
     * the first and third sample entries.
     */
    private boolean matchesFilter(String filter, TransactionInfo operation) {
        return filter == null || "all".equals(filter) || ("hold".equals(filter) && "hold".equals(operation.getTransactionState())) || ("processed".equals(filter) && "processed".equals(operation.getTransactionState()));
    }

    /**
     * Returns a copy, so adding to or removing from the result leaves products unchanged, though
     * the CardDetails objects inside are shared.
     */
    public List<Card> getProducts() {
        return new ArrayList<>(products);
    }

    public List<LoungeCard> getCards() {
        return new ArrayList<>(cards);
    }

    /**
     * Returns the live list; a caller that changes it changes what later callers see.
     */
    public List<RepaymentScheduleItem> getCreditSchedule() {
        return creditSchedule;
    }

    public List<DeviceInfo> getDevices() {
        return devices;
    }

    /**
     * Hands the parameters straight to enrollmentService.selectStep and returns its response
     * unchanged.
     */
    public EnrollmentResponse enroll(Map<String, String> params) {
        EnrollmentResponse response = enrollmentService.selectStep(params);

        return response;
    }

    /**
     * Only one page exists: page 0 or 1 returns data, while a higher page or a null accountId
     * returns null, as does an id with no statement group. Entries are filtered by type through
     * matchesFilter. When both dateFrom and dateTo are non-empty, entries are also filtered by
     * day, with both bounds inclusive; if only one bound is given, no date filter applies. The
     * returned list is new, but its entries are the stored objects.
     */
    public List<TransactionInfo> getStatementOperations(String accountId, int page, String dateFrom, String dateTo, String type) {
        List<TransactionInfo> result;
        if (accountId != null && page <= 1) {
            List<TransactionInfo> unfiltered = null;
            for (StatementGroup group : statementGroups) {
                if (accountId.equals(group.id)) {
                    unfiltered = group.operations;
                    break;
                }
            }
            if (unfiltered == null) return null;
            if (!TextUtils.isEmpty(dateFrom) && !TextUtils.isEmpty(dateTo)) {
                result = new ArrayList<>();
                // Both bounds must be digit strings in yyyyMMdd form, otherwise Integer.valueOf
                // throws NumberFormatException. Comparing the values as integers works because
                // that form sorts numerically in day order.
                int d1 = Integer.valueOf(dateFrom);
                int d2 = Integer.valueOf(dateTo);
                for (TransactionInfo operation : unfiltered) {
                    // Each timestamp needs at least eight characters. The first eight give the
                    // day, so the time of day is ignored and any entry on the dateTo day is kept.
                    String date = operation.getTimestamp().substring(0, 8);
                    int d = Integer.valueOf(date);
                    if (d1 <= d && d <= d2 && matchesFilter(type, operation)) {
                        result.add(operation);
                    }
                }
            } else {
                result = new ArrayList<>();
                for (TransactionInfo operation : unfiltered) {
                    if (matchesFilter(type, operation)) {
                        result.add(operation);
                    }
                }
            }
        } else {
            result = null;
        }
        return result;
    }

    /**
     * Parses seven messages on every call, so each call returns new objects and any changes to
     * them are not kept. A parse failure returns null.
     */
    public List<Message2> fetchMessages() {
        MessagesResponse response = FakeWebService.readJson("{ \"description\": null,\"result\": 0,\"messages\": [{\"sender\": \"Default administrator\",\"text\": \"Acme Payments Co, the leading provider of Open System payment solutions, announces the launch of PayCore Host Card Emulation (HCE) solution ready to be implemented as an integrated or stand-alone module or as a service. PayCore HCE solution is compliant to all functional and security standards set by international payment systems.\",\"timestamp\": \"20150928161506\",\"title\": \"Mobile Bank System 1\"},{\"sender\": \"Default administrator\",\"text\": \"Acme Payments Co, the leading provider of Open System payment solutions, announces the launch of PayCore Host Card Emulation (HCE) solution ready to be implemented as an integrated or stand-alone module or as a service. PayCore HCE solution is compliant to all functional and security standards set by international payment systems.\",\"timestamp\": \"20150928161506\",\"title\": \"Mobile Bank System 2\"},{\"sender\": \"Default administrator\",\"text\": \"Acme Payments Co, the leading provider of Open System payment solutions, announces the launch of PayCore Host Card Emulation (HCE) solution ready to be implemented as an integrated or stand-alone module or as a service. PayCore HCE solution is compliant to all functional and security standards set by international payment systems.\",\"timestamp\": \"20150928161506\",\"title\": \"Mobile Bank System 3\"},{\"sender\": \"Default administrator\",\"text\": \"Acme Payments Co, the leading provider of Open System payment solutions, announces the launch of PayCore Host Card Emulation (HCE) solution ready to be implemented as an integrated or stand-alone module or as a service. PayCore HCE solution is compliant to all functional and security standards set by international payment systems.\",\"timestamp\": \"20150928161506\",\"title\": \"Mobile Bank System 4\"},{\"sender\": \"Default administrator\",\"text\": \"Acme Payments Co, the leading provider of Open System payment solutions, announces the launch of PayCore Host Card Emulation (HCE) solution ready to be implemented as an integrated or stand-alone module or as a service. PayCore HCE solution is compliant to all functional and security standards set by international payment systems.\",\"timestamp\": \"20150928161506\",\"title\": \"Mobile Bank System 5\"},{\"sender\": \"Default administrator\",\"text\": \"Acme Payments Co, the leading provider of Open System payment solutions, announces the launch of PayCore Host Card Emulation (HCE) solution ready to be implemented as an integrated or stand-alone module or as a service. PayCore HCE solution is compliant to all functional and security standards set by international payment systems.\",\"timestamp\": \"20150928161506\",\"title\": \"Mobile Bank System 6\"},{\"sender\": \"Default administrator\",\"text\": \"Acme Payments Co, the leading provider of Open System payment solutions, announces the launch of PayCore Host Card Emulation (HCE) solution ready to be implemented as an integrated or stand-alone module or as a service. PayCore HCE solution is compliant to all functional and security standards set by international payment systems.\",\"timestamp\": \"20150928161506\",\"title\": \"Mobile Bank System 7\"}],\"success\": true}", MessagesResponse.class);
        List<Message2> messages;
        if (response != null) {
            messages = response.getMessages();
        } else {
            messages = null;
        }
        return messages;
    }

    /**
     * Parses four news items on every call, so edits to the result do not persist. A parse failure
     * returns null.
     */
    public List<NewsItem> fetchNews() {
        NewsResponse response = FakeWebService.readJson("{ \"description\": null,\"result\": 0,\"news\": [{\"caption\": \"Northwind Financial chooses PayCore to boost its card business\",\"description\": \"Dubai, UAE, 30 may 2016. Acme Payments Co, a world leading provider of payment solutions, announces that Northwind Financial (NWF) has selected PayCore suite to enhance its payment business. PayCore is to replace the existing legacy ACI Open2 platform to enable the bank to meet its objective of having a modern and flexible platform to continue to adapt to the changing retail banking market.\",\"image\": null,\"imageBinary\": null,\"timestamp\": \"20160530121200\",\"url\": \"http://payments.example/news/press-releases/northwind-financial-chooses-paycore-boost-its-card-business\"},{\"caption\": \"Acme Payments Co delivers payments interoperability for the first time in Ethiopia\",\"description\": \"Pretoria, South Africa, 12 May 2016. Acme Payments Co, a world leading provider of payment solutions, announces the launch of the national payment system of Ethiopia, Interlink S.C. based on PayCore. As of today for the first time, all 17 of the countries retail banks are connected together via the unified payment system.\",\"image\": null,\"imageBinary\": null,\"timestamp\": \"20160512121200\",\"url\": \"http://payments.example/news/press-releases/acme-payments-delivers-payments-interoperability-first-time-ethiopia\"},{\"caption\": \"The Banker Africa Award recognises Acme Payments Co as \u201cBest Payments Solution Provider\u201d\",\"description\": \"Pretoria, South Africa, 11 April 2016. Acme Payments Co, a world leading provider of payment solutions, is pleased to announce it has been recognised as the Best Payments Solution Provider in South Africa, by The Banker Africa Award. All the winners in 29 categories reflect the diversity and evolution of the Southern African region, with fast-growing country-specific institutions recognised alongside first-tier regional banks.\",\"image\": null,\"imageBinary\": null,\"timestamp\": \"20160412121200\",\"url\": \"http://payments.example/news/press-releases/banker-africa-award-recognises-acme-payments-%E2%80%9Cbest-payments-solution\"},{\"caption\": \"PayCore empowers entire Afghanistan national payment system\",\"description\": \"Dubai, UAE, 30 March 2016. Acme Payments Co, a world leading provider of payment solutions, announces the launch of yet another national payment system based on PayCore. Regional Clearing Network (RCN) is a consortium of financial institutions funded by the State Reserve Authority (standing as the Central Bank) through the World Bank, and is aimed to help in developing the retail banking market in Afghanistan by providing innovative electronic and mobile payment services.\",\"image\": null,\"imageBinary\": null,\"timestamp\": \"20160330121200\",\"url\": \"http://payments.example/news/press-releases/paycore-empowers-entire-afghanistan-national-payment-system\"}],\"success\": true}", NewsResponse.class);
        List<NewsItem> news;
        if (response != null) {
            news = response.getNews();
        } else {
            news = null;
        }
        return news;
    }

    /**
     * Builds two offers with images "1" and "2" in a new list on every call.
     */
    public List<Offer> getSpecialOffers() {
        List<Offer> items = new ArrayList<>();
        Offer offer = new Offer();
        offer.setCaption("Special offer1");
        offer.setDescription("Shopping can be profitable 1");
        offer.setImage("1");
        offer.setTimestamp("20150920000000");
        offer.setUrl("http://payments.example/");
        items.add(offer);
        offer = new Offer();
        offer.setCaption("Special offer2");
        offer.setDescription("Shopping can be profitable 2");
        offer.setImage("2");
        offer.setTimestamp("20150920000000");
        offer.setUrl("http://payments.example/");
        items.add(offer);
        return items;
    }

    public List<CardRestrictionsResponse.OpType> getOpTypes() {
        return opTypes;
    }

    public String getPassword() {
        return password;
    }

    /**
     * Parses nineteen points on every call: thirteen of type 1 and six of type 2. The literal is
     * the same as in getBranchPoints, so both methods return the same points and neither filters
     * by type. A parse failure returns null.
     */
    public List<MapPoint> getAtmPoints() {
        PointsResponse pointsResponse2 = readJson("{ \"description\": null, \"result\": 0, \"groups\": null, \"points\": [{ \"address\": \"Address1\", \"description\": \"Full description1\", \"name\": \"ATM 1\", \"uid\": \"64\", \"latitude\": 55.743411, \"longitude\": 37.635566, \"distance\": 1535, \"status\": 1, \"type\": 1 }, { \"address\": \"Address2\", \"description\": \"Full description2\", \"name\": \"ATM 2\", \"uid\": \"21\", \"latitude\": 55.746765, \"longitude\": 37.626585, \"distance\": 1921, \"status\": 1, \"type\": 1 }, { \"address\": \"Address3\", \"description\": \"Full description3\", \"name\": \"ATM 3\", \"uid\": \"27\", \"latitude\": 55.768739, \"longitude\": 37.645571, \"distance\": 2198, \"status\": 1, \"type\": 1 }, { \"address\": \"Address4\", \"description\": \"Full description4\", \"name\": \"ATM 4\", \"uid\": \"69\", \"latitude\": 55.768693, \"longitude\": 37.641983, \"distance\": 2270, \"status\": 1, \"type\": 1 }, { \"address\": \"Address5\", \"description\": \"Full description5\", \"name\": \"ATM 5\", \"uid\": \"1\", \"latitude\": 55.759890, \"longitude\": 37.623790, \"distance\": 2312, \"status\": 1, \"type\": 1 }, { \"address\": \"Address6\", \"description\": \"Full description6\", \"name\": \"ATM 6\", \"uid\": \"11\", \"latitude\": 55.738903, \"longitude\": 37.625049, \"distance\": 2408, \"status\": 1, \"type\": 1 }, { \"address\": \"Address7\", \"description\": \"Full description7\", \"name\": \"ATM 7\", \"uid\": \"25\", \"latitude\": 55.731262, \"longitude\": 37.666036, \"distance\": 2408, \"status\": 1, \"type\": 1 }, { \"address\": \"Address8\", \"description\": \"Full description8\", \"name\": \"ATM 8\", \"uid\": \"4\", \"latitude\": 55.739793, \"longitude\": 37.623348, \"distance\": 2444, \"status\": 1, \"type\": 1 }, { \"address\": \"Address9\", \"description\": \"Full description9\", \"name\": \"ATM 9\", \"uid\": \"3\", \"latitude\": 55.757890, \"longitude\": 37.617790, \"distance\": 2584, \"status\": 2, \"type\": 1 }, { \"address\": \"Address10\", \"description\": \"Full description10\", \"name\": \"ATM 10\", \"uid\": \"2\", \"latitude\": 55.752990, \"longitude\": 37.614690, \"distance\": 2662, \"status\": 1, \"type\": 1 }, { \"address\": \"Address11\", \"description\": \"Full description11\", \"name\": \"ATM 11\", \"uid\": \"9\", \"latitude\": 55.755393, \"longitude\": 37.611508, \"distance\": 2911, \"status\": 1, \"type\": 1 }, { \"address\": \"Address12\", \"description\": \"Full description12\", \"name\": \"ATM 12\", \"uid\": \"5\", \"latitude\": 55.731073, \"longitude\": 37.613985, \"distance\": 3552, \"status\": 2, \"type\": 1 }, { \"address\": \"Address13\", \"description\": \"Full description13\", \"name\": \"ATM 13\", \"uid\": \"10\", \"latitude\": 55.722600, \"longitude\": 37.674505, \"distance\": 3556, \"status\": 0, \"type\": 1 }, { \"address\": \"Address14\", \"description\": \"Full description14\", \"name\": \"Branch 14\", \"uid\": \"31\", \"latitude\": 55.753083, \"longitude\": 37.587614, \"distance\": 4448, \"status\": 1, \"type\": 2 }, { \"address\": \"Address15\", \"description\": \"Full description15\", \"name\": \"Branch 15\", \"uid\": \"7\", \"latitude\": 55.759320, \"longitude\": 37.587501, \"distance\": 4559, \"status\": 2, \"type\": 2 }, { \"address\": \"Address1\", \"description\": \"Full description1\", \"name\": \"Branch 1\", \"uid\": \"15\", \"latitude\": 55.753253, \"longitude\": 37.584127, \"distance\": 4679, \"status\": 0, \"type\": 2 }, { \"address\": \"Address2\", \"description\": \"Full description2\", \"name\": \"Branch 2\", \"uid\": \"14\", \"latitude\": 55.791151, \"longitude\": 37.670692, \"distance\": 4861, \"status\": 1, \"type\": 2 }, { \"address\": \"Address3\", \"description\": \"Full description3\", \"name\": \"Branch 3\", \"uid\": \"8\", \"latitude\": 55.780081, \"longitude\": 37.601479, \"distance\": 4927, \"status\": 1, \"type\": 2 }, { \"address\": \"Address4\", \"description\": \"Full description4\", \"name\": \"Branch 4\", \"uid\": \"35\", \"latitude\": 55.803479, \"longitude\": 37.637704, \"distance\": 6296, \"status\": 1, \"type\": 2 }], \"success\": true }", PointsResponse.class);
        return pointsResponse2 != null ? pointsResponse2.getPoints() : null;
    }

    /**
     * Same data and behaviour as getAtmPoints, with null when parsing fails.
     */
    public List<MapPoint> getBranchPoints() {
        PointsResponse pointsResponse = readJson("{ \"description\": null, \"result\": 0, \"groups\": null, \"points\": [{ \"address\": \"Address1\", \"description\": \"Full description1\", \"name\": \"ATM 1\", \"uid\": \"64\", \"latitude\": 55.743411, \"longitude\": 37.635566, \"distance\": 1535, \"status\": 1, \"type\": 1 }, { \"address\": \"Address2\", \"description\": \"Full description2\", \"name\": \"ATM 2\", \"uid\": \"21\", \"latitude\": 55.746765, \"longitude\": 37.626585, \"distance\": 1921, \"status\": 1, \"type\": 1 }, { \"address\": \"Address3\", \"description\": \"Full description3\", \"name\": \"ATM 3\", \"uid\": \"27\", \"latitude\": 55.768739, \"longitude\": 37.645571, \"distance\": 2198, \"status\": 1, \"type\": 1 }, { \"address\": \"Address4\", \"description\": \"Full description4\", \"name\": \"ATM 4\", \"uid\": \"69\", \"latitude\": 55.768693, \"longitude\": 37.641983, \"distance\": 2270, \"status\": 1, \"type\": 1 }, { \"address\": \"Address5\", \"description\": \"Full description5\", \"name\": \"ATM 5\", \"uid\": \"1\", \"latitude\": 55.759890, \"longitude\": 37.623790, \"distance\": 2312, \"status\": 1, \"type\": 1 }, { \"address\": \"Address6\", \"description\": \"Full description6\", \"name\": \"ATM 6\", \"uid\": \"11\", \"latitude\": 55.738903, \"longitude\": 37.625049, \"distance\": 2408, \"status\": 1, \"type\": 1 }, { \"address\": \"Address7\", \"description\": \"Full description7\", \"name\": \"ATM 7\", \"uid\": \"25\", \"latitude\": 55.731262, \"longitude\": 37.666036, \"distance\": 2408, \"status\": 1, \"type\": 1 }, { \"address\": \"Address8\", \"description\": \"Full description8\", \"name\": \"ATM 8\", \"uid\": \"4\", \"latitude\": 55.739793, \"longitude\": 37.623348, \"distance\": 2444, \"status\": 1, \"type\": 1 }, { \"address\": \"Address9\", \"description\": \"Full description9\", \"name\": \"ATM 9\", \"uid\": \"3\", \"latitude\": 55.757890, \"longitude\": 37.617790, \"distance\": 2584, \"status\": 2, \"type\": 1 }, { \"address\": \"Address10\", \"description\": \"Full description10\", \"name\": \"ATM 10\", \"uid\": \"2\", \"latitude\": 55.752990, \"longitude\": 37.614690, \"distance\": 2662, \"status\": 1, \"type\": 1 }, { \"address\": \"Address11\", \"description\": \"Full description11\", \"name\": \"ATM 11\", \"uid\": \"9\", \"latitude\": 55.755393, \"longitude\": 37.611508, \"distance\": 2911, \"status\": 1, \"type\": 1 }, { \"address\": \"Address12\", \"description\": \"Full description12\", \"name\": \"ATM 12\", \"uid\": \"5\", \"latitude\": 55.731073, \"longitude\": 37.613985, \"distance\": 3552, \"status\": 2, \"type\": 1 }, { \"address\": \"Address13\", \"description\": \"Full description13\", \"name\": \"ATM 13\", \"uid\": \"10\", \"latitude\": 55.722600, \"longitude\": 37.674505, \"distance\": 3556, \"status\": 0, \"type\": 1 }, { \"address\": \"Address14\", \"description\": \"Full description14\", \"name\": \"Branch 14\", \"uid\": \"31\", \"latitude\": 55.753083, \"longitude\": 37.587614, \"distance\": 4448, \"status\": 1, \"type\": 2 }, { \"address\": \"Address15\", \"description\": \"Full description15\", \"name\": \"Branch 15\", \"uid\": \"7\", \"latitude\": 55.759320, \"longitude\": 37.587501, \"distance\": 4559, \"status\": 2, \"type\": 2 }, { \"address\": \"Address1\", \"description\": \"Full description1\", \"name\": \"Branch 1\", \"uid\": \"15\", \"latitude\": 55.753253, \"longitude\": 37.584127, \"distance\": 4679, \"status\": 0, \"type\": 2 }, { \"address\": \"Address2\", \"description\": \"Full description2\", \"name\": \"Branch 2\", \"uid\": \"14\", \"latitude\": 55.791151, \"longitude\": 37.670692, \"distance\": 4861, \"status\": 1, \"type\": 2 }, { \"address\": \"Address3\", \"description\": \"Full description3\", \"name\": \"Branch 3\", \"uid\": \"8\", \"latitude\": 55.780081, \"longitude\": 37.601479, \"distance\": 4927, \"status\": 1, \"type\": 2 }, { \"address\": \"Address4\", \"description\": \"Full description4\", \"name\": \"Branch 4\", \"uid\": \"35\", \"latitude\": 55.803479, \"longitude\": 37.637704, \"distance\": 6296, \"status\": 1, \"type\": 2 }], \"success\": true }", PointsResponse.class);
        return pointsResponse != null ? pointsResponse.getPoints() : null;
    }

    /**
     * Pages hold ten items and are counted from zero, so page n covers indices 10n to 10n + 9.
     * With the fifty seeded items, page 4 returns indices 40 to 49, and page 5 gives fromIndex 50,
     * which exceeds the last index 49, so null is returned. pageNumber must not be negative.
     */
    public List<ApplicationItem> getItemsPage(int pageNumber) {
        int fromIndex = pageNumber * 10;
        // Because the test compares against the last index, an empty list returns null even for
        // page 0 (0 > −1).
        if (fromIndex > paymentItems.size() - 1) {
            return null;
        }
        // The loop bound also stops at the list size, so a short last page returns fewer than ten
        // items.
        List<ApplicationItem> paymentItems2 = new LinkedList<>();
        for (int i = fromIndex; i < paymentItems.size() && i < (pageNumber + 1) * 10; i++) {
            paymentItems2.add(paymentItems.get(i));
        }
        return paymentItems2;
    }

    public List<CardRestrictionsResponse.Region> getRegions() {
        return regions;
    }

    /**
     * Returns the first matching group's list itself, so changes made by updateRestriction show up
     * in it. A null or unknown id returns null.
     */
    public List<CardRestrictionsResponse.Restriction> getRestrictions(String id) {
        if (id == null) return null;

        for (RestrictionGroup g : restrictionGroups) {
            if (id.equals(g.id)) return g.restrictions;
        }

        return null;
    }

    /**
     * Returns the same list object as getSelectedCategoryIds.
     */
    public List<String> getSelectedRids() {
        return selectedCategoryIds;
    }

    public List<String> getSelectedCategoryIds() {
        return selectedCategoryIds;
    }

    /**
     * Parses six subsidiaries on every call. Their order field does not follow the numeric order
     * of their codes. A parse failure returns null.
     */
    public List<Subsidiary> getSubsidiaries() {
        SubsidiariesResponse subsidiariesResponse = readJson("{ \"description\": null, \"result\": 0, \"subsidiaries\": [{ \"code\": \"0001\", \"name\": \"Branch 0001\", \"order\": 1 }, { \"code\": \"0002\", \"name\": \"Branch 0002\", \"order\": 2 }, { \"code\": \"0003\", \"name\": \"Branch 0003\", \"order\": 3 }, { \"code\": \"0006\", \"name\": \"Branch 0006\", \"order\": 4 }, { \"code\": \"0005\", \"name\": \"Branch 0005\", \"order\": 5 }, { \"code\": \"0004\", \"name\": \"Branch 0004\", \"order\": 6 }], \"success\": true }", SubsidiariesResponse.class);
        List<Subsidiary> subsidiaries2;
        if (subsidiariesResponse != null) {
            subsidiaries2 = subsidiariesResponse.getSubsidiaries();
        } else {
            subsidiaries2 = null;
        }
        return subsidiaries2;
    }

    /**
     * Walks templateUids in order and, for each uid, adds every operation carrying it, so the
     * output follows the uid order rather than the operations order. A null or empty type accepts
     * every type; otherwise the type must match exactly. A uid whose operation was removed
     * contributes nothing. For example, with the seeded data and type "payment", the result holds
     * the operations with uids 3 and 4.
     */
    public List<ParameterizedOperation> getTemplates(String type, String phone) {
        List<ParameterizedOperation> result = new ArrayList<>();
        boolean isTypeSet = type != null && !type.isEmpty();
        for (String uid : templateUids) {
            for (ParameterizedOperation paramOp : operations) {
                if (uid.equals(paramOp.getUid()) && ((isTypeSet && type.equals(paramOp.getType())) || !isTypeSet)) {
                    result.add(paramOp);
                }
            }
        }
        return result;
    }

    /**
     * Runs the seeding steps in an order they depend on. The two sessionService calls come before
     * buildStatements and loadRestrictions, which build groups only for the products present.
     * Accounts are loaded before buildStatements for the same reason, and loadTemplates runs
     * before collectTemplateUids, which marks whatever operations exist. Each loader appends, so a
     * second call would add every seed again.
     */
    void initialize() {
        sessionService.seedCards();
        sessionService.seedCardLimits();
        loadCards();
        loadAccounts();
        buildStatements();
        loadTemplates();
        collectTemplateUids();
        loadRestrictions();
        loadDevices();
        loadDummyMessages();
        loadCardlessOperations();
        buildPaymentItems();
        loadCategories();
        loadProviders();
        loadCreditSchedule();
    }

    /**
     * Posts a movement into the statements. The source group gets the amount negated and, when
     * targetId is given, the target group gets it positive. Both entries go to index 0 so they are
     * listed first, with zero fee, tid "1", the given timestamp and an empty status list. A null
     * or unknown sourceId records nothing, and an unknown targetId leaves only the source entry.
     */
    void recordTransfer(Money amount, String sourceId, FundingSourceType sourceType, String targetId, FundingSourceType targetType, String date, String type) {
        StatementGroup targetGroup;
        TransactionInfo targetOperation;
        StatementGroup sourceGroup;
        TransactionInfo sourceOperation;
        if (sourceId == null) return;

        sourceGroup = null;
        for (StatementGroup group : statementGroups) {
            if (sourceId.equals(group.id)) {
                sourceGroup = group;
                break;
            }
        }
        if (sourceGroup == null) return;

        sourceOperation = new TransactionInfo();
        // For example, an amount of 100.00 posts −100.00 to the source and 100.00 to the target,
        // both in the amount's currency code.
        sourceOperation.setAmount(amount.getAmount().negate());
        sourceOperation.setCurrency(amount.getCurrencyCode());
        sourceOperation.setDescription("Description");
        sourceOperation.setFeeAmount(new BigDecimal(0));
        sourceOperation.setFeeCurrency(amount.getCurrencyCode());
        sourceOperation.setTid("1");
        sourceOperation.setBusinessType(ItemType.PURCHASE);
        sourceOperation.setTimestamp(date);
        sourceOperation.setType(type);
        sourceOperation.setOperationStatuses(new ArrayList<OperationDetails>());

        sourceGroup.operations.add(0, sourceOperation);

        if (targetId != null) {
            targetGroup = null;
            for (StatementGroup group : statementGroups) {
                if (targetId.equals(group.id)) {
                    targetGroup = group;
                    break;
                }
            }
            if (targetGroup == null) return;

            targetOperation = new TransactionInfo();
            targetOperation.setAmount(amount.getAmount());
            targetOperation.setCurrency(amount.getCurrencyCode());
            targetOperation.setDescription("Description");
            targetOperation.setFeeAmount(new BigDecimal(0));
            targetOperation.setFeeCurrency(amount.getCurrencyCode());
            targetOperation.setTid("1");
            targetOperation.setBusinessType(ItemType.PURCHASE);
            targetOperation.setTimestamp(date);
            targetOperation.setType(type);
            targetOperation.setOperationStatuses(new ArrayList<OperationDetails>());

            targetGroup.operations.add(0, targetOperation);
        }
    }

    /**
     * Renames the first account whose id equals id; an unknown or null id changes nothing. Every
     * stored account must have a non-null id up to the match, because equals is called on it.
     */
    public void renameAccount(String id, String name) {
        Account account = null;
        for (Account a : accounts) {
            if (a.getId().equals(id)) {
                account = a;
                break;
            }
        }
        if (account != null) {
            account.setName(name);
        }
    }

    /**
     * Finds the first account whose id equals accountId or whose number equals accountNumber. A
     * null argument is skipped in that test, so with both null nothing matches. Returns true after
     * setting YES or NO on the match, and false when no account matched.
     */
    public boolean setAccountActive(String accountId, String accountNumber, boolean active) {
        Account account = null;
        for (Account a : accounts) {
            if ((accountId != null && accountId.equals(a.getId())) || (accountNumber != null && accountNumber.equals(a.getNumber()))) {
                account = a;
                break;
            }
        }
        if (account != null) {
            account.setActive(active ? Account.ActiveState.YES : Account.ActiveState.NO);
            return true;
        } else {
            return false;
        }
    }

    /**
     * Changes, on the first product with this id, only the fields whose argument is non-null. A
     * null or unknown id does nothing.
     */
    public void updateProduct(String id, String newName, Integer newStatus, Integer newActive, Integer newSecurityFlags) {
        if (id == null) return;

        CardDetails product = null;
        for (CardDetails cd : products) {
            if (id.equals(cd.getId())) {
                product = cd;
                break;
            }
        }
        if (product == null) return;

        if (newName != null) {
            product.setName(newName);
        }
        if (newStatus != null) {
            product.setStatus(newStatus);
        }
        if (newActive != null) {
            product.setActive(newActive);
        }
        if (newSecurityFlags != null) {
            // Looks for the first detail with stereotype "card.securityFlags" and assumes it is a
            // BooleanElement; a card without one gets one. Only a value of 1 sets the flag; any
            // other value, such as 0 or 2, clears it. Every detail before the match needs a
            // stereotype, because equals is called on it.
            int securityFlags = newSecurityFlags == 1 ? 1 : 0;
            if (product.getDetails() == null) {
                product.setDetails(new ArrayList<UiElement>());
            }
            BooleanElement newFlags = null;
            int count = product.getDetails().size();
            if (count > 0) {
                for (int i = 0; i < count; ++i) {
                    UiElement el = product.getDetails().get(i);
                    if (el.getStereotype().equals("card.securityFlags")) {
                        newFlags = (BooleanElement) el;
                        break;
                    }
                }
            }
            if (newFlags == null) {
                newFlags = new BooleanElement();
                newFlags.setId("card.securityFlags");
                newFlags.setStereotype("card.securityFlags");
                product.getDetails().add(newFlags);
            }
            newFlags.setValue(securityFlags == 1);
        }
    }

    /**
     * Searches every group for productId for the limit with this uid. The inner loop never breaks,
     * so if several limits share the uid, the last one found is updated. Currency, amount and
     * operation count change only when non-null, but active is a primitive and always overwrites
     * the stored value.
     */
    public void updateLimit(String productId, String uid, String newCurrency, BigDecimal newAmount, Integer newOpCount, int newActive) {
        if (productId == null || uid == null) return;

        OperationLimit limit = null;
        for (CardLimitSet g : limitGroups) {
            if (productId.equals(g.id)) {
                for (OperationLimit l : g.limits) {
                    if (uid.equals(l.getUid())) {
                        limit = l;
                    }
                }
            }
        }
        if (limit == null) return;

        if (newCurrency != null) {
            limit.setCurrency(newCurrency);
        }
        if (newAmount != null) {
            limit.setAmount(newAmount);
        }
        if (newOpCount != null) {
            limit.setOpCount(newOpCount);
        }
        limit.setActive(newActive);
    }

    /**
     * All four arguments are required. A null argument, an unknown card id, or a type and region
     * pair missing from that card's list leaves everything unchanged. The edit lands on the object
     * inside the list that getRestrictions returns, so readers of that list see the new active
     * value.
     */
    public void updateRestriction(String id, String opTypeUid, String regionUid, Integer active) {
        if (id == null || opTypeUid == null || regionUid == null || active == null) return;

        List<CardRestrictionsResponse.Restriction> restrictions = null;
        for (RestrictionGroup g : restrictionGroups) {
            if (id.equals(g.id)) {
                restrictions = g.restrictions;
                break;
            }
        }
        if (restrictions == null) return;

        CardRestrictionsResponse.Restriction restriction = null;
        for (CardRestrictionsResponse.Restriction r : restrictions) {
            if (opTypeUid.equals(r.getOpTypeUid()) && regionUid.equals(r.getRegionUid())) {
                restriction = r;
                break;
            }
        }
        if (restriction == null) return;

        restriction.setActive(active);
    }

    /**
     * Renames the first operation whose uid equals id; name may be null. Whether the operation is
     * a template is unaffected, because templateUids is not touched.
     */
    public void renameOperation(String id, String name) {
        if (id == null) return;

        for (ParameterizedOperation op : operations) {
            if (id.equals(op.getUid())) {
                op.setName(name);
                break;
            }
        }
    }

    /**
     * Removes only the first operation whose id matches. Stopping right after remove(i) keeps the
     * loop from stepping over the element that shifts into index i.
     */
    public void removeCardlessOperation(String id) {
        if (id == null) return;
        for (int i = 0; i < cardlessOperations.size(); i++) {
            CardlessOperation cardlessOperation = cardlessOperations.get(i);
            if (id.equals(cardlessOperation.getId())) {
                cardlessOperations.remove(i);
                break;
            }
        }
    }

    /**
     * Removes the first operation with this uid but leaves the uid in templateUids. getTemplates
     * then finds nothing for it, while nextOperationUid still counts it, so the uid is not handed
     * out again.
     */
    public void removeOperation(String id) {
        if (id == null) return;

        for (int i = 0; i < operations.size(); ++i) {
            ParameterizedOperation op = operations.get(i);
            if (id.equals(op.getUid())) {
                operations.remove(i);
                break;
            }
        }
    }

    /**
     * Drops the first matching uid. The operation stays in operations but no longer appears in
     * getTemplates; if the uid was listed twice, one entry remains.
     */
    public void removeTemplateUid(String uid) {
        if (uid == null) return;

        for (int i = 0; i < templateUids.size(); ++i) {
            if (uid.equals(templateUids.get(i))) {
                templateUids.remove(i);
                break;
            }
        }
    }

    /**
     * A null or empty types list returns the live operations list itself. Otherwise a new list is
     * built, in operations order, of operations whose type equals an entry of types. An operation
     * is added once per matching entry, so naming a type twice doubles its operations. Every entry
     * of types must be non-null.
     */
    public List<ParameterizedOperation> filterOperationsByType(List<String> types) {
        if (types == null || types.isEmpty()) return operations;

        List<ParameterizedOperation> operations2 = new ArrayList<>();

        for (ParameterizedOperation op : operations) {
            for (String type : types) {
                if (type.equals(op.getType()))
                    operations2.add(op);
            }
        }

        return operations2;
    }

    /**
     * Removes the first device with this devid, which may be the entry that loadDevices created
     * for the running device. A null devid does nothing.
     */
    public void removeDevice(String devid) {
        if (devid == null) return;

        for (int i = 0; i < devices.size(); ++i) {
            if (devid.equals(devices.get(i).getDevid())) {
                devices.remove(i);
                break;
            }
        }
    }

    /**
     * Turns the pending operation into a template: it names the operation, adds its uid to
     * templateUids, then clears the pending uid, so a second call does nothing. If the pending uid
     * matches no operation, for example after removeOperation, the method returns early and the
     * pending uid stays set.
     */
    public void finishPendingTemplate(String accountId, String name, boolean active) {
        if (pendingOperationUid == null) return;

        ParameterizedOperation op = null;
        for (ParameterizedOperation paramOp : operations) {
            if (pendingOperationUid.equals(paramOp.getUid())) {
                op = paramOp;
                break;
            }
        }
        if (op == null) return;

        op.setName(name);
        templateUids.add(op.getUid());
        pendingOperationUid = null;
    }

    /**
     * Replays a stored operation with a new amount. The type string selects the cast: a "payment"
     * must be a PaymentService, a "transfer" a TransferItem and a "repayment" a RepaymentItem. Any
     * other type, a null uid or an unknown uid does nothing. Transfers and repayments go through
     * addTransfer or addRepayment, which store a new operation with a fresh uid and make it
     * pending; payments are handed to paymentService.recordPayment.
     */
    public void repeatOperation(String uid, Money amount, String timestamp) {
        if (uid == null) return;

        ParameterizedOperation pop = null;
        for (ParameterizedOperation op : operations) {
            if (uid.equals(op.getUid())) {
                pop = op;
                break;
            }
        }
        if (pop == null) return;

        if ("payment".equals(pop.getType())) {
            PaymentService p = (PaymentService) pop;
            paymentService.recordPayment(amount, p.getPid(), p.getSourceId(), p.getSourceType());
        } else if ("transfer".equals(pop.getType())) {
            TransferItem t = (TransferItem) pop;
            addTransfer(amount, t.getSourceId(), t.getSourceType(), t.getOperationSubtype(), t.getTargetId(), t.getTargetType(), timestamp, t.getFlags(), t.getFullName(), t.getMemo(), t.getParams());
        } else if ("repayment".equals(pop.getType())) {
            RepaymentItem t = (RepaymentItem) pop;
            addRepayment(amount, t.getSourceId(), t.getSourceType(), t.getTargetId(), t.getTargetType(), timestamp, t.getFlags(), t.getFullName(), t.getMemo());
        }
    }

    /**
     * Fills the fields shared by every new operation from amount, source, timestamp and type, and
     * starts it with an empty status list. Callers add the operation to the list only after this
     * returns.
     */
    void initOperation(ParameterizedOperation operation, Money amount, String sourceId, FundingSourceType sourceType, String timestamp, String type) {
        operation.setAmount(amount.getAmount());
        operation.setCurrency(amount.getCurrencyCode());
        operation.setSourceId(sourceId);
        operation.setSourceType(sourceType);
        operation.setTimestamp(timestamp);
        operation.setType(type);
        operation.setOperationStatuses(new ArrayList<OperationDetails>());
        // The uid is one above the highest numeric uid held in operations or templateUids, so it
        // never equals a uid still held, even after a removal. With the four seeded templates, the
        // first added operation gets uid "5".
        operation.setUid(nextOperationUid());
    }

    /**
     * Collects every uid from templateUids and operations and keeps the largest one that parses as
     * an int, starting from the size of operations; non-numeric uids are skipped. For example,
     * with three operations whose uids are not numbers and an empty templateUids, max stays 3 and
     * "4" is returned.
     */
    private String nextOperationUid() {
        int max = operations.size();
        List<String> uids = new ArrayList<>(templateUids);
        for (ParameterizedOperation op : operations) {
            uids.add(op.getUid());
        }
        for (String uid : uids) {
            try {
                max = Math.max(max, Integer.parseInt(uid));
            } catch (NumberFormatException ignored) {
            }
        }
        return String.valueOf(max + 1);
    }

    /**
     * Stores a repayment at the front of operations, makes it the pending operation and posts it
     * to the statements through recordTransfer. The timestamp is read from the clock in
     * yyyyMMddHHmmss form and used for both the operation and the statement entries. Params start
     * as an empty list.
     */
    public void addRepayment(Money amount, String sourceId, FundingSourceType sourceType, String targetId, FundingSourceType targetType, String date, int flags, String fullName, String memo) {
        RepaymentItem operation = new RepaymentItem();
        SimpleDateFormat f = new SimpleDateFormat("yyyyMMddHHmmss");
        String timestamp = f.format(new Date());
        initOperation(operation, amount, sourceId, sourceType, timestamp, "repayment");
        operation.setMemo(memo);
        operation.setTargetId(targetId);
        operation.setTargetType(targetType);
        operation.setFlags(flags);
        operation.setFullName(fullName);
        operation.setParams(new ArrayList<>());
        operations.add(0, operation);
        pendingOperationUid = operation.getUid();
        recordTransfer(amount, sourceId, sourceType, targetId, targetType, timestamp, "repayment");
    }

    public void setPassword(String password) {
        if (password == null) return;
        this.password = password;
    }

    /**
     * Same flow as addRepayment for a transfer. It also keeps the subtype and passes the caller's
     * params list to the operation.
     */
    public void addTransfer(Money amount, String sourceId, FundingSourceType sourceType, OperationSubtype operationSubtype, String targetId, FundingSourceType targetType, String date, int flags, String fullName, String memo, List<KeyValueItem2> params) {
        TransferItem operation = new TransferItem();
        SimpleDateFormat f = new SimpleDateFormat("yyyyMMddHHmmss");
        String timestamp = f.format(new Date());
        initOperation(operation, amount, sourceId, sourceType, timestamp, "transfer");
        operation.setOperationSubtype(operationSubtype);
        operation.setMemo(memo);
        operation.setTargetId(targetId);
        operation.setTargetType(targetType);
        operation.setFlags(flags);
        operation.setFullName(fullName);
        operation.setParams(params);
        operations.add(0, operation);
        pendingOperationUid = operation.getUid();
        recordTransfer(amount, sourceId, sourceType, targetId, targetType, timestamp, "transfer");
    }

    /**
     * A null argument becomes a new empty list, which makes getCategories return every category.
     */
    public void setSelectedCategoryIds(List<String> selectedCategoryIds) {
        if (selectedCategoryIds == null) {
            this.selectedCategoryIds = new ArrayList<>();
        } else {
            this.selectedCategoryIds = selectedCategoryIds;
        }
    }

    /**
     * Appends to the end without checking for an existing id, so a repeated id leaves two entries,
     * and removeCardlessOperation deletes only the first of them.
     */
    public void addCardlessOperation(CardlessOperation operation) {
        if (operation == null) return;
        cardlessOperations.add(operation);
    }

    /**
     * Builds a new details object for the first account with this id, copying its balance, name,
     * number, type and currency. Status is always 0, and the hold amount, credit limit, contract
     * number and link are the same fixed values for every account. Returns null when no account
     * matches.
     */
    public AccountDetails getAccountDetails(String id) {
        Account account = null;
        for (Account a : accounts) {
            if (a.getId().equals(id)) {
                account = a;
                break;
            }
        }
        if (account == null) return null;

        AccountDetails response = new AccountDetails();
        response.setBalance(account.getBalance());
        response.setStatus(0);
        response.setName(account.getName());
        response.setNumber(account.getNumber());
        response.setType(account.getType());
        response.setCurrency(account.getCurrency());
        List<UiElement> details = new ArrayList<>();
        DetailField detail = new DetailField();
        detail.setId("holdAmount");
        detail.setStereotype("account.hold");
        detail.setLabel("Hold amount");
        MoneyAmount value = new MoneyAmount();
        value.setAmount(BigDecimal.valueOf(1000));
        value.setCurrency("RUB");
        detail.setValue(value);
        details.add(detail);
        detail = new DetailField();
        detail.setId("creditLimit");
        detail.setStereotype("account.credit");
        detail.setLabel("Credit limit");
        value = new MoneyAmount();
        value.setAmount(BigDecimal.valueOf(100000));
        value.setCurrency("RUB");
        detail.setValue(value);
        details.add(detail);

        DetailText detail3 = new DetailText();
        detail3.setId("contractNumber");
        detail3.setStereotype("account.contract");
        detail3.setLabel("Contract number");
        detail3.setValue("111222333");
        details.add(detail3);

        DetailLink link = new DetailLink();
        link.setLabel("Information link");
        link.setHref("https://developer.android.com/reference/android/widget/TextView.html");
        details.add(link);

        response.setDetails(details);
        return response;
    }

    public List<Account> getAccounts() {
        return accounts;
    }

    public List<BannerAnnouncement> getMessages() {
        return messages;
    }

    /**
     * With no selection, the live categories list is returned. Otherwise a new list keeps, in
     * order, each category that has at least one rid in the selection, plus every category with no
     * rids. For example, the selection ["62", "64"] keeps the categories with cid 1 and 3.
     */
    public List<ApplicationCategory> getCategories() {
        if (selectedCategoryIds == null || selectedCategoryIds.isEmpty())
            return categories;

        List<ApplicationCategory> categories2 = new ArrayList<>();
        for (ApplicationCategory category : categories) {
            if (category.getRids() != null && !category.getRids().isEmpty()) {
                for (String rid : category.getRids()) {
                    if (selectedCategoryIds.contains(rid)) {
                        categories2.add(category);
                        break;
                    }
                }
            } else {
                // If category has no dependencies it will be considered to be dependent on every category
                categories2.add(category);
            }
        }
        return categories2;
    }

    /**
     * Returns the live providers list whatever categoryId is, so all four seeded providers come
     * back for any category.
     */
    public List<ApplicationProvider> getProviders(String categoryId) {
        List<ApplicationProvider> result = providers;
        return result;
    }

    /**
     * Builds ten new entries on every call, all sharing one BIC. Each account and name gets its
     * index, 0 to 9, appended after a space.
     */
    public List<BankAccountInfo> getBankAccounts() {
        List<BankAccountInfo> result = new ArrayList<>(10);
        BankAccountInfo item;
        for (int i = 0; i < 10; i++) {
            item = new BankAccountInfo();
            item.account = "30101810400000000225 " + i;
            item.bic = "044525225";
            item.name = "ПАО «Сбербанк России» " + i;
            result.add(item);
        }
        return result;
    }

    /**
     * Returns the stored object itself, so changes to it reach products; a null or unknown id
     * returns null.
     */
    public CardDetails getProduct(String id) {
        if (id == null) return null;

        for (CardDetails product : products) {
            if (id.equals(product.getId())) return product;
        }

        return null;
    }

    /**
     * Returns the first matching group's live list, the same one updateLimit edits; a null or
     * unknown id returns null.
     */
    public List<OperationLimit> getLimits(String productId) {
        if (productId == null) return null;

        for (CardLimitSet g : limitGroups) {
            if (productId.equals(g.id)) return g.limits;
        }

        return null;
    }

    public List<CardlessOperation> getCardlessOperations() {
        return cardlessOperations;
    }

    /**
     * Pairs a product id with its restriction list. The list starts empty, so a group whose parse
     * failed still yields a list rather than null.
     */
    private class RestrictionGroup {

        String id;
        List<CardRestrictionsResponse.Restriction> restrictions = new ArrayList<>();
    }

    /**
     * Pairs a product or account id with its statement entries. recordTransfer inserts at the
     * front, so new entries are listed first.
     */
    private class StatementGroup {

        String id;
        List<TransactionInfo> operations = new ArrayList<>();
    }
}
