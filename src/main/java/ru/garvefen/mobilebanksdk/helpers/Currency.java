/*
 * Lists the currency codes the helpers recognise; parse turns null, empty or unlisted codes,
 * matched by exact case-sensitive name, into UNKNOWN instead of throwing.
 */
package ru.garvefen.mobilebanksdk.helpers;

public enum Currency {
    RUR,
    RUB,
    USD,
    EUR,
    MP,
    MM,
    CHF,
    XAF,
    XOF,
    BIF,
    DJF,
    GHS,
    KES,
    MGA,
    CDF,
    RWF,
    TZS,
    UGX,
    KZT,
    UNKNOWN;

    public static Currency parse(String val) {
        if ((val == null) || val.isEmpty())
            return UNKNOWN;

        try {
            return Currency.valueOf(val);
        } catch (IllegalArgumentException e) {
            return UNKNOWN;
        }
    }

}
