/*
 * Lists the client's cards from a server reply and exposes a cache lifetime constant of
 * CacheDuration.ONE_HOUR.
 */
package ru.garvefen.mobilebanksdk.dto.response;

import java.util.Collections;
import java.util.List;

import ru.garvefen.mobilebanksdk.dto.item.Card;
import ru.garvefen.mobilebanksdk.net.cache.CacheDuration;

public class CardsResponse extends MainResponse {
    public static final long EXPIRE_TIME = CacheDuration.ONE_HOUR;
    /**
     * Defaults to the immutable empty list, so getCards is non-null when the reply has no cards.
     */
    private List<Card> cards = Collections.emptyList();

    public List<Card> getCards() {
        return cards;
    }

    public void setCards(List<Card> cards) {
        this.cards = cards;
    }
}
