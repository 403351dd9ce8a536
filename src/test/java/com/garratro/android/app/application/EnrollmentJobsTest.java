package com.garratro.android.app.application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import ru.garvefen.mobilebanksdk.helpers.SharedPreferencesHelper;

import java.util.List;

/**
 * The jobs a user reaches from the login screen's links before logging in: self-enrollment
 * ("Register") through the simulator's steps, and the password reset ("Forgot password?") through
 * its confirmation code and new password.
 */
@RunWith(RobolectricTestRunner.class)
public class EnrollmentJobsTest {

    private final AppDriver driver = new AppDriver();

    @After
    public void closeApp() {
        driver.closeAll();
    }

    private Activity showing(String text) {
        return driver.runUntil(activity -> driver.screenTexts(activity).contains(text), 30, text);
    }

    /**
     * Runs until the next step's fields show, types the values into them in screen order, and
     * continues; returns the step's screen texts.
     */
    private String fillNextStep(EditText previous, String... values) {
        Activity step = driver.runUntil(activity -> driver.fields(activity).size() >= values.length
                && !driver.fields(activity).contains(previous), 30, "the next step's fields");
        List<EditText> fields = driver.fields(step);
        String screen = driver.screenTexts(step);
        for (int i = 0; i < values.length; i++) {
            fields.get(i).setText(values[i]);
        }
        driver.run(1);
        driver.click(step, "button");
        return screen;
    }

    @Test
    public void registerGoesThroughTheSimulatorsStepsAndLogsInWithTheLoginItStores() {
        Activity login = AppStart.toLogin(driver, splash -> { });
        driver.click(login, "start_afresh");
        Activity welcome = driver.runUntil(activity -> driver.isShown(activity, "button")
                && !driver.isShown(activity, "password"), 30, "the welcome step");
        driver.click(welcome, "button");

        // verification: card number, expiry date, secret word
        String verification = fillNextStep(null, "4111 1111 1111 1111", "12/30", "secret");
        EditText card = driver.fields(driver.current()).get(0);
        // confirmation: the code sent to the phone, the device name
        String confirmation = fillNextStep(card, "1234", "Robo");
        EditText code = driver.fields(driver.current()).get(0);
        // registration: login and password
        String registration = fillNextStep(code, "newuser", "Passw0rd!", "Passw0rd!");

        // the finish step hands the login to store ("Test2"), and the code logs in with it
        Activity main = driver.runUntilShown(AppStart.MAIN, "roll_card", 60);
        assertEquals(AppStart.MAIN, main.getClass().getName());
        assertEquals("Test2", SharedPreferencesHelper.getLogin());
        assertTrue(verification, verification.contains("[MM/YY]"));
        assertTrue(confirmation, confirmation.contains("Send the code again") && !confirmation.contains("[MM/YY]"));
        assertTrue(registration, !registration.contains("Send the code again"));
    }

    @Test
    public void forgotPasswordConfirmsTheCodeSetsTheNewPasswordAndLogsIn() {
        // a user who has logged in on this device before: the app keeps the login
        SharedPreferencesHelper.saveLogin("demo");
        Activity login = AppStart.toLogin(driver, splash -> { });
        driver.click(login, "reset_password");
        showing("Continue with the password reset?");
        driver.clickOnDialog("OK");

        Activity confirm = driver.runUntilShown(AppStart.LOGIN, "confirm_code", 30);
        driver.type(confirm, "confirm_code", "1234");
        driver.click(confirm, "button");

        Activity newPassword = driver.runUntilShown(AppStart.LOGIN, "confirm_password", 30);
        driver.type(newPassword, "password", "N3wSecret");
        driver.type(newPassword, "confirm_password", "N3wSecret");
        driver.click(newPassword, "button");

        Activity main = driver.runUntilShown(AppStart.MAIN, "roll_card", 60);
        assertEquals(AppStart.MAIN, main.getClass().getName());
    }
}
