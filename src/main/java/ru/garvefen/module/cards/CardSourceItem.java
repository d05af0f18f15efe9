/*
 * Wraps a Card as a payment source item. The card's id and currency go to the base class, and the
 * view is built from the item_card layout. Permission checks are delegated to the supplied storage
 * entry, and the request parameter and storage entry are both built from the card id.
 */
package ru.garvefen.module.cards;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import ru.garvefen.mobilebanksdk.dto.item.Card;
import ru.garvefen.mobilebanksdk.dto.item.CardAccountPair;
import ru.garvefen.mobilebanksdk.helpers.FundingSourceType;
import ru.garvefen.mobilebanksdk.modulity.facilities.MoneyStorageEntry;
import ru.garvefen.mobilebanksdk.modulity.facilities.PaymentSourceItemAbs;
import ru.garvefen.mobilebanksdk.modulity.facilities.StorageSelector;
import ru.garvefen.module.cards.di.CardInflater;

/**
 * Элемент выбора источника денег на основе карты.
 */
public class CardSourceItem extends PaymentSourceItemAbs {

    /**
     * Карта-основа.
     */
    private Card card;

    /**
     * @param card Карта.
     */
    public CardSourceItem(Card card) {
        super(card.getId(), FundingSourceType.CARD, card.getCurrency());
        this.card = card;
    }

    /**
     * Карта-основа.
     *
     * @return Карта-основа.
     */
    public Card getCard() {
        return card;
    }

    @Override
    public View getView(Context context, StorageSelector.Style style) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View host = inflater.inflate(R.layout.item_card, null);
        // The active-state indicator is hidden in the inflated card row.
        return new CardInflater(context).setIsActiveVisibility(false).inflate(card, host);
    }

    @Override
    public boolean isAllowed(MoneyStorageEntry supplied) {
        return supplied.isAllowed(card);
    }

    @Override
    public String toParameterValue() {
        // For a card with id 42 the parameter is "card:42".
        return String.format("card:%s", getSourceID());
    }

    @Override
    public CardAccountPair toStorageEntry() {
        // Only the card id is kept; the second part of the pair is null.
        CardAccountPair storage = new CardAccountPair(getSourceID(), null);
        return storage;
    }
}
