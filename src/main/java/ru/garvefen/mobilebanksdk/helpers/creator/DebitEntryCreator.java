/*
 * Supplies a MoneyStorageEntry in which includeCards equal to 1 sets card types DEBIT and OTHER,
 * and includeAccounts equal to 1 sets account types CHECKING, DEPOSIT and OTHER. Any other flag
 * value, such as 0 or 2, leaves that kind unset on the builder. Access attributes are always set.
 */
package ru.garvefen.mobilebanksdk.helpers.creator;

import ru.garvefen.mobilebanksdk.modulity.facilities.MoneyStorageEntry;

public class DebitEntryCreator extends EntryCreatorBase {
    final private int includeCards;
    final private int includeAccounts;

    public DebitEntryCreator(String[] accessAttributes, int includeCards, int includeAccounts) {
        super(accessAttributes);
        this.includeCards = includeCards;
        this.includeAccounts = includeAccounts;
    }

    @Override
    protected MoneyStorageEntry.Builder createBuilder(String[] accessAttributes) {
        MoneyStorageEntry.Builder builder =
                new MoneyStorageEntry.Builder();
        builder.withAccessAttributes(accessAttributes);
        if (includeCards == 1) {
            builder.withCardTypes(
                    MoneyStorageEntry.CardType.DEBIT,
                    MoneyStorageEntry.CardType.OTHER
            );
        }
        if (includeAccounts == 1) {
            builder.withAccountTypes(
                    MoneyStorageEntry.AccountType.CHECKING,
                    MoneyStorageEntry.AccountType.DEPOSIT,
                    MoneyStorageEntry.AccountType.OTHER
            );
        }
        return builder;
    }
}
