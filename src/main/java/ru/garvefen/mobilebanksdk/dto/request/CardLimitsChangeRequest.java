/*
 * Carries a card limit change: the card identifier, an operation limit and a duration that is a
 * boxed Integer, so it can stay null when not set instead of defaulting to zero as an int would.
 */
package ru.garvefen.mobilebanksdk.dto.request;

import ru.garvefen.mobilebanksdk.dto.item.OperationLimit;

public class CardLimitsChangeRequest {

    private String cardScid;
    private Integer changeActiveDuration;
    private OperationLimit limit;

    public String getCardScid() {
        return cardScid;
    }

    public Integer getChangeActiveDuration() {
        return changeActiveDuration;
    }

    public OperationLimit getLimit() {
        return limit;
    }

    public void setCardScid(String cardScid) {
        this.cardScid = cardScid;
    }

    public void setChangeActiveDuration(Integer changeActiveDuration) {
        this.changeActiveDuration = changeActiveDuration;
    }

    public void setLimit(OperationLimit limit) {
        this.limit = limit;
    }

}
