package com.garratro.android.app.application;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;

import ru.garvefen.mobilebanksdk.helpers.SharedPreferencesHelper;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.function.Consumer;

/**
 * Starts the app as Android starts it, under Robolectric: the manifest's application, then its
 * launcher (the splash) with the shipped settings (the simulator), until the login screen shows.
 * It prints each activity it reaches and the texts on each screen, and where Robolectric's NATIVE
 * graphics runs (its native library is there for this machine) it writes a PNG of each screen to
 * target/app-start/. No test: the suite leaves it out (its name), run it with
 * {@code mvn -B test -Dtest=AppStart}.
 */
@RunWith(AppStart.Runner.class)
public class AppStart {

    static final String SPLASH = "android.svat.garratro.com.modulesplash.SplashActivity";
    static final String LOGIN = "ru.garvefen.mobilebank.android.activity.login.LoginActivity";
    static final String MAIN = "ru.garvefen.mobilebank.android.activity.MainActivity";
    static final String SELECTOR = "ru.garvefen.mobilebank.android.modulity.facilities.sourceSelector.StorageSelectorActivity";

    private static final File SCREENS = new File("target/app-start");

    @Test
    public void start() {
        AppDriver driver = new AppDriver().printing();
        Activity login = toLogin(driver, splash -> show(driver, splash, "1-splash"));
        show(driver, login, "2-login");
    }

    /**
     * Starts the app and runs it until the login screen shows. This host has a su command, so the
     * root check is turned off first, as the app-settings screen's switch does; it has no Play
     * services either, and the user leaves their dialog. The first start in a JVM loads and
     * instruments the app's classes (Sugar scans them all), which can hold the simulator's first
     * answer back for a long while, hence the long wait.
     */
    static Activity toLogin(AppDriver driver, Consumer<Activity> atSplash) {
        SharedPreferencesHelper.setRootCheck(false);
        Activity splash = driver.launch();
        atSplash.accept(splash);
        driver.run(2);
        driver.backOnDialog();
        // the first start in a JVM loads (and Sugar ORM scans) every class of the app while the
        // simulator's first answer waits: on a busy machine that takes far longer than later starts
        return driver.runUntilShown(LOGIN, "password", 300);
    }

    /** Starts the app to the login screen and logs in there with the given password. */
    static Activity logIn(AppDriver driver, String password) {
        Activity login = toLogin(driver, splash -> { });
        driver.type(login, "saved_login", "demo");
        driver.type(login, "password", password);
        driver.click(login, "button");
        return login;
    }

    /** Logs in and runs until the main screen shows the cards. */
    static Activity toMain(AppDriver driver) {
        logIn(driver, "secret");
        return driver.runUntilShown(MAIN, "roll_card", 60);
    }

    /**
     * Runs until the payments or transfers screen that the user opened from the given one shows its
     * first entry. With recent operations (the simulator has some) their list comes first, and its
     * header ("Add a template") leads on to the categories or transfer kinds.
     */
    static Activity pastRecents(AppDriver driver, Activity from, String entry) {
        Activity screen = driver.runUntil(activity -> activity != from && (driver.screenTexts(activity).contains(entry)
                || driver.screenTexts(activity).contains("Add a template")), 30, "the recent operations or " + entry);
        if (!driver.screenTexts(screen).contains(entry)) {
            driver.clickText(screen, "Add a template");
        }
        return driver.runUntil(activity -> driver.screenTexts(activity).contains(entry), 30, entry);
    }

    /**
     * On the card and account selector that the user opened from the given screen, taps the item with
     * the given text once the list has it, and runs until the screen shows the picked item.
     */
    static void pickOnSelector(AppDriver driver, Activity screen, String item) {
        Activity selector = driver.runUntilShown(SELECTOR, "listview", 30);
        driver.runUntil(activity -> driver.hasDrawerItem(selector, "listview", item), 30, item + " on the selector");
        driver.clickDrawerItem(selector, "listview", item);
        driver.runUntil(activity -> activity == screen && driver.screenTexts(screen).contains(item), 30, "the picked " + item);
    }

    /** Picks the SMS one-time password and types the simulator's code on the transfer's confirming screen, which it returns. */
    static Activity confirmBySms(AppDriver driver) {
        driver.runUntil(activity -> driver.message() != null
                && driver.message().contains("One-time password by SMS"), 30, "the confirmation choice");
        driver.clickItemOnDialog("One-time password by SMS");
        Activity execute = requestSmsCode(driver,
                "ru.garvefen.mobilebanksdk.activity.common.operation.execute.OperationExecuteActivity");
        driver.type(execute, "confirmation_code_otp", "012345");
        driver.click(execute, "continue_button");
        return execute;
    }

    /** Taps "Get the code" on the given screen, as a user does, until its code field shows. */
    static Activity requestSmsCode(AppDriver driver, String screen) {
        driver.click(driver.runUntilShown(screen, "text_get_code", 30), "text_get_code");
        return driver.runUntilShown(screen, "confirmation_code_otp", 30);
    }

    private static void show(AppDriver driver, Activity activity, String name) {
        System.out.println("== screen of " + activity.getClass().getSimpleName() + ": "
                + driver.screenTexts(activity));
        try {
            File png = driver.screenshot(activity, SCREENS, name);
            if (png != null) {
                System.out.println("== picture: " + png);
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /**
     * Robolectric's runner, with NATIVE graphics where the native library is there for this
     * operating system and processor, else LEGACY (unless -Drobolectric.graphicsMode says).
     */
    public static class Runner extends RobolectricTestRunner {

        static {
            if (System.getProperty("robolectric.graphicsMode") == null) {
                String os = System.getProperty("os.name").toLowerCase();
                String arch = System.getProperty("os.arch").replace("amd64", "x86_64");
                String folder = "native/" + (os.contains("mac") ? "mac" : os.contains("win") ? "windows" : "linux")
                        + "/" + arch + "/";
                boolean here = Runner.class.getClassLoader().getResource(folder) != null;
                System.setProperty("robolectric.graphicsMode", here ? "NATIVE" : "LEGACY");
            }
        }

        public Runner(Class<?> testClass) throws InitializationError {
            super(testClass);
        }
    }
}
