/*
 * Supplies a MoneyStorageEntry with the given access attributes and card types set to ALL, with no
 * account types set on the builder.
 */
package ru.garvefen.mobilebanksdk.helpers.creator;

import ru.garvefen.mobilebanksdk.modulity.facilities.MoneyStorageEntry;

public class AllCardsEntryCreator extends EntryCreatorBase {
    public AllCardsEntryCreator(String[] accessAttributes) {
        super(accessAttributes);
    }

    @Override
    protected MoneyStorageEntry.Builder createBuilder(String[] accessAttributes) {
        return new MoneyStorageEntry.Builder()
                .withCardTypes(MoneyStorageEntry.CardType.ALL)
                .withAccessAttributes(accessAttributes);
    }
}
