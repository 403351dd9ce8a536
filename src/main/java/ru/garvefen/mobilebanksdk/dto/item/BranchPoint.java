/*
 * Jackson-bound map point with its coordinates, address texts, distance, working state and type.
 * The type is read from and written as the server's int code. Unknown JSON fields are ignored.
 */
package ru.garvefen.mobilebanksdk.dto.item;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonValue;

import java.io.Serializable;

/**
 * An ATM, branch, agent or merchant on the map. distance is in metres from the requested point
 * (0 when unknown); status is the point's working state code (1 open).
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class BranchPoint implements Serializable {

    /**
     * The server's point type codes, which are also the bits of a type filter.
     */
    public enum Type implements Serializable {
        /**
         * The codes are distinct powers of two, so several types combine by OR into one filter:
         * ATM | BRANCH gives 3, and ATM | AGENT | MERCHANT gives 13.
         */
        ATM(1),
        BRANCH(2),
        AGENT(4),
        MERCHANT(8);

        private final int code;

        Type(int code) {
            this.code = code;
        }

        /**
         * An unknown code returns null.
         */
        @JsonCreator
        public static Type fromInt(int code) {
            // Matches a single code only: a combined mask such as 3 equals no constant and returns
            // null, as does 0.
            for (Type type : values()) {
                if (type.code == code) {
                    return type;
                }
            }
            return null;
        }

        @JsonValue
        public int toInt() {
            return code;
        }
    }

    private String uid;
    private String name;
    private String address;
    private String description;
    /**
     * Both coordinates stay 0.0 when the JSON leaves them out, and callers cannot tell that from a
     * real location at 0, 0.
     */
    private double latitude;
    private double longitude;
    private float distance;
    /**
     * Takes the int default 0 when absent, which is not the open code 1.
     */
    private int status;
    /**
     * Null when the code was unknown or missing.
     */
    private Type type;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public float getDistance() {
        return distance;
    }

    public void setDistance(float distance) {
        this.distance = distance;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public Type getType() {
        return type;
    }

    public void setType(Type type) {
        this.type = type;
    }
}
