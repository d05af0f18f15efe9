/*
 * The contract of the response cache: fetch and store by class and key, evict one class or one
 * key, and remove everything.
 */
package ru.garvefen.mobilebanksdk.net.cache;

import ru.garvefen.mobilebanksdk.dto.response.CommonResponse;

/**
 * Stores server responses by response class and key (null is a key of its own).
 */
public interface WebRequestCache {

    /**
     * Returns null on a miss and for an entry older than maxAge milliseconds.
     */
    <T extends CommonResponse> T fetch(Class<T> clazz, String key, long maxAge);

    <T extends CommonResponse> void store(T response, String key);

    /**
     * Drops every key stored for this class.
     */
    void evict(Class clazz);

    void evictKey(Class clazz, String key);

    void remove();
}
