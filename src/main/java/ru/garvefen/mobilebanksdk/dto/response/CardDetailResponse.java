/*
 * Wraps one card detail object, skips unknown JSON keys while deserializing, and exposes a
 * one-hour cache lifetime through EXPIRE_TIME.
 */
package ru.garvefen.mobilebanksdk.dto.response;

import com.garratro.android.pdk.presenter.dto.MainResponse;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import ru.garvefen.mobilebanksdk.dto.item.CardDetail;
import ru.garvefen.mobilebanksdk.net.cache.CacheTime;

@JsonIgnoreProperties(ignoreUnknown = true)
public class CardDetailResponse extends MainResponse {
    public static final long EXPIRE_TIME = CacheTime.HOUR;

    private CardDetail card;

    public CardDetail getCard() {
        return card;
    }

    public void setCard(CardDetail card) {
        this.card = card;
    }
}
