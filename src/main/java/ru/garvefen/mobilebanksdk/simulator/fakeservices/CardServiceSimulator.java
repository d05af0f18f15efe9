/*
 * Serves the card screens of a simulated bank back end from the in-memory store returned by
 * FakeWebService.getInstance(), so the client SDK can run without a real server. Read methods
 * fetch products, history, limits or restrictions from that store, wrap them in a response DTO and
 * finish with ResponseUtils.fillResponse. Change methods push the request's values into the store
 * and echo part of them back. A three-call operation flow shares the step field: requestOperation
 * records the operation type, confirmOperation reads it to choose its canned answer, and
 * verifyCode stores it for a transaction when the code matches. seedCards must run before
 * seedCardLimits, because the limit seeding walks the products list that seedCards fills.
 */
package ru.garvefen.mobilebanksdk.simulator.fakeservices;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import uielements.DetailField;
import details.MoneyAmount;
import uielements.BooleanElement;
import limits.CardLimitSet;
import responses.ResponseUtils;
import ru.garvefen.mobilebanksdk.dto.item.Card;
import ru.garvefen.mobilebanksdk.dto.item.Card.CardCategory;
import ru.garvefen.mobilebanksdk.dto.item.Card.CardKind;
import ru.garvefen.mobilebanksdk.dto.item.CardDetails;
import ru.garvefen.mobilebanksdk.dto.item.ConfirmationRequest;
import ru.garvefen.mobilebanksdk.dto.item.OperationLimit;
import ru.garvefen.mobilebanksdk.dto.item.UiElement;
import ru.garvefen.mobilebanksdk.dto.request.CardLimitsChangeRequest;
import ru.garvefen.mobilebanksdk.dto.request.CardRestrictionChangeRequest;
import ru.garvefen.mobilebanksdk.dto.response.CardDetailResponse;
import ru.garvefen.mobilebanksdk.dto.response.CardLimitsChangeResponse;
import ru.garvefen.mobilebanksdk.dto.response.CardLimitsResponse;
import ru.garvefen.mobilebanksdk.dto.response.CardRestrictionChangeResponse;
import ru.garvefen.mobilebanksdk.dto.response.CardRestrictionsResponse;
import ru.garvefen.mobilebanksdk.dto.response.CardsNonFinancialResponse;
import ru.garvefen.mobilebanksdk.dto.response.CardsResponse;
import ru.garvefen.mobilebanksdk.dto.response.HistoryResponse;
import ru.garvefen.mobilebanksdk.dto.response.MainResponse;
import ru.garvefen.mobilebanksdk.dto.response.OperationConfirmResponse;
import ru.garvefen.mobilebanksdk.dto.response.OperationRequestResponse;

public class CardServiceSimulator {

    /**
     * Returns a plain MainResponse and never calls fillResponse. The arguments reach updateProduct
     * in a different order than they arrive: cardId, cardName, then imageId, switchId and
     * positionId.
     */
    public MainResponse updateCardSettings(String cardId, String cardName, Integer switchId, Integer positionId, Integer imageId) {
        FakeWebService.getInstance().updateProduct(cardId, cardName, imageId, switchId, positionId);

        return ResponseUtils.createMainResponse();
    }

    /**
     * Every value comes from request.getLimit(), so the request must carry a limit object. The
     * card scid and the limit's uid, currency, amount, opCount and active flag go to the store as
     * they are, nulls included.
     */
    public CardLimitsChangeResponse changeCardLimits(CardLimitsChangeRequest request) {
        FakeWebService.getInstance().updateLimit(request.getCardScid(), request.getLimit().getUid(),
                request.getLimit().getCurrency(), request.getLimit().getAmount(), request.getLimit().getOpCount(), request.getLimit().getActive());

        CardLimitsChangeResponse response = new CardLimitsChangeResponse();
        // Only values the client actually sent are echoed. For example, amount 5000 with opCount
        // null gives a response with amount 5000 and opCount left as a new
        // CardLimitsChangeResponse holds it.
        if (request.getLimit().getAmount() != null) {
            response.setAmount(request.getLimit().getAmount());
        }
        if (request.getLimit().getOpCount() != null) {
            response.setOpCount(request.getLimit().getOpCount());
        }

        // fillResponse runs last in each method, after the payload has been set.
        ResponseUtils.fillResponse(response);
        return response;
    }

    /**
     * Forwards the card scid, operation type uid, region uid and active flag to the store, then
     * returns the same active flag so the client can show the new switch state.
     */
    public CardRestrictionChangeResponse changeCardRestrictions(CardRestrictionChangeRequest request) {
        FakeWebService.getInstance().updateRestriction(request.getCardScid(), request.getOpTypeUid(), request.getRegionUid(), request.getActive());

        CardRestrictionChangeResponse response = new CardRestrictionChangeResponse();
        response.setActive(request.getActive());

        ResponseUtils.fillResponse(response);
        return response;
    }

    /**
     * Holds the operation type from the latest requestOperation call; it starts at 0 and is shared
     * by every caller of this instance. confirmOperation and verifyCode read it, so they see
     * whatever type was requested last.
     */
    private int step = 0;
    /**
     * Only when the last requested type was 20 does this parse a canned success JSON that carries
     * operationId "2". Any other step, or a parse that yields null, gives an empty
     * OperationConfirmResponse. Unlike the read methods, no fillResponse call is made here.
     */
    public OperationConfirmResponse confirmOperation() {
        OperationConfirmResponse response = null;
        if (step == 20) {
            response = (OperationConfirmResponse) FakeWebService.readJson("{\"result\":0,\"details\":[{\"id\":\"operationId\",\"stereotype\":\"operationId\",\"value\":\"2\",\"class\":\"output\",\"label\":\"ID Операции\",\"type\":\"string\"}],\"operationId\":\"2\"}", OperationConfirmResponse.class);
        }
        if (response == null) {
            response = new OperationConfirmResponse();
        }
        // The confirmation request is replaced on both paths, so the client is asked for an OTP
        // even if the parsed JSON held something else.
        response.confirmReq = new ConfirmationRequest();
        response.confirmReq.setType(ConfirmationRequest.ConfirmationStrategy.OTP);

        return response;
    }

    public MainResponse verifyCode(String code, String transactionId) {
        MainResponse response = new MainResponse();
        // Any code other than "012345", including null, sets result 109. A match leaves the result
        // as a new MainResponse sets it, and saves the step under transactionId.
        if (!"012345".equals(code)) {
            response.setResult(109);
        } else {
            // The three nulls leave the name, switch and position settings to the session service,
            // and the last argument is the current step. For example, requestOperation(20)
            // followed by verifyCode("012345", "t1") stores 20 under "t1".
            FakeWebService.getInstance().sessionService.updateCardSettings(transactionId, null, null, null, step);
        }
        return response;
    }

    /**
     * Sets step before building anything, so a later confirmOperation or verifyCode matches this
     * request. Both JSON forms contain the status input and the two hidden inputs, ext_action and
     * mb_model; only type 20 adds the duration input in front of them.
     */
    public OperationRequestResponse requestOperation(int type) {
        OperationRequestResponse response = null;
        step = type;
        // Operation type 20 additionally asks for the status duration
        if (type == 20) {
            response = (OperationRequestResponse) FakeWebService.readJson("{  \"inputs\": [{ \"id\": \"ext_duration\", \"stereotype\": \"duration\", \"description\": \"Пожалуйста, введите величину продолжительности статуса\", \"class\": \"input\", \"label\": \"Продолжительность статуса\", \"required\": false, \"type\": \"string\", \"private\": false  },  { \"id\": \"ext_status\", \"stereotype\": \"status\", \"description\": \"Пожалуйста, введите статус\", \"class\": \"input\", \"label\": \"Статус\", \"required\": false, \"type\": \"string\", \"private\": false  },  { \"id\": \"ext_action\", \"value\": \"OPTION_STATUS\", \"class\": \"input\", \"type\": \"hidden\"  },  { \"id\": \"mb_model\", \"value\": \"pdV9AqknSP6xSQjEmMLOlP4IiG1OavavpKerNNJad8A=-1498137933313-ext_duration%21&ext_status%21&ext_action=OPTION_STATUS\", \"class\": \"input\", \"type\": \"hidden\"  }] }", OperationRequestResponse.class);
        } else {
            response = (OperationRequestResponse) FakeWebService.readJson("{  \"inputs\": [{ \"id\": \"ext_status\", \"stereotype\": \"status\", \"description\": \"Пожалуйста, введите статус\", \"class\": \"input\", \"label\": \"Статус\", \"required\": false, \"type\": \"string\", \"private\": false  },  { \"id\": \"ext_action\", \"value\": \"OPTION_STATUS\", \"class\": \"input\", \"type\": \"hidden\"  },  { \"id\": \"mb_model\", \"value\": \"pdV9AqknSP6xSQjEmMLOlP4IiG1OavavpKerNNJad8A=-1498137933313-ext_duration%21&ext_status%21&ext_action=OPTION_STATUS\", \"class\": \"input\", \"type\": \"hidden\"  }] }", OperationRequestResponse.class);
        }
        // Guards against readJson yielding null, so the strategies below always have a response
        // object to land on.
        if (response == null) {
            response = new OperationRequestResponse();
        }
        // Overwrites any strategies from the parsed JSON with a fixed-size list offering OTP,
        // PASSWORD and SCRATCH_CODE, in that order.
        response.confirmationStrategies = Arrays.asList(ConfirmationRequest.ConfirmationStrategy.OTP, ConfirmationRequest.ConfirmationStrategy.PASSWORD, ConfirmationRequest.ConfirmationStrategy.SCRATCH_CODE);
        return response;
    }


    /**
     * Looks up the product by id in the store and wraps it unchanged. What an unknown id yields
     * depends on getProduct.
     */
    public CardDetailResponse getCardDetails(String cardId){
        CardDetailResponse response = new CardDetailResponse();
        response.setCard(FakeWebService.getInstance().getProduct(cardId));

        ResponseUtils.fillResponse(response);

        return response;
    }

    /**
     * Passes count, the date range and lastTranId to the store unchanged, so any paging or
     * filtering happens in getStatementOperations and not here.
     */
    public HistoryResponse getHistory(String cardId, int count, String opFromDate, String opToDate, String lastTranId) {
        HistoryResponse response = new HistoryResponse();
        response.setHistory(FakeWebService.getInstance().getStatementOperations(cardId, count, opFromDate, opToDate, lastTranId));

        ResponseUtils.fillResponse(response);
        return response;
    }

    /**
     * Returns the limit set the store holds for this card id. Those sets are created by
     * seedCardLimits, one per product present when it ran.
     */
    public CardLimitsResponse getCardLimits(String cardId){
        CardLimitsResponse response = new CardLimitsResponse();
        response.setLimits(FakeWebService.getInstance().getLimits(cardId));

        ResponseUtils.fillResponse(response);
        return response;
    }

    /**
     * Combines the global lists of operation types and regions, which do not depend on cardId,
     * with the restrictions stored for this one card. The client needs all three to draw the
     * restriction grid.
     */
    public CardRestrictionsResponse getCardRestrictions(String cardId){
        CardRestrictionsResponse response = new CardRestrictionsResponse();
        response.setOpTypes(FakeWebService.getInstance().getOpTypes());
        response.setRegions(FakeWebService.getInstance().getRegions());
        response.setRestrictions(FakeWebService.getInstance().getRestrictions(cardId));


        ResponseUtils.fillResponse(response);
        return response;
    }

    /**
     * Lists every product from getProducts, the same list that seedCards fills.
     */
    public CardsResponse getCards() {
        CardsResponse response = new CardsResponse();
        response.setCards(FakeWebService.getInstance().getProducts());


        ResponseUtils.fillResponse(response);
        return response;
    }

    /**
     * Uses the store's getCards, not getProducts, and sets the public cards field directly because
     * this DTO is filled through its field.
     */
    public CardsNonFinancialResponse getNonFinancialCards(){
        CardsNonFinancialResponse response = new CardsNonFinancialResponse();
        response.cards = FakeWebService.getInstance().getCards();

        ResponseUtils.fillResponse(response);
        return response;
    }

    /**
     * Appends fifteen CardDetails to the store's products list: ten REGULAR, two VIRTUAL and three
     * EXTERNAL. Nothing is cleared first, so a second call adds the same ids again. Each card sits
     * in its own block, so the local name cardDetail can be reused.
     */
    void seedCards() {
        {
            // The only card seeded with a details list and with three linked accounts. Its two UI
            // elements are a true security-flags boolean and a hold amount of 1000 RUB.
            CardDetails cardDetail = new CardDetails();


            cardDetail.setBalance(new BigDecimal(206206400));
            cardDetail.setBrand("VISA_CLASSIC");
            cardDetail.setCurrency("RUB");

            cardDetail.setEmbossedName("CARD HOLDER1");
            cardDetail.setExpDate("201809");
            cardDetail.setNumber("455555******0064");
            cardDetail.setId("64");
            cardDetail.setCategory(CardCategory.REGULAR);

            cardDetail.setActive(1);
            cardDetail.setStatus(0);
            cardDetail.setType(CardKind.CREDIT);
            cardDetail.setCategory(CardCategory.REGULAR);
            cardDetail.setLinkedAccounts(Arrays.asList(new String[]{"9", "10", "11"}));

            // UiElement is the list type, so BooleanElement and DetailField entries can sit in the
            // same list.
            List<UiElement> detailArray = new ArrayList<UiElement>();
            BooleanElement securityFlagsDetail = new BooleanElement();
            securityFlagsDetail.setValue(true);
            securityFlagsDetail.setId("card.securityFlags");
            securityFlagsDetail.setStereotype("card.securityFlags");
            detailArray.add(securityFlagsDetail);

            DetailField holdAmountDetail = new DetailField();
            holdAmountDetail.setId("holdAmount");
            holdAmountDetail.setStereotype("card.hold");
            holdAmountDetail.setLabel("Hold amount");
            MoneyAmount moneyAmount = new MoneyAmount();
            moneyAmount.setAmount(BigDecimal.valueOf(1000));
            moneyAmount.setCurrency("RUB");
            holdAmountDetail.setValue(moneyAmount);
            detailArray.add(holdAmountDetail);

            cardDetail.setDetails(detailArray);

            FakeWebService.getInstance().products.add(cardDetail);

        }
        {
            // Unlike the other cards, this id is not built from the number's last digits. Any
            // lookup by id has to use this exact string, space included.
            CardDetails cardDetail = new CardDetails();


            // Cards 65, 66 and 67 get balances built from double literals, so their values grow by
            // orders of magnitude; the other seeded balances come from whole numbers.
            cardDetail.setBalance(new BigDecimal(2.06206222336E11));
            cardDetail.setBrand("MASTERCARD_GOLD");
            cardDetail.setCurrency("RUB");
            cardDetail.setExpDate("201809");
            cardDetail.setNumber("555555******0065");
            cardDetail.setId("5QHcBkbmHC8b FMGdf0J1rzCAzRRh/xLxg3Foue/G80=");
            cardDetail.setActive(0);
            cardDetail.setStatus(0);
            cardDetail.setType(CardKind.CREDIT);
            cardDetail.setCategory(CardCategory.REGULAR);
            cardDetail.setLinkedAccounts(Collections.singletonList("832946289364289364"));
            FakeWebService.getInstance().products.add(cardDetail);
        }
        {
            // A EUR debit card with no embossed name and no linked accounts, both left at their
            // CardDetails defaults.
            CardDetails cardDetail = new CardDetails();
        cardDetail.setBalance(new BigDecimal(2.06206211719168E14));
        cardDetail.setBrand("MASTERCARD_GPN");
        cardDetail.setCurrency("EUR");
        cardDetail.setExpDate("201809");
        cardDetail.setNumber("555555******0066");
        cardDetail.setId("66");
        cardDetail.setActive(0);
        cardDetail.setStatus(0);
        cardDetail.setType(CardKind.DEBIT);
        cardDetail.setCategory(CardCategory.REGULAR);
        FakeWebService.getInstance().products.add(cardDetail);
        }
        {
            CardDetails cardDetail = new CardDetails();
        cardDetail.setBalance(new BigDecimal(2.0620621058529663E20));
        cardDetail.setBrand("VISA_TM");
        cardDetail.setCurrency("USD");
        cardDetail.setEmbossedName("CARD HOLDER2");
        cardDetail.setExpDate("201809");
        cardDetail.setNumber("455555******0067");
        cardDetail.setId("67");
        cardDetail.setActive(0);
        cardDetail.setStatus(0);
        cardDetail.setType(CardKind.DEBIT);
        cardDetail.setCategory(CardCategory.REGULAR);
            FakeWebService.getInstance().products.add(cardDetail);
        }
        {
            // Active debit card with a small USD balance of 800.
            CardDetails cardDetail = new CardDetails();
        cardDetail.setBalance(new BigDecimal(800));
        cardDetail.setBrand("MASTERCARD_STANDARD");
        cardDetail.setCurrency("USD");
        cardDetail.setExpDate("201809");
        cardDetail.setNumber("555555******0068");
        cardDetail.setId("68");
        cardDetail.setActive(1);
        cardDetail.setStatus(0);
        cardDetail.setType(CardKind.DEBIT);
        cardDetail.setCategory(CardCategory.REGULAR);
            FakeWebService.getInstance().products.add(cardDetail);
        }
        {
            CardDetails cardDetail = new CardDetails();
        // Cards 69 and 169 are seeded with a zero balance and differ in active flag and embossed
        // name.
        cardDetail.setBalance(new BigDecimal(0));
        cardDetail.setBrand("UNIONPAY_GLAD");
        cardDetail.setCurrency("USD");
        cardDetail.setEmbossedName("CARD HOLDER3");
        cardDetail.setExpDate("201809");
        cardDetail.setNumber("355555******0069");
        cardDetail.setId("69");
        cardDetail.setActive(1);
        cardDetail.setStatus(0);
        cardDetail.setType(CardKind.CREDIT);
        cardDetail.setCategory(CardCategory.REGULAR);
            FakeWebService.getInstance().products.add(cardDetail);
        }
        {
            CardDetails cardDetail = new CardDetails();
        cardDetail.setBalance(new BigDecimal(0));
        cardDetail.setBrand("UNIONPAY_GLAD");
        cardDetail.setCurrency("USD");
        cardDetail.setExpDate("201809");
        cardDetail.setNumber("355555******0169");
        cardDetail.setId("169");
        cardDetail.setActive(0);
        cardDetail.setStatus(0);
        cardDetail.setType(CardKind.CREDIT);
        cardDetail.setCategory(CardCategory.REGULAR);
            FakeWebService.getInstance().products.add(cardDetail);
        }
        {
            // Cards 70 and 171 carry status 99, and cards 71 and 72 carry status 12. These are the
            // only non-zero statuses seeded; every other card uses 0 or leaves status unset.
            CardDetails cardDetail = new CardDetails();
        cardDetail.setBalance(new BigDecimal(2));
        cardDetail.setBrand("MASTERCARD_GOLD");
        cardDetail.setCurrency("USD");
        cardDetail.setExpDate("201809");
        cardDetail.setNumber("555555******0070");
        cardDetail.setId("70");
        cardDetail.setActive(1);
        cardDetail.setStatus(99);
        cardDetail.setType(CardKind.DEBIT);
        cardDetail.setCategory(CardCategory.REGULAR);
            FakeWebService.getInstance().products.add(cardDetail);
        }
        {
            // Cards 71 and 72 are seeded with identical values except their number and id.
            CardDetails cardDetail = new CardDetails();
        cardDetail.setBalance(new BigDecimal(123456));
        cardDetail.setBrand("MASTERCARD_GOLD");
        cardDetail.setCurrency("USD");
        cardDetail.setExpDate("201809");
        cardDetail.setNumber("555555******0071");
        cardDetail.setId("71");
        cardDetail.setActive(1);
        cardDetail.setStatus(12);
        cardDetail.setType(CardKind.DEBIT);
        cardDetail.setCategory(CardCategory.REGULAR);
            FakeWebService.getInstance().products.add(cardDetail);
        }{
            CardDetails cardDetail = new CardDetails();
        cardDetail.setBalance(new BigDecimal(123456));
        cardDetail.setBrand("MASTERCARD_GOLD");
        cardDetail.setCurrency("USD");
        cardDetail.setExpDate("201809");
        cardDetail.setNumber("555555******0072");
        cardDetail.setId("72");
        cardDetail.setActive(1);
        cardDetail.setStatus(12);
        cardDetail.setType(CardKind.DEBIT);
        cardDetail.setCategory(CardCategory.REGULAR);
            FakeWebService.getInstance().products.add(cardDetail);
        }
        {
            // The first of two VIRTUAL cards; 171, the next one, also has status 99.
            CardDetails cardDetail = new CardDetails();
        cardDetail.setBalance(new BigDecimal(2800));
        cardDetail.setBrand("MASTERCARD_GOLD");
        cardDetail.setCurrency("EUR");
        cardDetail.setExpDate("201809");
        cardDetail.setNumber("555555******0170");
        cardDetail.setId("170");
        cardDetail.setActive(1);
        cardDetail.setStatus(0);
        cardDetail.setType(CardKind.DEBIT);
        cardDetail.setCategory(CardCategory.VIRTUAL);
            FakeWebService.getInstance().products.add(cardDetail);
        }{
            CardDetails cardDetail = new CardDetails();
        cardDetail.setBalance(new BigDecimal(202800));
        cardDetail.setBrand("VISA_CLASSIC");
        cardDetail.setCurrency("USD");
        cardDetail.setExpDate("201809");
        cardDetail.setNumber("555555******0171");
        cardDetail.setId("171");
        cardDetail.setActive(1);
        cardDetail.setStatus(99);
        cardDetail.setType(CardKind.DEBIT);
        cardDetail.setCategory(CardCategory.VIRTUAL);
            FakeWebService.getInstance().products.add(cardDetail);
        }
        {
            // EXTERNAL card that sets only number, id, active and category. Balance, brand,
            // currency, expiry, status and type keep their CardDetails defaults.
            CardDetails cardDetail = new CardDetails();
        cardDetail.setNumber("555555******0172");
        cardDetail.setId("172");
        cardDetail.setActive(1);
        cardDetail.setCategory(CardCategory.EXTERNAL);
            FakeWebService.getInstance().products.add(cardDetail);
        }
        {
            // EXTERNAL card with brand, currency and expiry but no balance or type. Its id, 173,
            // does not match the number's last digits.
            CardDetails cardDetail = new CardDetails();
        cardDetail.setBrand("MASTERCARD_GOLD");
        cardDetail.setCurrency("USD");
        cardDetail.setExpDate("201809");
        cardDetail.setNumber("555555******4526");
        cardDetail.setId("173");
        cardDetail.setCategory(CardCategory.EXTERNAL);
        cardDetail.setStatus(0);
        cardDetail.setActive(1);
            FakeWebService.getInstance().products.add(cardDetail);
        }
        {
            // EXTERNAL card with no brand, currency, balance or type.
            CardDetails cardDetail = new CardDetails();
        cardDetail.setExpDate("201809");
        cardDetail.setNumber("444444******9871");
        cardDetail.setId("175");
        cardDetail.setCategory(CardCategory.EXTERNAL);
        cardDetail.setStatus(0);
        cardDetail.setActive(1);
            FakeWebService.getInstance().products.add(cardDetail);
        }
    }

    /**
     * Builds one CardLimitSet per product and keys it by the card's id. It iterates the current
     * products list, so it must follow seedCards, and cards added later get no set. Every set
     * receives the same ten OperationLimit objects, built fresh for each card, so changing one
     * card's limit leaves the others untouched.
     */
    void seedCardLimits() {
        for (Card card : FakeWebService.getInstance().products) {
            CardLimitSet limitSet = new CardLimitSet();
            limitSet.id = card.getId();
            limitSet.limits = new ArrayList<OperationLimit>();

            // The amount limits pass a BigDecimal as the third constructor argument and 0 as the
            // fourth; the count limits pass null and 999999999. Several uids repeat within a set:
            // INTERNAL:1 three times, and count_day_limit, money_month_limit and money_day_limit
            // twice each.
            OperationLimit limit = new OperationLimit(1, 0, new BigDecimal(60000), 0);
            limit.setCurrency("RUB");
            limit.setDescription(null);
            limit.setName("The daily limit of the amount of transfers between cards (permanent)");
            limit.setUid("INTERNAL:1");
            limit.setUsedAmount(new BigDecimal(0));
            // This INTERNAL:1 entry is the only one flagged permanent, and it stays changeable.
            // The two later INTERNAL:1 entries have changeable set to 0 and no permanent flag.
            limit.setChangeable(1);
            limit.setPermanent(1);
            limitSet.limits.add(limit);

            limit = new OperationLimit(1, 0, new BigDecimal(60000), 0);
            limit.setCurrency("RUB");
            limit.setDescription(null);
            limit.setName("The daily limit of the amount of transfers between cards");
            limit.setUid("INTERNAL:1");
            limit.setUsedAmount(new BigDecimal(0));
            limit.setChangeable(0);
            limitSet.limits.add(limit);

            // A count limit, so currency and used amount stay null. The cap of 999999999 is
            // carried by the fourth constructor argument.
            limit = new OperationLimit(0, 1, null, 999999999);
            limit.setCurrency(null);
            limit.setDescription("Daily limit the number of transactions on card");
            limit.setName("Daily limit");
            limit.setUid("EXTERNAL:count_day_limit");
            limit.setUsedAmount(null);
            limit.setChangeable(1);
            limitSet.limits.add(limit);

            // The long literal gives an exact BigDecimal for the large monthly cap.
            limit = new OperationLimit(1, 0, new BigDecimal(999999999999L), 0);
            limit.setCurrency("USD");
            limit.setDescription("Monthly card limit transactions");
            limit.setName("Monthly limit");
            limit.setUid("EXTERNAL:money_month_limit");
            limit.setUsedAmount(new BigDecimal(0));
            limit.setChangeable(1);
            limitSet.limits.add(limit);

            // Differs from the other RUB limits in that its second constructor argument is 1
            // rather than 0.
            limit = new OperationLimit(1, 1, new BigDecimal(60000), 0);
            limit.setCurrency("RUB");
            limit.setDescription("Daily card limit transactions");
            limit.setName("Daily limit");
            limit.setUid("EXTERNAL:money_day_limit");
            limit.setUsedAmount(new BigDecimal(0));
            limit.setChangeable(1);
            limitSet.limits.add(limit);

            limit = new OperationLimit(1, 0, new BigDecimal(60000), 0);
            limit.setCurrency("RUB");
            limit.setDescription(null);
            limit.setName("The daily limit of the amount of transfers between cards");
            limit.setUid("INTERNAL:1");
            limit.setUsedAmount(new BigDecimal(0));
            limit.setChangeable(0);
            limitSet.limits.add(limit);

            limit = new OperationLimit(0, 1, null, 999999999);
            limit.setCurrency(null);
            limit.setDescription("Daily limit the number of transactions on card");
            limit.setName("Daily limit");
            limit.setUid("EXTERNAL:count_day_limit");
            limit.setUsedAmount(null);
            limit.setChangeable(1);
            limitSet.limits.add(limit);

            limit = new OperationLimit(1, 0, new BigDecimal(999999999999L), 0);
            limit.setCurrency("USD");
            limit.setDescription("Monthly card limit transactions");
            limit.setName("Monthly limit");
            limit.setUid("EXTERNAL:money_month_limit");
            limit.setUsedAmount(new BigDecimal(0));
            limit.setChangeable(1);
            limitSet.limits.add(limit);

            limit = new OperationLimit(1, 1, new BigDecimal(60000), 0);
            limit.setCurrency("RUB");
            limit.setDescription("Daily card limit transactions");
            limit.setName("Daily limit");
            limit.setUid("EXTERNAL:money_day_limit");
            limit.setUsedAmount(new BigDecimal(0));
            limit.setChangeable(1);
            limitSet.limits.add(limit);

            // The only entry marked per-transaction. No used amount is set, so that field keeps
            // its OperationLimit default.
            limit = new OperationLimit(1, 0, new BigDecimal(200000), 0);
            limit.setCurrency("USD");
            limit.setDescription("Limit for one transaction");
            limit.setName("Transaction limit");
            limit.setUid("EXTERNAL:one_transaction_limit");
            limit.setChangeable(1);
            limit.setPerTransaction(1);
            limitSet.limits.add(limit);

            // Appends without replacing, so running this twice leaves two sets with the same card
            // id in limitGroups.
            FakeWebService.getInstance().limitGroups.add(limitSet);
        }
    }
}
