/*
 * Values in milliseconds: ONE_HOUR is 3,600,000 and ONE_DAY 86,400,000, computed in long
 * arithmetic.
 */
package ru.garvefen.mobilebanksdk.net.cache;

/**
 * How long a cached response stays valid, in milliseconds.
 */
public final class CacheDuration {
    public static final long ONE_HOUR = 60 * 60 * 1000L;
    public static final long ONE_DAY = 24 * ONE_HOUR;

    private CacheDuration() {
    }
}
