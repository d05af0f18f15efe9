/*
 * Supplies the MoneyStorageEntry for PaymentKeys.PAYMENT_SOURCES and rebuilds it on every get
 * instead of caching it. Card and account types depend on the bank flavor detected at call time.
 * Whether cards or accounts may be used follows the functions reported by CapabilitiesManager. One
 * shared instance is created lazily through getInstance.
 */
package ru.garvefen.mobilebanksdk.helpers.creator;

import ru.garvefen.mobilebanksdk.BankFlavor;
import ru.garvefen.mobilebanksdk.DI.capabilities.CapabilitiesManager;
import ru.garvefen.mobilebanksdk.dto.PaymentKeys;
import ru.garvefen.mobilebanksdk.modulity.facilities.MoneyStorageEntry;

public class ProfileEntryCreator implements MoneyStorageEntry.Provider {
    private static ProfileEntryCreator instance;

    public static ProfileEntryCreator getInstance() {
        if (instance == null) {
            instance = new ProfileEntryCreator();
        }
        return instance;
    }

    @Override
    public MoneyStorageEntry get() {
        CapabilitiesManager manager = CapabilitiesManager.getInstance();
        MoneyStorageEntry.Builder builder =
                new MoneyStorageEntry.Builder();
        builder.withAccessAttributes(PaymentKeys.PAYMENT_SOURCES);
        // SGB gets debit and other cards with checking and other accounts; KASSA gets all cards
        // with checking, credit and other accounts; any other flavor gets all cards and
        // ALL_FINANCE accounts.
        switch (BankFlavor.detectCurrent()) {
            case SGB:
                builder.withCardTypes(
                        MoneyStorageEntry.CardType.DEBIT,
                        MoneyStorageEntry.CardType.OTHER);
                builder.withAccountTypes(
                        MoneyStorageEntry.AccountType.CHECKING,
                        MoneyStorageEntry.AccountType.OTHER);
                break;
            case KASSA:
                builder.withCardTypes(MoneyStorageEntry.CardType.ALL);
                builder.withAccountTypes(
                        MoneyStorageEntry.AccountType.CHECKING,
                        MoneyStorageEntry.AccountType.CREDIT,
                        MoneyStorageEntry.AccountType.OTHER);
                break;
            default:
                builder.withCardTypes(MoneyStorageEntry.CardType.ALL);
                builder.withAccountTypes(MoneyStorageEntry.AccountType.ALL_FINANCE);
                break;
        }
        // A reported value of 1 allows that kind of source; 0 or any other value disallows it,
        // whatever types were set above.
        builder.withCardsAllowed(manager.getSupportedFunctions().getPaymentFromCard() == 1);
        builder.withAccountsAllowed(manager.getSupportedFunctions().getPaymentFromAccount() == 1);
        return builder.build();
    }
}
