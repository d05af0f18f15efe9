/*
 * Wraps each TransferSources key in a public, reassignable two-element array whose two entries are
 * that same key, e.g. PAYMENT_SOURCES is {"payment_source", "payment_source"}.
 */
package ru.garvefen.mobilebanksdk.dto;

public class PaymentKeys {
    public static String[] PAYMENT_SOURCES = new String[] {DtoConstants.TransferSources.PAYMENT_SOURCE, DtoConstants.TransferSources.PAYMENT_SOURCE};
    public static String[] TRANSFER_SOURCES = new String[] { DtoConstants.TransferSources.TRANSFER_SOURCE, DtoConstants.TransferSources.TRANSFER_SOURCE };
    public static String[] TRANSFER_TARGETS = new String[] { DtoConstants.TransferSources.TRANSFER_TARGET, DtoConstants.TransferSources.TRANSFER_TARGET };
    public static String[] SERVICE_REQUEST_KEYS = new String[] { DtoConstants.TransferSources.SERVICE_REQUESTS, DtoConstants.TransferSources.SERVICE_REQUESTS };
}
