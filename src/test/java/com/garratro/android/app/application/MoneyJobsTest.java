package com.garratro.android.app.application;

import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The jobs that move money, as a user reaches them from the main screen's buttons after logging
 * in: Payments shows the simulator's payment categories; Transfers lists the app's transfer kinds.
 */
@RunWith(RobolectricTestRunner.class)
public class MoneyJobsTest {


    private final AppDriver driver = new AppDriver();

    @After
    public void closeApp() {
        driver.closeAll();
    }

    @Test
    public void paymentsShowsTheSimulatorsPaymentCategories() {
        Activity main = AppStart.toMain(driver);
        driver.click(main, "payments_button");

        // Internet (no regions) and Communal payments (every region) pass any region filter
        Activity payments = AppStart.pastRecents(driver, main, "Communal payments");

        assertNotEquals(main, payments);
        String screen = driver.screenTexts(payments);
        assertTrue(screen, screen.contains("Internet"));
    }

    @Test
    public void transfersListsTheTransferKinds() {
        Activity main = AppStart.toMain(driver);
        String cards = main.getString(ru.garvefen.mobilebank.android.R.string.transfer_cards);
        String accounts = main.getString(ru.garvefen.mobilebank.android.R.string.transfer_accounts);
        driver.click(main, "transfers_button");

        Activity transfers = AppStart.pastRecents(driver, main, cards);

        String screen = driver.screenTexts(transfers);
        assertTrue(screen, screen.contains(accounts));
    }
}
