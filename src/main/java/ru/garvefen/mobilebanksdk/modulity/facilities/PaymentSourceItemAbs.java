/*
 * Base payment source that keeps the id, funding type, currency and optional parent given to its
 * constructor and returns them from the matching getters. Subclasses supply the filter check, the
 * conversions and the view. Nothing here changes those fields after construction.
 */
package ru.garvefen.mobilebanksdk.modulity.facilities;

import ru.garvefen.mobilebanksdk.helpers.FundingSourceType;

public abstract class PaymentSourceItemAbs implements PaymentSourceItem {
    public static String EXTRA_KEY = "payment_source";

    private String sourceID;
    private FundingSourceType sourceType;
    private String currency;
    private PaymentSourceItem parent;

    /**
     * Creates a top-level item, with a null parent.
     */
    public PaymentSourceItemAbs(String sourceID, FundingSourceType sourceType, String currency) {
        this(sourceID, sourceType, currency, null);
    }

    public PaymentSourceItemAbs(String sourceID, FundingSourceType sourceType, String currency, PaymentSourceItem parent) {
        this.sourceID = sourceID;
        this.sourceType = sourceType;
        this.currency = currency;
        this.parent = parent;
    }

    @Override
    public String getCurrency() {
        return currency;
    }

    @Override
    public PaymentSourceItem getParent() {
        return parent;
    }

    @Override
    public String getSourceID() {
        return sourceID;
    }

    @Override
    public FundingSourceType getSourceType() {
        return sourceType;
    }
}
