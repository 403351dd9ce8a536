/*
 * Drives the app-settings screen through AppDriver. Each test reaches the login screen with
 * AppStart, starts the settings activity that the SDK config names, and waits for its simulator
 * switch. It then taps a button and waits for the next screen or for a toast. The @After hook
 * closes every activity the driver started, so the next test begins with no screens left over.
 */
package com.garratro.android.app.application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import ru.garvefen.mobilebanksdk.BaseBankApplication;

/**
 * The app-settings screen and the test screens its buttons open. The splash opens it from its
 * "update required" dialog (Cancel, with app.settings=runtime), but the simulator's capabilities
 * always answer 0, never 5; so the tests start it as that Cancel does, once the login screen shows
 * (from the splash, the splash would go on to the login screen over it).
 */
@RunWith(RobolectricTestRunner.class)
public class AppSettingsJobsTest {

    private static final String SETTINGS = "ru.garvefen.mobilebank.android.activity.AppSettingsActivity";

    private final AppDriver driver = new AppDriver();

    @After
    public void closeApp() {
        driver.closeAll();
    }

    /**
     * The empty callback leaves the splash alone. The login activity only serves as the context
     * that starts the settings screen.
     */
    private Activity openSettings() {
        Activity login = AppStart.toLogin(driver, splash -> { });
        // Robolectric queues this intent rather than starting it. runUntil's loop then starts it
        // and stops the login screen, which is under it.
        login.startActivity(new Intent(login, BaseBankApplication.getApp().getSdkConfig().getAppSettingsActivity()));
        // The switch being shown proves the settings layout is up. Thirty seconds is app time, run
        // in 100 ms looper steps.
        return driver.runUntilShown(SETTINGS, "simulator_mode", 30);
    }

    @Test
    public void settingsShowTheSimulatorOnAndTheRootCheckAsSaved() {
        Activity settings = openSettings();

        assertTrue(((CompoundButton) driver.view(settings, "simulator_mode")).isChecked());
        // AppStart turned the root check off, as this switch does
        assertFalse(((CompoundButton) driver.view(settings, "root_check")).isChecked());
    }

    @Test
    public void inputsTestScreenShowsEachSampleInput() {
        Activity settings = openSettings();
        driver.click(settings, "button_input_test");

        // Matches on the simple class name, so the package of the inputs screen does not matter
        // here.
        Activity inputs = driver.runUntil(activity -> activity.getClass().getSimpleName().equals("InputsTestActivity"),
                10, "the inputs test screen");
        String screen = driver.screenTexts(inputs);
        assertTrue(screen, screen.contains("String readOnly") && screen.contains("Select default required"));
    }

    @Test
    public void captchaTestRefusesTheSimulatorsWrongAnswer() {
        Activity settings = openSettings();
        driver.click(settings, "button_captcha_test");
        Activity captcha = driver.runUntilShown("ru.garvefen.mobilebank.android.activity.CaptchaTestActivity",
                "button_load", 10);

        driver.click(captcha, "button_load");
        driver.runUntil(activity -> driver.isShown(activity, "edit_value"), 30, "the captcha loaded");
        driver.type(captcha, "edit_value", "666");
        driver.click(captcha, "button_validate");

        // Waits for the first toast of any kind, so the assertion below checks whatever text that
        // toast has.
        driver.runUntil(activity -> ShadowToast.getTextOfLatestToast() != null, 30, "the validation's answer");
        assertEquals("isCaptchaValid = false", ShadowToast.getTextOfLatestToast().toString());
    }

    @Test
    public void fpeTestScreenBuildsTheChosenParamInput() {
        Activity settings = openSettings();
        driver.clickText(settings, "FPE TEST");
        Activity test = driver.runUntilShown("com.garratro.android.module.fpe.ui.test.TestActivity",
                "button_params_test", 10);
        driver.click(test, "button_params_test");
        Activity list = driver.runUntil(activity -> activity.getClass().getSimpleName().equals("InputsListTestActivity")
                && driver.screenTexts(activity).contains("Email"), 10, "the param list");

        ListView types = driver.view(list, ListView.class);
        // Walks the adapter until it finds "Email". runUntil above already saw "Email" on the
        // screen, so the walk ends inside the list. For example, if Email is the third item, email
        // is 2.
        int email = 0;
        while (!"Email".equals(types.getItemAtPosition(email))) {
            email++;
        }
        // The same index serves as the child view, the position and the row id.
        types.performItemClick(types.getChildAt(email), email, email);

        Activity param = driver.runUntilShown("com.garratro.android.module.fpe.ui.test.ParamTestActivity",
                "text_values", 10);
        String json = ((TextView) driver.view(param, "edit_json")).getText().toString();
        assertTrue(json, json.contains("id123"));
        // Exactly one child means the screen built a single input, the one for the chosen Email
        // param.
        assertEquals("the param's input", 1, ((ViewGroup) driver.view(param, "container_param")).getChildCount());
    }
}
