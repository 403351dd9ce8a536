/*
 * Requests the card list and maps each response to the active cards, ordered by preferences kept
 * in the session. Both public overloads only choose the WebService request, with or without a
 * cards version, and pass it to the private overload that applies the mapping.
 */
package ru.garvefen.module.cards.net;

import java.util.List;

import ru.garvefen.mobilebanksdk.DI.SessionHolder;
import ru.garvefen.mobilebanksdk.dto.item.Card;
import ru.garvefen.mobilebanksdk.dto.response.CardsResponse;
import ru.garvefen.mobilebanksdk.helpers.CardUtils;
import ru.garvefen.mobilebanksdk.net.WebService;

import rx.Observable;

/**
 * Сервис для карт.
 */
public class CardWebService {

    public static Observable<List<Card>> getActiveCardsRequest(SessionHolder sessionHolder, Long cardsVersion) {
        return getActiveCardsRequest(sessionHolder, WebService.getCardsRequest(cardsVersion));
    }

    /**
     * request active cards
     */
    public static Observable<List<Card>> getActiveCardsRequest(SessionHolder sessionHolder) {
        return getActiveCardsRequest(sessionHolder, WebService.getCardsRequest());
    }

    // emits null when the response is not successful
    private static Observable<List<Card>> getActiveCardsRequest(SessionHolder sessionHolder,
                                                                Observable<CardsResponse> request) {
        return request.map(response -> {
            List<Card> cards = null;
            if (response.isSuccess()) {
                // sessionHolder is read inside the mapping, so the ordering reflects the session
                // as it is when the response arrives, not when the Observable is built.
                cards = CardUtils.getActiveCardsOrderedByPrefs(response.getCards(), sessionHolder);
            }
            return cards;
        });
    }
}
