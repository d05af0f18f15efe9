/*
 * Bundles the inputs for generating a cardless operation: an amount as Money, a terminal type, an
 * expiry date and two source fields, one for a card and one for an account.
 */
package ru.garvefen.mobilebanksdk.dto.request;

import ru.garvefen.mobilebanksdk.dto.item.CardTerminalType;
import ru.garvefen.mobilebanksdk.helpers.Money;

public class CardlessOperationGenerateRequest {

    /**
     * Kept as a plain string with no parsing here, so its format is whatever the caller supplies.
     */
    private String expiryDate;
    private Money amountMoney;
    private CardTerminalType type;
    /**
     * The card and account sources are independent fields; nothing in this class requires exactly
     * one of them to be set.
     */
    private String sourceCard;
    private String sourceAccount;

    public Money getAmountMoney() {
        return amountMoney;
    }

    public String getExpiryDate() {
        return expiryDate;
    }

    public String getSourceAccount() {
        return sourceAccount;
    }

    public String getSourceCard() {
        return sourceCard;
    }

    public CardTerminalType getType() {
        return type;
    }

    public void setAmountMoney(Money amountMoney) {
        this.amountMoney = amountMoney;
    }

    public void setExpiryDate(String expiryDate) {
        this.expiryDate = expiryDate;
    }

    public void setSourceAccount(String sourceAccount) {
        this.sourceAccount = sourceAccount;
    }

    public void setSourceCard(String sourceCard) {
        this.sourceCard = sourceCard;
    }

    public void setType(CardTerminalType type) {
        this.type = type;
    }

}
