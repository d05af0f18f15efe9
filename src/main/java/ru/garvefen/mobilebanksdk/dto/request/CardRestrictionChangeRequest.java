/*
 * Holds the parameters of one restriction change, fixed at construction: the card, the operation
 * type and region uids that pick the restriction, and its new flag.
 */
package ru.garvefen.mobilebanksdk.dto.request;

import java.io.Serializable;

/**
 * Turns one card restriction (operation type in a region) on or off.
 */
public class CardRestrictionChangeRequest implements Serializable {

    private final String cardScid;
    private final String opTypeUid;
    private final String regionUid;
    /**
     * Boxed like the active field of CardRestrictionsResponse.Restriction, which pairs the same
     * opTypeUid and regionUid with its flag.
     */
    private final Integer active;

    public CardRestrictionChangeRequest(String cardScid, String opTypeUid, String regionUid, Integer active) {
        this.cardScid = cardScid;
        this.opTypeUid = opTypeUid;
        this.regionUid = regionUid;
        this.active = active;
    }

    public String getCardScid() {
        return cardScid;
    }

    public String getOpTypeUid() {
        return opTypeUid;
    }

    public String getRegionUid() {
        return regionUid;
    }

    public Integer getActive() {
        return active;
    }
}
