package com.garratro.android.app.application;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * After a login, the drawer's "Cards" opens the cards list with the simulator's cards.
 */
@RunWith(RobolectricTestRunner.class)
public class CardsFromDrawerTest {

    private static final String MAIN = "ru.garvefen.mobilebank.android.activity.MainActivity";
    private static final String CARDS = "ru.garvefen.module.cards.activity.CardsActivity";

    private final AppDriver driver = new AppDriver();

    @Test
    public void theDrawersCardsShowTheSimulatorsCards() {
        Activity login = AppStart.toLogin(driver, splash -> { });
        driver.type(login, "saved_login", "demo");
        driver.type(login, "password", "secret");
        driver.click(login, "button");
        Activity main = driver.runUntilShown(MAIN, "roll_card", 60);

        driver.clickListItem(main, "left_drawer", "Cards");
        // the list, grouped by kind, begins with the simulator's debit card 555555******0068, once
        // its answers (cards, then non-financial cards) have come
        Activity cards = driver.runUntil(activity -> activity.getClass().getName().equals(CARDS)
                && driver.screenTexts(activity).contains("555555******0068"), 30,
                "the cards list showing 555555******0068");

        String texts = driver.screenTexts(cards);
        assertTrue(texts, texts.contains("Debit card"));
    }
}
