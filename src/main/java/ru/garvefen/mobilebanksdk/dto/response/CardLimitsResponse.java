/*
 * Holds the operation limits of a card, with a cache key pattern and a one-hour cache lifetime
 * constant.
 */
package ru.garvefen.mobilebanksdk.dto.response;

import java.util.ArrayList;
import java.util.List;

import ru.garvefen.mobilebanksdk.dto.item.OperationLimit;
import ru.garvefen.mobilebanksdk.net.cache.CacheDuration;

public class CardLimitsResponse extends MainResponse {
    /**
     * A String.format pattern with a single %s placeholder, so each cache key gets a distinct
     * value.
     */
    public static final String CACHE_TAG = "card_limits_%s";
    public static final long EXPIRE_TIME = CacheDuration.ONE_HOUR;
    /**
     * Starts as a new mutable ArrayList, so callers can add to it before any setter runs.
     */
    private List<OperationLimit> limits = new ArrayList<>();

    public List<OperationLimit> getLimits() {
        return limits;
    }

    public void setLimits(List<OperationLimit> limits) {
        this.limits = limits;
    }
}
