/*
 * An immutable request: all four fields are final, set once in the constructor and exposed only
 * through getters, so a serializer writes exactly what was passed in.
 */
package ru.garvefen.mobilebanksdk.dto.request;

import java.io.Serializable;

/**
 * Sets one card restriction, named by its operation type and region, to the given active code.
 */
public class CardRestrictionChangeRequest implements Serializable {
    private final String cardScid;
    private final String opTypeUid;
    private final String regionUid;
    /**
     * An Integer rather than a boolean, so null can be passed; the meaning of each code is not
     * defined here.
     */
    private final Integer active;

    public CardRestrictionChangeRequest(String cardScid, String opTypeUid, String regionUid, Integer active) {
        this.cardScid = cardScid;
        this.opTypeUid = opTypeUid;
        this.regionUid = regionUid;
        this.active = active;
    }

    public String getCardScid() {
        return cardScid;
    }

    public String getOpTypeUid() {
        return opTypeUid;
    }

    public String getRegionUid() {
        return regionUid;
    }

    public Integer getActive() {
        return active;
    }
}
