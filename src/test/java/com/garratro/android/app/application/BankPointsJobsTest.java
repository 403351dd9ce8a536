package com.garratro.android.app.application;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import ru.garvefen.mobilebank.android.fragment.PointsFragment;
import ru.garvefen.mobilebanksdk.dto.item.BranchPoint;
import ru.garvefen.mobilebanksdk.simulator.fakeservices.FakeWebServiceStorage;

/**
 * Bank points from the login screen's ATMs tab. This host has no Play services, so no location
 * fix comes and Google Maps draws nothing: the screen shows the bank's point types to filter by,
 * its map and list pages, and the list takes the code's "location unknown" branch. A point's
 * info opens as a tap on a map marker's info window opens it, with the simulator's point.
 */
@RunWith(RobolectricTestRunner.class)
public class BankPointsJobsTest {

    private final AppDriver driver = new AppDriver();

    @After
    public void closeApp() {
        driver.closeAll();
    }

    @Test
    public void atmsTabShowsThePointTypesTheListWithoutALocationAndAPointsInfo() {
        Activity login = AppStart.toLogin(driver, splash -> { });
        driver.clickText(login, "ATMs");
        driver.runUntil(activity -> driver.screenTexts(activity).contains("Merchant"), 30, "the point types");
        driver.clickText(login, "List");

        Activity points = driver.runUntil(activity -> driver.screenTexts(activity).contains("Your location is unknown"),
                30, "the list's no-location branch");
        String screen = driver.screenTexts(points);
        assertTrue(screen, screen.contains("ATM | Branch | Agent | Merchant") && screen.contains("Map"));

        // the map's marker info window hands its point (the simulator's tile points) to the screen
        BranchPoint point = FakeWebServiceStorage.getInstance().getPointsByTile().get(0);
        for (Fragment fragment : ((FragmentActivity) login).getSupportFragmentManager().getFragments()) {
            if (fragment instanceof PointsFragment) {
                ((PointsFragment) fragment).showPointInfo(point);
            }
        }
        Activity info = driver.runUntil(activity -> activity != login
                && driver.screenTexts(activity).contains(point.getName()), 30, "the point's info");
        String infoScreen = driver.screenTexts(info);
        assertTrue(infoScreen, infoScreen.contains(point.getAddress()));
    }
}
