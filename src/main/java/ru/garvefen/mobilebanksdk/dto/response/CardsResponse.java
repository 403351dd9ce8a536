/*
 * Holds the card list from a server response; Jackson fills it through setCards and skips JSON
 * fields that match no property.
 */
package ru.garvefen.mobilebanksdk.dto.response;

import com.garratro.android.pdk.presenter.dto.MainResponse;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.List;

import ru.garvefen.mobilebanksdk.dto.item.Card;
import ru.garvefen.mobilebanksdk.net.cache.CacheTime;

@JsonIgnoreProperties(ignoreUnknown = true)
public class CardsResponse extends MainResponse {
    /**
     * The cached card list lives for CacheTime.HOUR.
     */
    public static final long EXPIRE_TIME = CacheTime.HOUR;

    /**
     * Null when the body carries no cards field; getCards hands back this same list object.
     */
    private List<Card> cards;

    public List<Card> getCards() {
        return cards;
    }

    public void setCards(List<Card> cards) {
        this.cards = cards;
    }
}
