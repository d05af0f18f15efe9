/*
 * Contract for a payment source: it tests itself against a MoneyStorageEntry filter, converts to a
 * CardAccountPair or a parameter string, links to a parent, and renders a View in a given
 * StorageSelector.Style.
 */
package ru.garvefen.mobilebanksdk.modulity.facilities;

import android.content.Context;
import android.view.View;

import java.io.Serializable;

import ru.garvefen.mobilebanksdk.dto.item.CardAccountPair;
import ru.garvefen.mobilebanksdk.helpers.FundingSourceType;

public interface PaymentSourceItem extends Serializable {
    boolean isAllowed(MoneyStorageEntry filter);

    CardAccountPair toStorageEntry();

    String getSourceID();

    FundingSourceType getSourceType();

    String getCurrency();

    PaymentSourceItem getParent();

    View getView(Context context, StorageSelector.Style style);

    String toParameterValue();
}
