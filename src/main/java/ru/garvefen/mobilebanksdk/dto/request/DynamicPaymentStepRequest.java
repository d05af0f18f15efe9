/*
 * A JSON-body request with public fields: the provider id and a map of parameter values.
 */
package ru.garvefen.mobilebanksdk.dto.request;

import java.util.Map;

/**
 * One step of a dynamic payment: the provider and the values entered so far.
 */
public class DynamicPaymentStepRequest extends CommonRequest {
    public String pid;
    public Map<String, Object> parameters;
}
