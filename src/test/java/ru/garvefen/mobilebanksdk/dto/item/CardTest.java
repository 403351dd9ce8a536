/*
 * Reads card JSON with Jackson into Card and checks its field values, the fallback for an
 * unrecognised type, the active and debit flags, and the empty-card marker. It also checks two
 * comparators that order card lists. The comparator test builds its cards with setters through a
 * small helper, so only id, category, type and active are set.
 */
package ru.garvefen.mobilebanksdk.dto.item;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.fasterxml.jackson.databind.ObjectMapper;

import org.junit.Test;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** The cards list and the card screens (jobs on cards): what a card record reads as. */
public class CardTest {

    /** Card 64 of the simulator (FakeCardService.initCards) as the cards list sends it. */
    private static final String CARD_64 = "{\"id\":\"64\",\"number\":\"455555******0064\",\"brand\":\"VISA_CLASSIC\","
            + "\"embossedName\":\"CARD HOLDER1\",\"expDate\":\"201809\",\"balance\":206206400,\"currency\":\"RUB\","
            + "\"category\":\"REGULAR\",\"type\":\"CREDIT\",\"status\":0,\"active\":1,\"isDebitAllowed\":0,"
            + "\"linkedAccounts\":[\"9\",\"10\",\"11\"],\"unknownField\":true}";

    @Test
    public void simulatorCardReadsWithItsValues() throws Exception {
        // A default ObjectMapper fails on unknown properties unless the target class allows them,
        // so reading CARD_64 with its unknownField shows that Card ignores extra fields.
        Card card = new ObjectMapper().readValue(CARD_64, Card.class);

        assertEquals("64", card.getId());
        assertEquals("455555******0064", card.getNumber());
        assertEquals("CARD HOLDER1", card.getEmbossedName());
        // BigDecimal.equals also compares scale. The JSON integer 206206400 matches new
        // BigDecimal(206206400), but a value sent as 206206400.0 would not.
        assertEquals(new BigDecimal(206206400), card.getBalance());
        assertEquals(Card.Category.REGULAR, card.getCategory());
        assertEquals(Card.Type.CREDIT, card.getType());
        assertEquals(Arrays.asList("9", "10", "11"), card.getLinkedAccounts());
        assertEquals(1, card.getActive());
        assertTrue(card.isStateActive());
        // isDebitAllowed 0 reads as false. The next test's card, which has no such field, reads as
        // true.
        assertFalse(card.isDebitAllowed());
        assertFalse(card.isEmpty());
    }

    @Test
    public void unknownTypeReadsAsUnknownAndBlockedCardIsNotActive() throws Exception {
        // The type string PREPAID reads as Type.UNKNOWN instead of failing the parse. Status 20
        // makes the card not state-active.
        Card card = new ObjectMapper().readValue("{\"id\":\"70\",\"type\":\"PREPAID\",\"status\":20}", Card.class);

        assertEquals(Card.Type.UNKNOWN, card.getType());
        assertFalse(card.isStateActive());
        assertTrue(card.isDebitAllowed());
        // createEmptyCard gives a card for which isEmpty is true, while card 64 gave false.
        assertTrue(Card.createEmptyCard().isEmpty());
    }

    @Test
    public void typeComparatorGroupsRegularByTypeThenVirtualThenExternal() {
        Card external = card("ext", Card.Category.EXTERNAL, null, 0);
        Card virtual = card("virt", Card.Category.VIRTUAL, Card.Type.DEBIT, 1);
        Card credit = card("credit", Card.Category.REGULAR, Card.Type.CREDIT, 0);
        Card debit = card("debit", Card.Category.REGULAR, Card.Type.DEBIT, 1);
        List<Card> cards = new ArrayList<>(Arrays.asList(external, virtual, credit, debit));

        // Regular cards come first, debit before credit, then virtual, then external.
        Collections.sort(cards, new Card.TypeComparator());
        assertEquals(Arrays.asList(debit, credit, virtual, external), cards);

        // Sorting the already ordered list puts the active cards (debit and virtual, active 1)
        // ahead of the inactive ones (credit and external), and each group keeps its earlier
        // order.
        Collections.sort(cards, new Card.CardActiveComparator());
        assertEquals(Arrays.asList(debit, virtual, credit, external), cards);
    }

    /**
     * Sets only id, category, type and active. The external card gets a null type, so
     * TypeComparator has to place it without a type.
     */
    private static Card card(String id, Card.Category category, Card.Type type, int active) {
        Card card = new Card();
        card.setId(id);
        card.setCategory(category);
        card.setType(type);
        card.setActive(active);
        return card;
    }
}
