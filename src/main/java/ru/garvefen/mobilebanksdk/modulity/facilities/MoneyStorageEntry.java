/*
 * Filter that decides whether a given Account or Card is acceptable. Builder fills one instance
 * through the package-level static setters, and each type-list method also switches on the
 * matching allowed flag. Both isAllowed overloads first require a relevant allowed flag, then
 * apply each configured filter in turn and finally return a flag. A null list imposes no limit,
 * and loyalty accounts are handed to isAllowedLoyalty. Provider lets other code supply an entry
 * through get().
 */
package ru.garvefen.mobilebanksdk.modulity.facilities;

import java.io.Serializable;
import java.util.Arrays;
import java.util.List;

import ru.garvefen.mobilebanksdk.dto.item.Account;
import ru.garvefen.mobilebanksdk.dto.item.Card;
import ru.garvefen.mobilebanksdk.helpers.AccessHelper;
import ru.garvefen.mobilebanksdk.helpers.Currency;

public class MoneyStorageEntry implements Serializable {

    //starting filter
    private List<AccountType> accountTypes;
    /**
     * The four allowed flags default to false, so an entry with no builder calls rejects every
     * account and card. Each list field is null until set, and a null list skips its filter;
     * cardCategories is the one exception.
     */
    private boolean isAccountsAllowed = false;
    private List<CardType> cardTypes;
    private List<LoyaltyAccountType> loyaltyAccountTypes;
    private boolean isLinkedAccountsAllowed = false;
    private boolean isLoyaltyAccountsAllowed = false;
    private boolean isCardsAllowed = false;
    private List<String> accessAttributes;
    /**
     * When null, cards in the EXTERNAL category are still rejected; when set, only listed
     * categories pass.
     */
    private List<Card.CardCategory> cardCategories;
    /**
     * Compared with card.getActive(), while cardStatuses is compared with card.getStatus().
     */
    private List<Integer> activatedStatuses;
    private List<Integer> cardStatuses;
    /**
     * Applied to non-loyalty accounts and to cards; loyalty accounts skip it because isAllowed
     * hands them to isAllowedLoyalty before the currency check.
     */
    private List<Currency> currencies;

    /**
     * Returns isLoyaltyAccountsAllowed once the kind and type checks pass. The type list is
     * consulted only when it is set and lacks ALL; the parsed currency then decides the required
     * type: MM needs MILES, MP needs POINTS, UNKNOWN needs OTHER, and any other currency skips the
     * check. Example: a list of [POINTS] and an account in MM gives false.
     */
    private boolean isAllowedLoyalty(Account account) {
        if (account.getType() != Account.AccountKind.LOYALTY) {
            return false;
        }
        if (loyaltyAccountTypes != null && !loyaltyAccountTypes.contains(LoyaltyAccountType.ALL)) {
            Currency currency = Currency.parse(account.getCurrency());
            switch (currency) {
                case MM: {
                    if (!loyaltyAccountTypes.contains(LoyaltyAccountType.MILES)) {
                        return false;
                    }
                    break;
                }
                case MP: {
                    if (!loyaltyAccountTypes.contains(LoyaltyAccountType.POINTS)) {
                        return false;
                    }
                    break;
                }
                case UNKNOWN: {
                    if (!loyaltyAccountTypes.contains(LoyaltyAccountType.OTHER)) {
                        return false;
                    }
                }
            }
        }
        return isLoyaltyAccountsAllowed;
    }

    /**
     * The first failing check returns false: null account, no account-related flag set, a matching
     * access attribute, then the loyalty or non-loyalty branch. The non-loyalty branch ends with
     * isAccountsAllowed || isLinkedAccountsAllowed, so an entry with only loyalty allowed gets
     * past the opening check yet rejects a checking account.
     */
    public boolean isAllowed(Account account) {
        if (account == null) {
            return false;
        }
        if (!isAccountsAllowed() && !isLinkedAccountsAllowed() && !isLoyaltyAccountsAllowed()) {
            return false;
        }

        // проверка по аттрибутам
        if (accessAttributes != null && AccessHelper.hasAccessAttribute(account, accessAttributes.toArray(new String[accessAttributes.size()]))) {
            return false;
        }

        if (account.getType() == Account.AccountKind.LOYALTY) {
            return isAllowedLoyalty(account);
        } else {
            if (currencies != null && !currencies.contains(Currency.parse(account.getCurrency()))) {
                return false;
            }
            // ALL_FINANCE disables the kind check. A null kind passes only with OTHER; CHECKING,
            // DEPOSIT and CREDIT each need their own value, and any kind not named in the switch
            // passes unchecked. Example: [DEPOSIT] rejects a CHECKING account, while a DEPOSIT
            // account that passes the other checks returns true when isAccountsAllowed is on.
            if (accountTypes != null && !accountTypes.contains(AccountType.ALL_FINANCE)) {
                if (account.getType() == null && !accountTypes.contains(AccountType.OTHER)) {
                    return false;
                }
                if (account.getType() != null) {
                    switch (account.getType()) {
                        case CHECKING: {
                            if (!accountTypes.contains(AccountType.CHECKING)) {
                                return false;
                            }
                            break;
                        }
                        case DEPOSIT: {
                            if (!accountTypes.contains(AccountType.DEPOSIT)) {
                                return false;
                            }
                            break;
                        }
                        case CREDIT: {
                            if (!accountTypes.contains(AccountType.CREDIT)) {
                                return false;
                            }
                            break;
                        }
                    }
                }
            }
        }

        return isAccountsAllowed || isLinkedAccountsAllowed;
    }

    /**
     * Card version of the account check, with more filters, in this order: access attributes,
     * category, status, activation, currency, card type. Either cards or linked accounts must be
     * allowed to pass the opening check, but the result is isCardsAllowed alone, so an entry with
     * only linked accounts allowed still returns false.
     */
    public boolean isAllowed(Card card) {
        if (card == null) {
            return false;
        }
        if (!isCardsAllowed() && !isLinkedAccountsAllowed()) {
            return false;
        }

        if (accessAttributes != null && AccessHelper.hasAccessAttribute(card, accessAttributes.toArray(new String[accessAttributes.size()]))) {
            return false;
        }

        // Example: with no category list an EXTERNAL card fails; with [EXTERNAL] it passes this
        // step and every other category fails.
        if ((cardCategories != null && !cardCategories.contains(card.getCategory()))
                || (cardCategories == null && card.getCategory() == Card.CardCategory.EXTERNAL)) {
            return false;
        }

        if (cardStatuses != null && !cardStatuses.contains(card.getStatus())) {
            return false;
        }

        if (activatedStatuses != null && !activatedStatuses.contains(card.getActive())) {
            return false;
        }

        if (currencies != null && !currencies.contains(Currency.parse(card.getCurrency()))) {
            return false;
        }

        // ALL disables the type check. A null or UNKNOWN kind passes only with OTHER; DEBIT and
        // CREDIT each need their own value.
        if (cardTypes != null && !cardTypes.contains(CardType.ALL)) {
            if ((card.getType() == null || card.getType() == Card.CardKind.UNKNOWN) && !cardTypes.contains(CardType.OTHER)) {
                return false;
            }
            if (card.getType() != null) {
                switch (card.getType()) {
                    case DEBIT: {
                        if (!cardTypes.contains(CardType.DEBIT)) {
                            return false;
                        }
                        break;
                    }
                    case CREDIT: {
                        if (!cardTypes.contains(CardType.CREDIT)) {
                            return false;
                        }
                        break;
                    }
                }
            }
        }

        return isCardsAllowed;
    }

    /**
     * ALL_FINANCE turns the account-kind check off, and OTHER admits accounts whose kind is null.
     */
    public enum AccountType implements Serializable {
        ALL_FINANCE,
        CHECKING,
        DEPOSIT,
        CREDIT,
        OTHER
    }

    /**
     * ALL turns the card-kind check off, and OTHER admits cards whose kind is null or UNKNOWN.
     */
    public enum CardType implements Serializable {
        ALL,
        DEBIT,
        CREDIT,
        OTHER
    }

    /**
     * In isAllowedLoyalty, POINTS, MILES and OTHER match the currencies MP, MM and UNKNOWN; ALL
     * skips that check.
     */
    public enum LoyaltyAccountType implements Serializable {
        ALL,
        POINTS,
        MILES,
        OTHER
    }

    public boolean isAccountsAllowed() {
        return isAccountsAllowed;
    }

    public boolean isCardsAllowed() {
        return isCardsAllowed;
    }

    public boolean isLinkedAccountsAllowed() {
        return isLinkedAccountsAllowed;
    }

    public boolean isLoyaltyAccountsAllowed() {
        return isLoyaltyAccountsAllowed;
    }

    public interface Provider {
        MoneyStorageEntry get();
    }

    /**
     * Writes straight into the single entry made in the constructor. build returns that same
     * instance, not a copy, so builder calls made afterwards change the returned entry. Later
     * calls override earlier ones: withCardTypes(DEBIT) followed by withCardsAllowed(false) leaves
     * cards disallowed.
     */
    public static class Builder {
        private MoneyStorageEntry entry;

        public Builder() {
            entry = new MoneyStorageEntry();
        }

        public MoneyStorageEntry build() {
            return entry;
        }

        /**
         * Sets only the attribute list and changes no allowed flag; a null array leaves the
         * earlier value in place.
         */
        public Builder withAccessAttributes(String... attributes) {
            if (attributes != null) {
                setAccessAttributes(entry, Arrays.asList(attributes));
            }
            return this;
        }

        /**
         * Also turns isAccountsAllowed on. The list comes from Arrays.asList, so it is backed by
         * the passed array.
         */
        public Builder withAccountTypes(AccountType... types) {
            if (types != null) {
                setAccountTypes(entry, Arrays.asList(types));
                setAccountsAllowed(entry, true);
            }
            return this;
        }

        public Builder withAccountsAllowed(boolean val) {
            setAccountsAllowed(entry, val);
            return this;
        }

        /**
         * Like the other card filters, setting this turns isCardsAllowed on.
         */
        public Builder withActivatedStatuses(Integer... statuses) {
            if (statuses != null) {
                setActivatedStatuses(entry, Arrays.asList(statuses));
                setCardsAllowed(entry, true);
            }
            return this;
        }

        public Builder withCardCategories(Card.CardCategory... categories) {
            if (categories != null) {
                setCardCategories(entry, Arrays.asList(categories));
                setCardsAllowed(entry, true);
            }
            return this;
        }

        public Builder withCardStatuses(Integer... statuses) {
            if (statuses != null) {
                setCardStatuses(entry, Arrays.asList(statuses));
                setCardsAllowed(entry, true);
            }
            return this;
        }

        public Builder withCardTypes(CardType... types) {
            if (types != null) {
                setCardTypes(entry, Arrays.asList(types));
                setCardsAllowed(entry, true);
            }
            return this;
        }

        public Builder withCardsAllowed(boolean val) {
            setCardsAllowed(entry, val);
            return this;
        }

        /**
         * Changes no allowed flag, so currencies alone admit nothing.
         */
        public Builder withCurrencies(Currency... currencies) {
            setCurrencies(entry, Arrays.asList(currencies));
            return this;
        }

        public Builder withLinkedAccountsAllowed(boolean val) {
            setLinkedAccountsAllowed(entry, val);
            return this;
        }

        /**
         * Also turns isLoyaltyAccountsAllowed on.
         */
        public Builder withLoyaltyAccountTypes(LoyaltyAccountType... types) {
            if (types != null) {
                setLoyaltyAccountTypes(entry, Arrays.asList(types));
                setLoyaltyAccountsAllowed(entry, true);
            }
            return this;
        }

        public Builder withLoyaltyAccountsAllowed(boolean val) {
            setLoyaltyAccountsAllowed(entry, val);
            return this;
        }
    }

    /**
     * Package-level setters used by Builder; other classes in this package can also call them on
     * an entry after build.
     */
    static void setAccessAttributes(MoneyStorageEntry e, List<String> val) {
        e.accessAttributes = val;
    }

    static void setAccountTypes(MoneyStorageEntry e, List<AccountType> val) {
        e.accountTypes = val;
    }

    static void setActivatedStatuses(MoneyStorageEntry e, List<Integer> val) {
        e.activatedStatuses = val;
    }

    static void setCardCategories(MoneyStorageEntry e, List<Card.CardCategory> val) {
        e.cardCategories = val;
    }

    static void setCardStatuses(MoneyStorageEntry e, List<Integer> val) {
        e.cardStatuses = val;
    }

    static void setCardTypes(MoneyStorageEntry e, List<CardType> val) {
        e.cardTypes = val;
    }

    static void setCurrencies(MoneyStorageEntry e, List<Currency> val) {
        e.currencies = val;
    }

    static void setAccountsAllowed(MoneyStorageEntry e, boolean val) {
        e.isAccountsAllowed = val;
    }

    static void setCardsAllowed(MoneyStorageEntry e, boolean isCardsAllowed) {
        e.isCardsAllowed = isCardsAllowed;
    }

    static void setLinkedAccountsAllowed(MoneyStorageEntry e, boolean val) {
        e.isLinkedAccountsAllowed = val;
    }

    static void setLoyaltyAccountsAllowed(MoneyStorageEntry e, boolean val) {
        e.isLoyaltyAccountsAllowed = val;
    }

    static void setLoyaltyAccountTypes(MoneyStorageEntry e, List<LoyaltyAccountType> val) {
        e.loyaltyAccountTypes = val;
    }
}
