/*
 * Wraps one card's details from a server reply and exposes a cache lifetime constant of
 * CacheDuration.ONE_HOUR.
 */
package ru.garvefen.mobilebanksdk.dto.response;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import ru.garvefen.mobilebanksdk.dto.item.CardDetails;
import ru.garvefen.mobilebanksdk.net.cache.CacheDuration;

/**
 * Unknown JSON properties are skipped instead of failing deserialization.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class CardDetailResponse extends MainResponse {
    public static final long EXPIRE_TIME = CacheDuration.ONE_HOUR;
    private CardDetails card;

    public CardDetails getCard() {
        return card;
    }

    public void setCard(CardDetails card) {
        this.card = card;
    }
}
