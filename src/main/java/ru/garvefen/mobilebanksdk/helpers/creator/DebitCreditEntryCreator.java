/*
 * Supplies a MoneyStorageEntry in which includeCards equal to 1 sets card types DEBIT, CREDIT and
 * OTHER, and includeAccounts equal to 1 sets account types CHECKING and OTHER. Only the value 1
 * enables a flag. For example, flags 0 and 1 give checking and other accounts with no card types,
 * and flags 2 and 2 give only the access attributes.
 */
package ru.garvefen.mobilebanksdk.helpers.creator;

import ru.garvefen.mobilebanksdk.modulity.facilities.MoneyStorageEntry;

public class DebitCreditEntryCreator extends EntryCreatorBase {
    final private int includeCards;
    final private int includeAccounts;

    public DebitCreditEntryCreator(String[] accessAttributes, int includeCards, int includeAccounts) {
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
                MoneyStorageEntry.CardType.CREDIT,
                MoneyStorageEntry.CardType.OTHER
            );
        }
        if (includeAccounts == 1) {
            builder.withAccountTypes(
                MoneyStorageEntry.AccountType.CHECKING,
                MoneyStorageEntry.AccountType.OTHER
            );
        }
        return builder;
    }
}
