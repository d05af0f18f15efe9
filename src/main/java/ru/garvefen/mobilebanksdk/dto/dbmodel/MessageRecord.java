/*
 * Stores a received message as a Sugar ORM row, built from a Message2 plus the owner it belongs
 * to. The timestamp is kept as a raw yyyyMMddHHmmss string and is turned into a readable local
 * date and time only by getDateString. The selected flag is UI state kept alongside it.
 */
package ru.garvefen.mobilebanksdk.dto.dbmodel;

import com.orm.SugarRecord;

import java.io.Serializable;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import ru.garvefen.mobilebanksdk.dto.item.Message2;

public class MessageRecord extends SugarRecord implements Serializable {

    private static final String DATE_FORMAT = "yyyyMMddHHmmss";

    String timestamp = "";
    String title = "";
    String text = "";
    String sender = "";
    String owner;
    /**
     * Records made with the no-argument constructor start as read, while the Message2 constructor
     * marks new messages unread.
     */
    boolean isRead = true;

    /**
     * transient keeps the selection out of Java serialization.
     */
    transient boolean selected = false;

    public MessageRecord() {
    }

    /**
     * Parses the 14-digit timestamp, then formats it in the default locale as a long date with a
     * short time. An empty or malformed timestamp prints the stack trace and returns null.
     */
    public String getDateString(){

        try {
            Date formattedDate = new SimpleDateFormat(DATE_FORMAT).parse(timestamp);

            DateFormat dateFormat = DateFormat.getDateTimeInstance(java.text.DateFormat.LONG, java.text.DateFormat.SHORT);
            String dateString = dateFormat.format(formattedDate);
            return dateString;
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return null;
    }

    public Boolean getIsRead() {
        return isRead;
    }

    /**
     * Stores a boxed Boolean into a primitive field, so passing null throws NullPointerException.
     */
    public void setIsRead(Boolean isRead) {
        this.isRead = isRead;
    }

    public void setSelected(Boolean selected){
        this.selected=selected;
    }

    public MessageRecord(Message2 message, String owner) {
        this.timestamp = message.getTimestamp();
        this.title = message.getTitle();
        this.text = message.getText();
        this.sender = message.getSender();
        this.owner = owner;
        this.isRead = false;
    }

    public String getSender() {
        return sender;
    }

    public String getText() {
        return text;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public String getTitle() {
        return title;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSender(String sender) {
        this.sender = sender;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
