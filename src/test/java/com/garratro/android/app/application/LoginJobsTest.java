package com.garratro.android.app.application;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import ru.garvefen.mobilebanksdk.helpers.SharedPreferencesHelper;

/**
 * The jobs before the main screen: the login result branches the simulator answers for the
 * passwords "666N" (result N), the rooted-device warning, and the offers on the login screen.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginJobsTest {

    private final AppDriver driver = new AppDriver();

    @After
    public void closeApp() {
        driver.closeAll();
    }

    @Test
    public void newDeviceIsConfirmedWithTheTypedCodeThenTheMainScreenOpens() {
        AppStart.logIn(driver, "666106");
        // the screen sends the code first, under its progress dialog
        Activity login = driver.runUntil(activity -> driver.canUse(activity, "confirm_code"), 30, "the code field");

        driver.type(login, "confirm_code", "123456");
        driver.click(login, "button");

        driver.runUntilShown(AppStart.MAIN, "roll_card", 60);
    }

    @Test
    public void expiredPasswordIsChangedThenTheMainScreenOpens() {
        AppStart.logIn(driver, "666125");
        Activity login = driver.runUntilShown(AppStart.LOGIN, "edit_value_repeat", 30);

        driver.type(login, "edit_value", "newSecret1");
        // a mismatch: the message shows once the user leaves the repeated password
        driver.view(login, "edit_value_repeat").requestFocus();
        driver.type(login, "edit_value_repeat", "newSecret2");
        driver.view(login, "edit_value").requestFocus();
        driver.runUntil(activity -> driver.screenTexts(login).contains("The passwords don't match"), 10, "the mismatch");
        driver.type(login, "edit_value_repeat", "newSecret1");
        driver.click(login, "button");

        driver.runUntilShown(AppStart.MAIN, "roll_card", 60);
    }

    @Test
    public void registrationUpdateDialogLeadsToRegistration() {
        AppStart.logIn(driver, "666134");
        driver.runUntil(activity -> String.valueOf(driver.message()).startsWith("Your registration must be updated"), 30,
                "the registration update dialog");

        driver.clickOnDialog("OK");

        driver.runUntil(activity -> !driver.isShown(activity, "password")
                && driver.screenTexts(activity).contains("Register"), 30, "the registration's first step");
    }

    @Test
    public void acceptedTermsAndConditionsOpenTheMainScreen() {
        AppStart.logIn(driver, "666148");
        Activity login = driver.runUntil(activity -> driver.canUse(activity, "web_view")
                && driver.screenTexts(activity).contains("Agree"), 30, "the terms with Agree");

        // the simulator refuses about one acceptance in three; the screen then asks to try again
        for (int i = 0; i < 10 && driver.isShown(login, "web_view"); i++) {
            driver.clickText(login, "Agree");
            driver.runUntil(activity -> String.valueOf(driver.message()).contains("Disagree"), 10, "the confirmation");
            driver.clickOnDialog("Agree");
            // the answer: a refusal leaves the terms shown (once their progress dialog goes), an acceptance leaves them
            driver.runUntil(activity -> !driver.isShown(login, "web_view") || driver.canUse(login, "web_view"), 10, "the answer");
        }

        driver.runUntilShown(AppStart.MAIN, "roll_card", 60);
    }

    @Test
    public void rootedDeviceIsWarnedAndLoginIsNotOffered() {
        SharedPreferencesHelper.setRootCheck(true);
        driver.launch();
        // this host has no Play services: the user leaves the splash's dialog about them
        driver.runUntil(activity -> String.valueOf(driver.message()).contains("Google Play services"), 30,
                "the Play services dialog");
        driver.backOnDialog();

        Activity login = driver.runUntil(activity -> activity.getClass().getName().equals(AppStart.LOGIN)
                && driver.screenTexts(activity).contains("This device is rooted."), 60, "the rooted-device warning");

        assertFalse(driver.screenTexts(login), driver.isShown(login, "password"));
    }

    @Test
    public void loginScreenShowsTheSimulatorsOffers() {
        Activity login = AppStart.toLogin(driver, splash -> { });

        driver.runUntil(activity -> driver.screenTexts(activity).contains("Special offer1"), 30, "the offers");
        assertTrue(driver.isShown(login, "view_offers"));
    }
}
