/*
 * Filters a user's cards to activated ones and orders them by an order saved per login, and looks
 * cards up by id. getActiveCardsOrderedByPrefs filters first, then hands off to
 * getCardsOrderedByPrefs, which reads the saved order from SharedPreferencesHelper through the
 * session's login.
 */
package ru.garvefen.mobilebanksdk.helpers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import ru.garvefen.mobilebanksdk.DI.SessionHolder;
import ru.garvefen.mobilebanksdk.dto.item.Card;

public class CardUtils {

	/**
	 * A card counts as activated only when it is non-empty and its active flag equals
	 * Card.ACTIVATED.
	 */
	private static boolean isCardActivated(Card card) {
		return !card.isEmpty() && card.getActive() == Card.ACTIVATED;
	}
	
	public static List<Card> getActiveCardsOrderedByPrefs(List<Card> cards, SessionHolder sessionHolder) {
		List<Card> activeCards = new ArrayList<>();
		
		if(cards == null) {
			return activeCards;
		}
		
		for (Card card : cards) {
			if (isCardActivated(card)) {
				activeCards.add(card);
			}
		}
		
		return getCardsOrderedByPrefs(activeCards, sessionHolder);
	}

	/**
	 * Returns -1 when no card matches; a card with a null id throws NullPointerException here.
	 */
	public static int getIndexOfCard(String cardId, List<Card> cards) {
		for (int i = 0; i < cards.size(); i++) {
			if (cards.get(i).getId().equals(cardId)) {
				return i;
			}
		}
		return -1;
	}

	public static List<Card> getCardsOrderedByPrefs(List<Card> originCards, SessionHolder sessionHolder) {
		if(originCards == null || originCards.isEmpty())
			return Collections.emptyList();

		if(originCards.size() == 1)
			return originCards;

		List<Card> resultCards = new ArrayList<>();
		List<Card> cards = new ArrayList<>(originCards);

		// Saved entries are sorted as strings, then their first two characters are dropped before
		// matching, so that prefix decides placement; inactive or unmatched cards follow in their
		// original order.
		List<String> cardIds = getCardsOrderFromSharedPreferences(sessionHolder);
		if(!cardIds.isEmpty()){
			for (String cardId : cardIds) {
				String id = cardId.substring(2);
				for (Card card : cards) {
					if (isCardActivated(card) && card.getId().equals(id)) {
						resultCards.add(card);
						cards.remove(card);
						break;
					}
				}
			}
		}

		resultCards.addAll(cards);
		return resultCards;
	}

	private static List<String> getCardsOrderFromSharedPreferences(SessionHolder sessionHolder) {
		Set<String> cardOrder = SharedPreferencesHelper.getCardsOrder(sessionHolder.getLogin());
		if (cardOrder == null) {
			return Collections.emptyList();
		}
		List<String> sortableCardOrder = new ArrayList<>(cardOrder);
		Collections.sort(sortableCardOrder);
		return sortableCardOrder;
	}

	public static Card find(String cardId, List<Card> cardList) {
		if (cardList == null || cardList.isEmpty() || cardId == null) return null;
		for(Card card : cardList) {
			if (cardId.equals(card.getId())) return card;
		}

		return null;
	}
}
