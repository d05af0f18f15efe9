/*
 * Supplies a MoneyStorageEntry with the given access attributes and account types set to
 * ALL_FINANCE, with no card types set on the builder.
 */
package ru.garvefen.mobilebanksdk.helpers.creator;

import ru.garvefen.mobilebanksdk.modulity.facilities.MoneyStorageEntry;

public class AllFinanceEntryCreator extends EntryCreatorBase {
    public AllFinanceEntryCreator(String[] accessAttributes) {
        super(accessAttributes);
    }

    @Override
    protected MoneyStorageEntry.Builder createBuilder(String[] accessAttributes) {
        return new MoneyStorageEntry.Builder()
                .withAccountTypes(MoneyStorageEntry.AccountType.ALL_FINANCE)
                .withAccessAttributes(accessAttributes);
    }
}
