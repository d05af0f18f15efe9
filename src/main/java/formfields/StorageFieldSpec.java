/*
 * Adds one MoneyStorageFilter to the step field.
 */
package formfields;

import ru.garvefen.mobilebanksdk.dto.item.MoneyStorageFilter;

/**
 * A field whose value is a card or account, picked among those the options allow.
 */
public class StorageFieldSpec extends StepFieldSpec {
    public MoneyStorageFilter storageOpts;
}
