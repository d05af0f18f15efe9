/*
 * Adds credit, hold and used-credit amounts and a list of detail elements to Card. is3dsFlag reads
 * the 3-D Secure state from that list instead of from a field of its own.
 */
package ru.garvefen.mobilebanksdk.dto.item;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.math.BigDecimal;
import java.util.List;

import details.MoneyAmount;
import uielements.BooleanElement;

/**
 * A card with its amounts and detail elements. The amounts are zero until the server sends them.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class CardDetails extends Card {

    private static final String SECURITY_FLAGS = "card.securityFlags";

    /**
     * Each instance gets its own zero MoneyAmount objects, so changing one card's amount never
     * touches another card, and fields absent from the JSON keep zero.
     */
    private MoneyAmount credit = zero();
    private MoneyAmount hold = zero();
    private MoneyAmount usedCredit = zero();
    private List<UiElement> details;
    /**
     * There is no setter, so the flag stays false unless deserialization fills it.
     */
    private boolean pinNotSet;

    private static MoneyAmount zero() {
        MoneyAmount amount = new MoneyAmount();
        amount.setAmount(BigDecimal.ZERO);
        return amount;
    }

    public MoneyAmount getCredit() {
        return credit;
    }

    public MoneyAmount getHold() {
        return hold;
    }

    public MoneyAmount getUsedCredit() {
        return usedCredit;
    }

    public List<UiElement> getDetails() {
        return details;
    }

    public boolean isPinNotSet() {
        return pinNotSet;
    }

    /**
     * The 3-D Secure registration, kept in the "card.securityFlags" detail.
     */
    @JsonIgnore
    public boolean is3dsFlag() {
        // The first BooleanElement with that stereotype wins and any later duplicates are ignored;
        // a null list or no match gives false.
        if (details != null) {
            for (UiElement detail : details) {
                // The constant is on the left, so a null stereotype compares as false without a
                // NullPointerException, and a matching element that is not a BooleanElement is
                // skipped.
                if (detail instanceof BooleanElement && SECURITY_FLAGS.equals(detail.getStereotype())) {
                    return ((BooleanElement) detail).isValue();
                }
            }
        }
        return false;
    }

    public void setDetails(List<UiElement> details) {
        this.details = details;
    }
}
