/*
 * Turns a filter of allowed card and account types into a MoneyStorageEntry; the filter holds the
 * types as comma-separated strings together with two on/off switches. toMoneyStorageEntry drives
 * the work. For each enabled kind it either asks the builder for all types, or splits the string
 * and maps each part through the matching map method.
 */
package ru.garvefen.mobilebanksdk.dto.item;

import com.fasterxml.jackson.annotation.JsonIgnore;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import app.strings.StringUtils;

import ru.garvefen.mobilebanksdk.modulity.facilities.MoneyStorageEntry;

public class MoneyStorageFilter implements Serializable {

    private String availableAccounts;
    private String availableCards;

    private final String DIVIDER = ",";

    private final String CARDS_ALL = "ALL_FINANCE";
    private final String CARDS_DEBIT = "DEBIT";
    private final String CARDS_CREDIT = "CREDIT";
    private final String CARDS_OTHER = "OTHER";

    /**
     * ACCOUNT_ALL and CARDS_ALL share the text ALL_FINANCE, so that one value selects everything
     * for either kind.
     */
    private final String ACCOUNT_ALL = "ALL_FINANCE";
    private final String ACCOUNT_CHECKING = "CHECKING";
    private final String ACCOUNT_SAVING = "SAVING";
    private final String ACCOUNT_CREDIT = "CREDIT";
    private final String ACCOUNT_OTHER = "OTHER";

    /**
     * Both kinds are enabled by default. Turning one off means toMoneyStorageEntry passes no types
     * of that kind to the builder.
     */
    private boolean cardsAllowed = true;
    private boolean accountsAllowed = true;

    @JsonIgnore
    private MoneyStorageEntry.AccountType mapAccountType(String accountType) {
        // Matching is exact and case-sensitive, and anything unmatched becomes OTHER. SAVING maps
        // to DEPOSIT.
        switch (accountType) {
            case ACCOUNT_CHECKING:
                return MoneyStorageEntry.AccountType.CHECKING;
            case ACCOUNT_CREDIT:
                return MoneyStorageEntry.AccountType.CREDIT;
            case ACCOUNT_SAVING:
                return MoneyStorageEntry.AccountType.DEPOSIT;
            case ACCOUNT_ALL:
                return MoneyStorageEntry.AccountType.ALL_FINANCE;
            default:
                return MoneyStorageEntry.AccountType.OTHER;
        }
    }

    @JsonIgnore
    private MoneyStorageEntry.AccountType[] mapAccountTypes(String[] strings) {
        // Keeps the input order and length, e.g. {"CHECKING", "SAVING"} gives [CHECKING, DEPOSIT].
        List<MoneyStorageEntry.AccountType> result = new ArrayList<>(strings.length);
        for(String string : strings)
            result.add(mapAccountType(string));
        return result.toArray(new MoneyStorageEntry.AccountType[result.size()]);
    }

    @JsonIgnore
    private MoneyStorageEntry.CardType mapCardType(String cardType) {
        // Unlike the account mapping, ALL_FINANCE here maps to CardType.ALL.
        switch (cardType) {
            case CARDS_ALL:
                return MoneyStorageEntry.CardType.ALL;
            case CARDS_CREDIT:
                return MoneyStorageEntry.CardType.CREDIT;
            case CARDS_DEBIT:
                return MoneyStorageEntry.CardType.DEBIT;
            default:
                return MoneyStorageEntry.CardType.OTHER;
        }
    }

    @JsonIgnore
    private MoneyStorageEntry.CardType[] mapCardTypes(String[] strings) {
        List<MoneyStorageEntry.CardType> result = new ArrayList<>(strings.length);
        for(String string : strings)
            result.add(mapCardType(string));
        return result.toArray(new MoneyStorageEntry.CardType[result.size()]);
    }

    @JsonIgnore
    public MoneyStorageEntry toMoneyStorageEntry(final String[] accessAttributes) {
        final MoneyStorageEntry.Builder builder = new MoneyStorageEntry.Builder();
        // Access attributes are set before either type list and regardless of the two switches.
        builder.withAccessAttributes(accessAttributes);
        if (this.isCardsAllowed()) {
            // When StringUtils.isEmpty reports no card list, all card types are requested.
            if (StringUtils.isEmpty(getAvailableCards())) {
                builder.withCardTypes(MoneyStorageEntry.CardType.ALL);
            } else {
                // Parts are not trimmed, and split drops only trailing empty parts, so "DEBIT,
                // CREDIT" gives [DEBIT, OTHER] and ",DEBIT" gives [OTHER, DEBIT].
                builder.withCardTypes(mapCardTypes(getAvailableCards().split(",")));
            }
        }

        if (this.isAccountsAllowed()) {
            // An account list that StringUtils.isEmpty reports empty means every account type, via
            // ALL_FINANCE.
            if (StringUtils.isEmpty(getAvailableAccounts())) {
                builder.withAccountTypes(MoneyStorageEntry.AccountType.ALL_FINANCE);
            } else {
                builder.withAccountTypes(mapAccountTypes(getAvailableAccounts().split(",")));
            }
        }

        return builder.build();
    }

    public String getAvailableAccounts() {
        return availableAccounts;
    }

    public String getAvailableCards() {
        return availableCards;
    }

    public boolean isAccountsAllowed() {
        return accountsAllowed;
    }

    public boolean isCardsAllowed() {
        return cardsAllowed;
    }

    public void setAccountsAllowed(boolean accountsAllowed) {
        this.accountsAllowed = accountsAllowed;
    }

    public void setAvailableAccounts(String availableAccounts) {
        this.availableAccounts = availableAccounts;
    }

    public void setAvailableCards(String availableCards) {
        this.availableCards = availableCards;
    }

    public void setCardsAllowed(boolean cardsAllowed) {
        this.cardsAllowed = cardsAllowed;
    }
}
