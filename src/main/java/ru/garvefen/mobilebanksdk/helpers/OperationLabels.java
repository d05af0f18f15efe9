/*
 * Fixed English label strings for payment and transfer events, plus a success label, held as
 * public constants.
 */
package ru.garvefen.mobilebanksdk.helpers;

public class OperationLabels {
    public static final String EXECUTED_PAYMENT = "Executed payment";
    public static final String OPEN_PAYMENT_FROM_TEMPLATE = "Open payment from template";
    public static final String OPEN_PAYMENT_FROM_RECENT = "Open payment from recent";
    public static final String EXECUTED_TRANSFER = "Executed transfer";
    public static final String OPEN_TRANSFER_FROM_TEMPLATE = "Open transfer from template";
    public static final String OPEN_TRANSFER_FROM_RECENT = "Open transfer from recent";
    public static final String SUCCESS = "Success";
}
