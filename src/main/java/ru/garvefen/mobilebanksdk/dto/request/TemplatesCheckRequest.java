/*
 * Carries a check request built from a uid, an amount, a confirmation strategy and optional secure
 * parameters, all held in public fields.
 */
package ru.garvefen.mobilebanksdk.dto.request;

import java.util.Map;

import ru.garvefen.mobilebanksdk.dto.item.ConfirmationRequest.ConfirmationStrategy;
import ru.garvefen.mobilebanksdk.helpers.Money;

public class TemplatesCheckRequest {

    public String uid;
    public Money amountMoney;
    public Map<String, String> secureParams;
    public ConfirmationStrategy confirmationStrategy;

    /**
     * Leaves every field null, for callers that fill in the public fields directly.
     */
    public TemplatesCheckRequest() {

    }

    /**
     * Leaves secureParams null; use the four-argument constructor or assign the field when secure
     * parameters are needed.
     */
    public TemplatesCheckRequest(String uid, Money amountMoney, ConfirmationStrategy confirmationStrategy) {
        this.uid = uid;
        this.amountMoney = amountMoney;
        this.confirmationStrategy = confirmationStrategy;
    }
    
    public TemplatesCheckRequest(String uid, Money amountMoney, ConfirmationStrategy confirmationStrategy, Map<String, String> secureParams) {
        this.uid = uid;
        this.amountMoney = amountMoney;
        this.confirmationStrategy = confirmationStrategy;
        this.secureParams = secureParams;
    }

}
