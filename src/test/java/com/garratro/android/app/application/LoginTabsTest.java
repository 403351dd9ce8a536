package com.garratro.android.app.application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.webkit.WebView;


import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The jobs a user reaches before logging in, from the login screen's bottom tabs: the News tab
 * lists the simulator's news, newest first; Call us and About load the pages whose addresses the
 * simulator answers, also when the user leaves the app while they load and comes back.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginTabsTest {

    private final AppDriver driver = new AppDriver();

    @After
    public void closeApp() {
        driver.closeAll();
    }

    private Activity openTab(String tab) {
        Activity login = AppStart.toLogin(driver, splash -> { });
        driver.clickText(login, tab);
        return login;
    }

    /** Opens the tab; the user leaves the app while its page loads, and comes back. */
    private Activity openTabLeftWhileItLoads(String tab) {
        Activity login = openTab(tab);
        driver.leave();
        driver.run(2);
        driver.comeBack();
        return login;
    }

    /** Runs the app until the tab's web view has loaded a page (the simulator answers after 500 ms). */
    private String loadedPage(Activity login) {
        driver.runUntil(activity -> urlOf(activity) != null, 30, "a page loaded");
        return urlOf(login);
    }

    private String urlOf(Activity activity) {
        WebView page = driver.view(activity, WebView.class);
        return page == null ? null : shadowOf(page).getLastLoadedUrl();
    }

    @Test
    public void newsTabListsTheSimulatorsNewsNewestFirst() {
        Activity login = openTab("News");

        String newest = "Northwind Trust chooses Nimbus to boost its card business"; // 30 May 2016
        String next = "Acme Payments delivers payments interoperability for the first time in Ethiopia";
        driver.runUntil(activity -> driver.screenTexts(activity).contains(next), 30, "the news list");

        String screen = driver.screenTexts(login);
        assertTrue(screen, screen.contains(newest) && screen.indexOf(newest) < screen.indexOf(next));
    }

    @Test
    public void callUsTabLoadsTheBanksContactsPage() {
        Activity login = openTab("Call us");

        assertEquals("https://www.bank.example/contact/", loadedPage(login));
    }

    @Test
    public void callUsTabLeftWhileItLoadsLoadsItsPageWhenTheUserComesBack() {
        Activity login = openTabLeftWhileItLoads("Call us");

        assertEquals("https://www.bank.example/contact/", loadedPage(login));
    }

    @Test
    public void aboutTabLoadsTheBanksInfoPage() {
        Activity login = openTab("About");

        assertEquals("https://www.bank.example", loadedPage(login));
    }

    @Test
    public void aboutTabLeftWhileItLoadsLoadsItsPageWhenTheUserComesBack() {
        Activity login = openTabLeftWhileItLoads("About");

        assertEquals("https://www.bank.example", loadedPage(login));
    }
}
