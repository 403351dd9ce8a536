package ru.garvefen.mobilebanksdk.dto.dbmodel;

import com.orm.SugarRecord;

/**
 * Database record of the newest timestamp synchronised for an owner; type tells which data it
 * belongs to (1 is messages).
 */
public class TimestampRecord extends SugarRecord {
    String timestamp;
    int type;
    String owner;

    public TimestampRecord() {}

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
