/*
 * Supplies a MoneyStorageEntry with the given access attributes and account types CHECKING,
 * DEPOSIT and OTHER, with no card types set. The builder is made on the first get and reused after
 * that.
 */
package ru.garvefen.mobilebanksdk.helpers.creator;

import ru.garvefen.mobilebanksdk.modulity.facilities.MoneyStorageEntry;

public class MultiAccountEntryCreator extends EntryCreatorBase {
    public MultiAccountEntryCreator(String[] accessAttributes) {
        super(accessAttributes);
    }
    @Override
    protected MoneyStorageEntry.Builder createBuilder(String[] accessAttributes) {
        return new MoneyStorageEntry.Builder()
                .withAccessAttributes(accessAttributes)
                .withAccountTypes(
                    MoneyStorageEntry.AccountType.CHECKING,
                    MoneyStorageEntry.AccountType.DEPOSIT,
                    MoneyStorageEntry.AccountType.OTHER
                );
    }
}
