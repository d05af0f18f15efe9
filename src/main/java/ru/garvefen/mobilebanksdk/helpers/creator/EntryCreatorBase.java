/*
 * Base for providers that configure a MoneyStorageEntry. The subclass's createBuilder receives the
 * access attributes given at construction and runs only on the first get. The builder is then
 * kept, so each later get calls build again on that same builder.
 */
package ru.garvefen.mobilebanksdk.helpers.creator;

import ru.garvefen.mobilebanksdk.modulity.facilities.MoneyStorageEntry;

public abstract class EntryCreatorBase implements MoneyStorageEntry.Provider {

    private String[] attributes;
    private MoneyStorageEntry.Builder builder;

    public EntryCreatorBase(String[] accessAttributes) {
        attributes = accessAttributes;
    }

    @Override
    public MoneyStorageEntry get() {
        if (builder == null) {
            builder = createBuilder(attributes);
        }
        return builder.build();
    }

    protected abstract MoneyStorageEntry.Builder createBuilder(String[] accessAttributes);
}
