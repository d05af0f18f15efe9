/*
 * Supplies a MoneyStorageEntry whose card and account types are switched on by two integer flags.
 * Only the value 1 turns a flag on: cards then get CardType.ALL and accounts get
 * AccountType.ALL_FINANCE. A flag of 0, or any other value, leaves that kind unset, so flags 0 and
 * 0 give only the access attributes.
 */
package ru.garvefen.mobilebanksdk.helpers.creator;

import ru.garvefen.mobilebanksdk.modulity.facilities.MoneyStorageEntry;

public class ConfigurableEntryCreator extends EntryCreatorBase {
    final private int includeAllCards;
    final private int includeAllAccounts;

    public ConfigurableEntryCreator(String[] accessAttributes, int includeAllCards, int includeAllAccounts) {
        super(accessAttributes);
        this.includeAllCards = includeAllCards;
        this.includeAllAccounts = includeAllAccounts;
    }

    @Override
    protected MoneyStorageEntry.Builder createBuilder(String[] accessAttributes) {
        MoneyStorageEntry.Builder builder =
                new MoneyStorageEntry.Builder();
        builder.withAccessAttributes(accessAttributes);
        if (includeAllCards == 1) {
            builder.withCardTypes(MoneyStorageEntry.CardType.ALL);
        }
        if (includeAllAccounts == 1) {
            builder.withAccountTypes(MoneyStorageEntry.AccountType.ALL_FINANCE);
        }
        return builder;
    }
}
