/*
 * Holds the status record of a single operation: an id, a description, a timestamp kept as raw
 * text, a cancellable flag and a status. The status is an OperationStatus enum whose JSON text is
 * produced by toString and parsed by fromString, so the four constants round-trip through their
 * own names.
 */
package ru.garvefen.mobilebanksdk.dto.item;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;

import java.io.Serializable;

public class OperationDetails implements Serializable {

    public static enum OperationStatus implements Serializable {
        PROCESSING("PROCESSING"),
        COMPLETED("COMPLETED"),
        REJECTED("REJECTED"),
        CANCELLED("CANCELLED");

        private String type;

        OperationStatus(String type) {
            this.type = type;
        }

        @JsonCreator
        public static OperationStatus fromString(String value) {
            // compares against toString, so a value outside the four names, or null, comes back as
            // null rather than failing.
            for (OperationStatus state : OperationStatus.values()) {
                if (state.toString().equals(value)) {
                    return state;
                }
            }
            return null;
        }

        @JsonValue
        @Override
        public String toString() {
            return type;
        }
    }

    private String description;

    private String timestamp;

    /**
     * holds an OperationStatus, so the "type" property carries the operation's status.
     */
    private OperationStatus type;

    private String id;

    /**
     * a primitive, so it is false when the JSON omits it.
     */
    private boolean cancellable;

    public String getDescription() {
        return description;
    }

    public String getId() {
        return id;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public OperationStatus getType() {
        return type;
    }

    public boolean isCancellable() {
        return cancellable;
    }

    public void setCancellable(boolean cancellable) {
        this.cancellable = cancellable;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public void setType(OperationStatus type) {
        this.type = type;
    }
}
