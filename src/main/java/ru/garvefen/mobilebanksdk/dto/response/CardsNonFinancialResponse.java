/*
 * Exposes the lounge card list as a public field with no accessors.
 */
package ru.garvefen.mobilebanksdk.dto.response;

import java.util.List;

import ru.garvefen.mobilebanksdk.dto.item.LoungeCard;

public class CardsNonFinancialResponse extends MainResponse {

    public List<LoungeCard> cards;
}
