/*
 * Plain public fields with no checks or defaults, so any field the caller leaves unset stays null.
 */
package ru.garvefen.mobilebanksdk.dto.request;

import java.io.Serializable;

/**
 * Completes an executed operation: its transaction reference with the confirmation value, or the
 * 3-D Secure result (md, paRes).
 */
public class OperationCompleteRequest implements Serializable {
    public String transRef;
    public String confirmVal;
    public String md;
    public String paRes;
}
