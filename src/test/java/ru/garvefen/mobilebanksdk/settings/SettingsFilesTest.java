/*
 * Reads the application.properties and module.properties assets through PropertiesProvider under
 * Robolectric and pins the values the app relies on. A key that a file lacks gives null from
 * getSetting, and getBoolean then returns the default it was given.
 */
package ru.garvefen.mobilebanksdk.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The shipped application.properties and module.properties, as PropertiesProvider reads them. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SettingsFilesTest {

    @Test
    public void applicationFileTurnsOnRuntimeSettingsAndTheSimulator() {
        PropertiesProvider properties = new PropertiesProvider(RuntimeEnvironment.getApplication(), "application.properties");

        assertEquals("runtime", properties.getSetting("app.settings"));
        assertEquals("fake", properties.getSetting("network.host"));
        // The whitelist timeout is stored as text and parsed here; 86400000 ms equals 24 hours.
        assertEquals(86400000L, Long.parseLong(properties.getSetting("certificate.timeout.whitelist")));
    }

    @Test
    public void moduleFileNamesTheAlpLoginFactoryAndLeavesDefaultsToTheCode() {
        PropertiesProvider properties = new PropertiesProvider(RuntimeEnvironment.getApplication(), "module.properties");

        assertEquals("alp_login", properties.getSetting("login.inputs.factory"));
        assertNull(properties.getSetting("main.inputs.factory"));
        // Calls with opposite defaults return their own default only when the key is absent. So
        // these two results prove module.properties leaves root.check.enable unset.
        assertTrue(properties.getBoolean("root.check.enable", true));
        assertFalse(properties.getBoolean("root.check.enable", false));
    }
}
