package com.garratro.android.app.application;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Jobs a logged-in user reaches from the main screen's drawer menu: Cards and Accounts list the
 * simulator's cards and accounts; Messages lists the bank's messages the simulator answers, last
 * answered on top; Log out, once confirmed, ends the session on the login screen.
 */
@RunWith(RobolectricTestRunner.class)
public class MainMenuTest {

    private static final String CARDS = "ru.garvefen.module.cards.activity.CardsActivity";
    private static final String ACCOUNTS = "ru.garvefen.module.accounts.activity.AccountsActivity";
    private static final String MESSAGES = "ru.garvefen.mobilebank.android.activity.info.messages.MessagesActivity";

    private final AppDriver driver = new AppDriver();

    @After
    public void closeApp() {
        driver.closeAll();
    }

    @Test
    public void cardsListTheSimulatorsCards() {
        driver.clickDrawerItem(AppStart.toMain(driver), "left_drawer", "Cards");
        // the list, grouped by kind, begins with the simulator's debit card 555555******0068, once
        // its answers (cards, then non-financial cards) have come
        Activity cards = driver.runUntil(activity -> activity.getClass().getName().equals(CARDS)
                && driver.screenTexts(activity).contains("555555******0068"), 30,
                "the cards list showing 555555******0068");

        String texts = driver.screenTexts(cards);
        assertTrue(texts, texts.contains("Debit card"));
    }

    @Test
    public void accountsListTheSimulatorsAccounts() {
        driver.clickDrawerItem(AppStart.toMain(driver), "left_drawer", "Accounts");
        Activity accounts = driver.runUntilShown(ACCOUNTS, "fragment_container", 30);
        driver.run(3);

        String texts = driver.screenTexts(accounts);
        // the simulator's first account: 40817810900001120760
        assertTrue(texts, texts.contains("40817810900001120760"));
    }

    @Test
    public void messagesListsTheSimulatorsBankMessages() {
        driver.clickDrawerItem(AppStart.toMain(driver), "left_drawer", "Messages");

        Activity messages = driver.runUntil(activity -> activity.getClass().getName().equals(MESSAGES)
                && driver.screenTexts(activity).contains("Mobile Bank System 6"), 30, "the messages list");

        // the simulator's seven messages share one time; the list shows the last answered on top
        String screen = driver.screenTexts(messages);
        assertTrue(screen, screen.indexOf("Mobile Bank System 7") >= 0
                && screen.indexOf("Mobile Bank System 7") < screen.indexOf("Mobile Bank System 6"));
    }

    @Test
    public void logOutConfirmedReturnsToTheLoginScreen() {
        Activity main = AppStart.toMain(driver);
        driver.clickDrawerItem(main, "left_drawer", "Log out");
        driver.clickOnDialog("Log out");

        driver.runUntilShown(AppStart.LOGIN, "password", 30);

        // the login opens as a new task: the main screen of the ended session is gone
        assertTrue(main.isFinishing());
    }
}
