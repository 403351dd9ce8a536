/*
 * Stores one received message as a Sugar ORM record, copying timestamp, title, text and sender
 * from a Message and tagging it with an owner id. A record built from a Message starts unread,
 * while the no-argument constructor leaves isRead true. The selection flag lives only in memory.
 * getDateString turns the compact stored timestamp into a localized date-and-time string.
 */
package ru.garvefen.mobilebanksdk.dto.dbmodel;

import com.orm.SugarRecord;

import java.io.Serializable;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import ru.garvefen.mobilebanksdk.dto.item.Message;

/**
 * Message record for database
 */
public class MessageRecord extends SugarRecord implements Serializable{

    private static final String DATE_FORMAT = "yyyyMMddHHmmss";
    String timestamp = "";
    String title = "";
    String text = "";
    String sender = "";
    boolean isRead = true;
    /**
     * transient keeps the selection out of Java serialization, so a deserialized record always
     * comes back unselected.
     */
    transient boolean selected = false;
    String owner;

    public MessageRecord() {}

    public MessageRecord(Message msg, String instUuid) {
        this.timestamp = msg.getTimestamp();
        this.title = msg.getTitle();
        this.text = msg.getText();
        this.sender = msg.getSender();
        this.owner = instUuid;
        this.isRead = false;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(Boolean flag) {
        this.selected = flag;
    }

    /**
     * Parses timestamp with the fourteen-digit yyyyMMddHHmmss pattern and re-formats it with the
     * default locale's long date and short time. An unparsable value, such as the default empty
     * string, prints a stack trace and yields null.
     */
    public String getDateString() {
        SimpleDateFormat format = new SimpleDateFormat(DATE_FORMAT);
        try {
            Date d = format.parse(this.timestamp);
            return DateFormat.getDateTimeInstance(DateFormat.LONG, DateFormat.SHORT).format(d);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return null;
    }

    public Boolean getIsRead() {
        return isRead;
    }

    public void setIsRead(Boolean isRead) {
        this.isRead = isRead;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getSender() {
        return sender;
    }

    public void setSender(String sender) {
        this.sender = sender;
    }
}
