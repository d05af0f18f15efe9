/*
 * Implements WebRequestCache on a Sugar ORM table. Rows are matched by the class's full name and
 * by String.valueOf(key), so a null key is stored and looked up as the text "null". Only create
 * makes instances, and each call returns a new one over the same table.
 */
package ru.garvefen.mobilebanksdk.net.cache;

import com.orm.SugarRecord;

import java.util.List;

import ru.garvefen.mobilebanksdk.dto.DtoMapper;
import ru.garvefen.mobilebanksdk.dto.dbmodel.WebRequestCacheFactoryRecord;
import ru.garvefen.mobilebanksdk.dto.response.CommonResponse;

/**
 * The response cache kept in the WebRequestCacheFactoryRecord table: one row per response class
 * and key, holding the response as JSON and the time it was stored.
 */
public class WebRequestCacheFactory implements WebRequestCache {

    private static final String WHERE_KEY = "clazz = ? AND tag = ?";

    private WebRequestCacheFactory() {
    }

    public static WebRequestCache create() {
        return new WebRequestCacheFactory();
    }

    @Override
    public <T extends CommonResponse> T fetch(Class<T> clazz, String key, long maxAge) {
        List<WebRequestCacheFactoryRecord> records = SugarRecord.find(WebRequestCacheFactoryRecord.class,
                WHERE_KEY, clazz.getName(), String.valueOf(key));
        // Only the first matching row is read; it is stale once time plus maxAge is before now,
        // e.g. stored at 1,000 with maxAge 500 it expires after 1,500.
        if (records.isEmpty() || records.get(0).time + maxAge < System.currentTimeMillis()) {
            return null;
        }
        return DtoMapper.fromJson(records.get(0).data, clazz);
    }

    @Override
    public <T extends CommonResponse> void store(T response, String key) {
        String data = response == null ? null : DtoMapper.toJson(response);
        // A null response, or one that DtoMapper turns into null, is not stored.
        if (data == null) {
            return;
        }
        // Deleting the old row first keeps at most one row per class and key, which fetch relies
        // on when it reads only the first.
        evictKey(response.getClass(), key);
        new WebRequestCacheFactoryRecord(response.getClass().getName(), String.valueOf(key),
                System.currentTimeMillis(), data).save();
    }

    @Override
    public void evict(Class clazz) {
        SugarRecord.deleteAll(WebRequestCacheFactoryRecord.class, "clazz = ?", clazz.getName());
    }

    @Override
    public void evictKey(Class clazz, String key) {
        SugarRecord.deleteAll(WebRequestCacheFactoryRecord.class, WHERE_KEY, clazz.getName(), String.valueOf(key));
    }

    @Override
    public void remove() {
        SugarRecord.deleteAll(WebRequestCacheFactoryRecord.class);
    }
}
