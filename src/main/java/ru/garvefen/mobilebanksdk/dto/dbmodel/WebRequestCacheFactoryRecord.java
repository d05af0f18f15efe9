/*
 * Persists cached data as Sugar ORM rows keyed by class name, tag and time.
 */
package ru.garvefen.mobilebanksdk.dto.dbmodel;

import com.orm.SugarRecord;

import java.util.List;

import annotation.FindRecordsAnnotation;

public class WebRequestCacheFactoryRecord extends SugarRecord {
    public WebRequestCacheFactoryRecord() {
    }

    public WebRequestCacheFactoryRecord(final String clazz, final String tag, final long time, final String data) {
        this.clazz = clazz;
        this.tag = tag;
        this.time = time;
        this.data = data;
    }

    /**
     * Returns the rows that match all three keys exactly. time is compared as its decimal text,
     * and a null tag is searched for as the text "null".
     */
    @FindRecordsAnnotation
    public static List<WebRequestCacheFactoryRecord> get(final String clazz,final String tag, final long time) {
        return SugarRecord.find(WebRequestCacheFactoryRecord.class, "clazz = ? AND tag = ? AND time = ?", clazz, String.valueOf(tag), String.valueOf(time));
    }

    public String clazz;
    public String tag;
    public String data;
    public long time;

}
