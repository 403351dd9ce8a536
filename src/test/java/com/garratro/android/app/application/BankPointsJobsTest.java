package com.garratro.android.app.application;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Bank points from the login screen's ATMs tab. This host has no Play services, so no location
 * fix comes and Google Maps draws nothing: the screen shows the bank's point types to filter by,
 * its map and list pages, and the list takes the code's "location unknown" branch.
 */
@RunWith(RobolectricTestRunner.class)
public class BankPointsJobsTest {

    private final AppDriver driver = new AppDriver();

    @After
    public void closeApp() {
        driver.closeAll();
    }

    @Test
    public void atmsTabShowsThePointTypesAndTheListWithoutALocation() {
        Activity login = AppStart.toLogin(driver, splash -> { });
        driver.clickText(login, "ATMs");
        driver.runUntil(activity -> driver.screenTexts(activity).contains("Merchant"), 30, "the point types");
        driver.clickText(login, "List");

        Activity points = driver.runUntil(activity -> driver.screenTexts(activity).contains("Your location is unknown"),
                30, "the list's no-location branch");
        String screen = driver.screenTexts(points);
        assertTrue(screen, screen.contains("ATM | Branch | Agent | Merchant") && screen.contains("Map"));
    }
}
