/*
 * Maps a card from JSON and can also build a local placeholder with no data. It offers two
 * comparators for sorting card lists. status and active are separate integers: isStateActive
 * checks only status, and CardSortComparator only active.
 */
package ru.garvefen.mobilebanksdk.dto.item;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Comparator;
import java.util.List;

import ru.garvefen.mobilebanksdk.dto.AccessAttributed;

/**
 * A card of the user. Status 0 is the active state; active is the activation flag (1 or 0).
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Card implements Serializable, AccessAttributed, OperationItem {

    /**
     * CategoryComparator orders by declaration order, so reordering these constants changes how
     * card lists are sorted.
     */
    public enum CardCategory {REGULAR, VIRTUAL, EXTERNAL}

    public enum CardKind {DEBIT, CREDIT, UNKNOWN}

    /**
     * Active cards first, so cards of one activation state stay together.
     */
    public static class CardSortComparator implements Comparator<Card> {
        @Override
        public int compare(Card c1, Card c2) {
            // With active 1 for c1 and 0 for c2 the result is -1, so c1 comes first; with flags of
            // 0 and 1 the difference stays between -1 and 1. A stable sort such as
            // Collections.sort keeps the incoming order within each group.
            return c2.getActive() - c1.getActive();
        }
    }

    /**
     * By category, then by kind, so cards with one category label stay together.
     */
    public static class CategoryComparator implements Comparator<Card> {
        @Override
        public int compare(Card c1, Card c2) {
            // For VIRTUAL (1) against REGULAR (0) the result is 1, so REGULAR comes first; within
            // one category, DEBIT comes before CREDIT and CREDIT before UNKNOWN.
            int result = ordinal(c1.getCategory()) - ordinal(c2.getCategory());
            return result != 0 ? result : ordinal(c1.getType()) - ordinal(c2.getType());
        }

        private static int ordinal(Enum<?> value) {
            // A null category or kind ranks -1, ahead of every constant, and with ordinals 0 to 2
            // the differences stay between -3 and 3.
            return value == null ? -1 : value.ordinal();
        }
    }

    private String id;
    private String number;
    private String name;
    private String embossedName;
    private String expDate;
    private String currency;
    private String brand;
    private BigDecimal balance;
    /**
     * Both fields are ints that default to 0; the Integer setters unbox, so passing null throws
     * NullPointerException.
     */
    private int active;
    private int status;
    private CardCategory category;
    private CardKind type;
    private List<String> linkedAccounts;
    private List<String> accessAttributes;
    /**
     * Only createEmptyCard sets this flag, and the JsonIgnore on isEmpty keeps it out of JSON.
     */
    private boolean empty;

    /**
     * Placeholder shown when the user has no cards.
     */
    public static Card createEmptyCard() {
        // Every other field keeps its default, so the placeholder has status 0 and reports
        // isStateActive true, with active 0.
        Card card = new Card();
        card.empty = true;
        return card;
    }

    @JsonIgnore
    public boolean isEmpty() {
        return empty;
    }

    @JsonIgnore
    public boolean isStateActive() {
        // The check does not look at active, so a card with active 1 and a nonzero status is not
        // in the active state.
        return status == 0;
    }

    public String getId() {
        return id;
    }

    public String getNumber() {
        return number;
    }

    public String getName() {
        return name;
    }

    public String getEmbossedName() {
        return embossedName;
    }

    public String getExpDate() {
        return expDate;
    }

    public String getCurrency() {
        return currency;
    }

    public String getBrand() {
        return brand;
    }

    public BigDecimal getBalance() {
        return balance;
    }

    public int getActive() {
        return active;
    }

    public int getStatus() {
        return status;
    }

    public CardCategory getCategory() {
        return category;
    }

    public CardKind getType() {
        return type;
    }

    public List<String> getLinkedAccounts() {
        return linkedAccounts;
    }

    @Override
    public List<String> getAccessAttributes() {
        return accessAttributes;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setEmbossedName(String embossedName) {
        this.embossedName = embossedName;
    }

    public void setExpDate(String expDate) {
        this.expDate = expDate;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public void setBalance(BigDecimal balance) {
        this.balance = balance;
    }

    public void setActive(Integer active) {
        this.active = active;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public void setCategory(CardCategory category) {
        this.category = category;
    }

    public void setType(CardKind type) {
        this.type = type;
    }

    public void setLinkedAccounts(List<String> linkedAccounts) {
        this.linkedAccounts = linkedAccounts;
    }

    public void setAccessAttributes(List<String> accessAttributes) {
        this.accessAttributes = accessAttributes;
    }
}
