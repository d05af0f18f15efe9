/*
 * Supplies a MoneyStorageEntry with the given access attributes and the single account type
 * DEPOSIT, with no card types set on the builder.
 */
package ru.garvefen.mobilebanksdk.helpers.creator;

import ru.garvefen.mobilebanksdk.modulity.facilities.MoneyStorageEntry;

public class DepositAccountEntryCreator extends EntryCreatorBase {
    public DepositAccountEntryCreator(String[] accessAttributes) {
        super(accessAttributes);
    }

    @Override
    protected MoneyStorageEntry.Builder createBuilder(String[] accessAttributes) {
        return new MoneyStorageEntry.Builder()
                .withAccountTypes(MoneyStorageEntry.AccountType.DEPOSIT)
                .withAccessAttributes(accessAttributes);
    }
}
