package com.garratro.android.app.application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import ru.garvefen.mobilebanksdk.DI.capabilities.Capabilities;
import ru.garvefen.mobilebanksdk.helpers.SharedPreferencesHelper;

/**
 * The app as Android starts it (its manifest's application and launcher, the shipped simulator
 * settings): the splash leads to the login screen, also when the user leaves it and comes back, a
 * login reaches the main screen with the simulator's cards, and a password the simulator refuses
 * shows its error on the login screen.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    private final AppDriver driver = new AppDriver();

    @After
    public void closeApp() {
        driver.closeAll();
    }

    @Test
    public void splashLeadsToLoginAndLoginToTheMainScreenWithTheSimulatorsCards() {
        Activity main = AppStart.toMain(driver);

        // the first card of the simulator: 455555******0064
        assertTrue(driver.screenTexts(main), driver.screenTexts(main).contains("0064"));
    }

    @Test
    public void theSplashLeftWhileItLoadsGoesOnToLoginWhenTheUserComesBack() {
        SharedPreferencesHelper.setRootCheck(false);
        driver.launch();
        driver.run(2);
        driver.backOnDialog();
        // the user leaves the splash; the server's answer and the splash's time pass while the app is away
        driver.leave();
        driver.runUntil(activity -> !Capabilities.getInstance().getServiceRequests().isEmpty(), 300, "the server's answer");
        driver.run(4);
        driver.comeBack();

        driver.runUntilShown(AppStart.LOGIN, "password", 10);
    }

    @Test
    public void aPasswordTheSimulatorRefusesShowsItsErrorOnTheLoginScreen() {
        Activity login = AppStart.logIn(driver, "666");

        driver.run(5);

        assertEquals(login, driver.current());
        assertNotNull(driver.message());
    }
}
