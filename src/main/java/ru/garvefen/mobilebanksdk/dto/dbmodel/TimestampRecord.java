/*
 * Stores, in a Sugar ORM table, the newest timestamp of one data type for one owner.
 */
package ru.garvefen.mobilebanksdk.dto.dbmodel;

import com.orm.SugarRecord;

/**
 * The newest timestamp seen of one kind of data (type 1: messages) for one owner.
 */
public class TimestampRecord extends SugarRecord {

    /**
     * Package-private fields are the table's columns; only timestamp can change after
     * construction, while type and owner are set only by the full constructor.
     */
    String timestamp;
    int type;
    String owner;

    public TimestampRecord() {
    }

    public TimestampRecord(String timestamp, int type, String owner) {
        this.timestamp = timestamp;
        this.type = type;
        this.owner = owner;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }
}
