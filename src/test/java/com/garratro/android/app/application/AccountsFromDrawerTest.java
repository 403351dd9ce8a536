package com.garratro.android.app.application;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * After a login, the drawer's "Accounts" opens the accounts list with the simulator's accounts.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountsFromDrawerTest {

    private static final String MAIN = "ru.garvefen.mobilebank.android.activity.MainActivity";
    private static final String ACCOUNTS = "ru.garvefen.module.accounts.activity.AccountsActivity";

    private final AppDriver driver = new AppDriver();

    @Test
    public void theDrawersAccountsShowTheSimulatorsAccounts() {
        Activity login = AppStart.toLogin(driver, splash -> { });
        driver.type(login, "saved_login", "demo");
        driver.type(login, "password", "secret");
        driver.click(login, "button");
        Activity main = driver.runUntilShown(MAIN, "roll_card", 60);

        driver.clickListItem(main, "left_drawer", "Accounts");
        Activity accounts = driver.runUntilShown(ACCOUNTS, "fragment_container", 30);
        driver.run(3);

        String texts = driver.screenTexts(accounts);
        // the simulator's first account: 40817810900001120760
        assertTrue(texts, texts.contains("40817810900001120760"));
    }
}
