/*
 * Request body for changing one card's limit. The card is named by its scid and the new limit is
 * carried as a CardLimit object. The change active duration is a nullable Integer, so it can stay
 * unset instead of defaulting to 0.
 */
package ru.garvefen.mobilebanksdk.dto.request;

import ru.garvefen.mobilebanksdk.dto.item.CardLimit;

public class CardLimitsChangeRequest {
    private Integer changeActiveDuration;
    private CardLimit limit;
    private String cardScid;


    public Integer getChangeActiveDuration() {
        return changeActiveDuration;
    }

    public void setChangeActiveDuration(Integer changeActiveDuration) {
        this.changeActiveDuration = changeActiveDuration;
    }

    public String getCardScid() {
        return cardScid;
    }

    public void setCardScid(String cardScid) {
        this.cardScid = cardScid;
    }

    public CardLimit getLimit() {
        return limit;
    }

    public void setLimit(CardLimit limit) {
        this.limit = limit;
    }
}
