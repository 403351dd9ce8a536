package com.garratro.android.app.application;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;

import ru.garvefen.mobilebanksdk.helpers.SharedPreferencesHelper;

import java.io.File;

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

    private static final File SCREENS = new File("target/app-start");

    @Test
    public void start() throws Exception {
        AppDriver driver = new AppDriver().printing();
        // this host has a su command: the root check is off, as the app-settings screen's switch sets it
        SharedPreferencesHelper.setRootCheck(false);
        Activity splash = driver.launch();
        show(driver, splash, "1-splash");
        // this host has no Play services: their dialog says so, and the user leaves it
        driver.run(2);
        driver.backOnDialog();
        Activity login = driver.runUntilShown(LOGIN, "password", 60);
        show(driver, login, "2-login");
    }

    private static void show(AppDriver driver, Activity activity, String name) throws Exception {
        System.out.println("== screen of " + activity.getClass().getSimpleName() + ": "
                + driver.screenTexts(activity));
        File png = driver.screenshot(activity, SCREENS, name);
        if (png != null) {
            System.out.println("== picture: " + png);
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
