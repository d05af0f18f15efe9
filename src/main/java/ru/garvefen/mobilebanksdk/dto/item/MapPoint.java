/*
 * Maps an ATM or branch from JSON, with type converted between integer codes and PointType by
 * fromCode and toCode. The numeric fields default to zero when absent.
 */
package ru.garvefen.mobilebanksdk.dto.item;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonValue;

import java.io.Serializable;

/**
 * An ATM or branch; distance is in metres, status is the availability level.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class MapPoint implements Serializable {

    /**
     * Wire codes 1 (ATM) and 2 (BRANCH); any other code reads as null.
     */
    public enum PointType {
        ATM, BRANCH;

        @JsonCreator
        public static PointType fromCode(int code) {
            // Code 0, 3 or any other unlisted code gives null.
            return code == 1 ? ATM : code == 2 ? BRANCH : null;
        }

        @JsonValue
        public int toCode() {
            // ATM, at ordinal 0, is written as 1 and BRANCH as 2, matching fromCode; a new
            // constant would also need its own branch in fromCode, because that method lists the
            // codes explicitly.
            return ordinal() + 1;
        }
    }

    private String name;
    private String address;
    private String description;
    /**
     * Missing coordinates read as 0.0, which cannot be told apart from a real zero.
     */
    private double latitude;
    private double longitude;
    private int distance;
    private int status;
    private PointType type;

    public String getName() {
        return name;
    }

    public String getAddress() {
        return address;
    }

    public String getDescription() {
        return description;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public int getDistance() {
        return distance;
    }

    public int getStatus() {
        return status;
    }

    public PointType getType() {
        return type;
    }
}
