/*
 * Drives the settings screens of a logged-in app through AppDriver under Robolectric, each test
 * going to the settings list with toSettings (or straight to the main screen) and then asserting
 * on what the screen or the drawer shows afterwards. The private helpers find views by walking the
 * view tree: textView, compound and described each test one view and hand its children to each,
 * which returns the first non-null hit in child order. switchOfRow builds on them by finding a
 * row's label and then climbing its ancestors until one of them holds a switch.
 */
package com.garratro.android.app.application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import ru.garvefen.mobilebank.android.fragment.settings.LanguageSettingFragment;
import ru.garvefen.mobilebanksdk.activity.common.NavigationDrawerActivity;
import ru.garvefen.mobilebanksdk.helpers.SharedPreferencesHelper;

/**
 * The settings a logged-in user reaches from the drawer's "Settings": the app's language, the
 * password, which drawer items and which payment categories show, and the devices tied to the
 * account.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsJobsTest {

    /**
     * runUntilShown compares it against activity class names, so it must be the exact fully
     * qualified name of the settings activity.
     */
    private static final String SETTINGS = "ru.garvefen.mobilebank.android.activity.SettingsActivity";

    /**
     * JUnit makes a new instance for each test method, so each test drives its own AppDriver, and
     * closeApp closes what that test opened.
     */
    private final AppDriver driver = new AppDriver();

    @After
    public void closeApp() {
        driver.closeAll();
    }

    private Activity toSettings() {
        driver.clickDrawerItem(AppStart.toMain(driver), "left_drawer", "Settings");
        // Waits, with a bound of 30 passed to the driver, until the settings activity is up and
        // its recycler is shown, and returns that activity for later lookups.
        Activity settings = driver.runUntilShown(SETTINGS, "recycler", 30);
        // the list takes no tap in its first 150 ms, as a user's look at it lasts
        driver.run(2);
        return settings;
    }

    @Test
    public void languageSwitchedToFrenchNamesItInFrench() {
        Activity settings = toSettings();
        driver.clickText(settings, "Language");
        driver.runUntilShown(SETTINGS, "text_language", 10);
        assertTrue(driver.screenTexts(settings), driver.screenTexts(settings).contains("System language"));

        driver.click(settings, "text_language");
        driver.clickItemOnDialog("Français");

        // once the simulator accepts the locale, the settings screen starts again in French
        Activity relaunched = driver.runUntilShown(SETTINGS, "recycler", 30);
        // An identity check: a new activity object proves the screen was recreated for the locale
        // rather than relabelled in place.
        assertTrue(relaunched != settings);
        // The same pause as in toSettings, because the relaunched list also ignores early taps.
        driver.run(2);
        driver.clickText(relaunched, "Language");
        driver.runUntilShown(SETTINGS, "text_language", 10);
        String screen = driver.screenTexts(relaunched);
        assertTrue(screen, screen.contains("Français"));
        // Checks the configuration's first locale as well, so a French label alone would not make
        // the test pass.
        assertEquals("fr", relaunched.getResources().getConfiguration().getLocales().get(0).getLanguage());

        // the language screen's own start helper opens it in the app's fragment host
        LanguageSettingFragment.start(relaunched);
        driver.runUntilShown("ru.garvefen.mobilebank.android.activity.FragmentActivity", "text_language", 10);
    }

    @Test
    public void passwordChangeRefusesAMismatchThenIsAccepted() {
        Activity settings = toSettings();
        driver.clickText(settings, "Password");
        driver.runUntilShown(SETTINGS, "current_password", 10);
        driver.type(settings, "current_password", "1111");
        driver.type(settings, "new_password", "2222");
        driver.type(settings, "confirm_password", "2223");
        driver.click(settings, "confirm_button");
        // String.valueOf turns a missing error into the text "null", so the assertion fails with a
        // message instead of a NullPointerException.
        assertEquals("The passwords don't match", String.valueOf(((EditText) driver.view(settings, "confirm_password")).getError()));

        driver.type(settings, "confirm_password", "2222");
        driver.click(settings, "confirm_button");
        // the simulator's answer closes the screen, back to the settings list, with the code's message
        driver.runUntil(activity -> driver.screenTexts(activity).contains("Password changed"), 30,
                "the password changed message");
        // The original settings activity is still the one showing the list after the password
        // screen closes.
        assertTrue(driver.isShown(settings, "recycler"));
    }

    @Test
    public void hiddenDrawerItemLeavesTheDrawer() {
        Activity settings = toSettings();
        assertTrue(driver.hasDrawerItem(settings, "left_drawer", "Cards"));
        driver.clickText(settings, "Menu");
        driver.runUntil(activity -> driver.screenTexts(activity).contains("Cards"), 10, "the drawer items");

        // The click only queues work on the main looper; idle runs it so the drawer is rebuilt
        // before the assertions below.
        switchOfRow(settings, "Cards").performClick();
        Shadows.shadowOf(Looper.getMainLooper()).idle();

        assertFalse(driver.hasDrawerItem(settings, "left_drawer", "Cards"));
        // Settings staying in the drawer shows that only the switched-off item left it.
        assertTrue(driver.hasDrawerItem(settings, "left_drawer", "Settings"));
    }

    /** The drawer's rule for the visibility keys: a section whose items are all hidden loses its header too. */
    @Test
    public void drawerDropsTheHeaderOfASectionWhoseItemsAreAllHidden() {
        Activity main = AppStart.toMain(driver);
        assertTrue(driver.hasDrawerItem(main, "left_drawer", "Information"));

        // the Information section's four items, as their switches in the menu settings store them
        for (String key : new String[] {"atm_map_menu", "news_menu", "offers_menu", "call_us_menu"}) {
            // Writes the same visibility keys the menu settings' switches store, without going
            // through the settings screen.
            SharedPreferencesHelper.setMenuItemVisibility(key, false);
        }
        ((NavigationDrawerActivity) main).initMenu();
        Shadows.shadowOf(Looper.getMainLooper()).idle();

        assertFalse(driver.hasDrawerItem(main, "left_drawer", "News"));
        assertFalse(driver.hasDrawerItem(main, "left_drawer", "Information"));
        assertTrue(driver.hasDrawerItem(main, "left_drawer", "Tools"));
        // Headers of other sections stay, so only the section whose items are all hidden loses its
        // header.
        assertTrue(driver.hasDrawerItem(main, "left_drawer", "Messages"));
    }

    @Test
    public void hiddenPaymentCategoryLeavesThePaymentsScreen() {
        Activity settings = toSettings();
        driver.clickText(settings, "Payments");
        driver.runUntil(activity -> driver.screenTexts(activity).contains("Communal payments"), 30,
                "the simulator's payment categories");
        switchOfRow(settings, "Communal payments").performClick();
        Shadows.shadowOf(Looper.getMainLooper()).idle();

        driver.clickDrawerItem(settings, "left_drawer", "Payments");
        Activity payments = AppStart.pastRecents(driver, settings, "Internet");
        String screen = driver.screenTexts(payments);
        assertFalse(screen, screen.contains("Communal payments"));
    }

    @Test
    public void detachedDeviceIsGoneFromTheSimulatorsList() {
        Activity settings = toSettings();
        driver.clickText(settings, "Devices");
        driver.runUntil(activity -> driver.screenTexts(activity).contains("Sony C6603"), 30,
                "the simulator's devices");

        // a long press selects the row and opens the delete action
        ListView list = (ListView) driver.view(settings, "listView");
        // Checking the row's position stands in for the long press; rowOf supplies an adapter
        // position, not a child index.
        list.setItemChecked(rowOf(list, "Sony C6603"), true);
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        // Searched by content description over the whole decor view, so an action shown outside
        // the list is found too.
        View delete = described(settings.getWindow().getDecorView(), "Delete");
        assertTrue(driver.screenTexts(settings), delete != null);
        delete.performClick();
        driver.run(2);

        // the list asked again of the simulator no longer has it
        settings.onBackPressed();
        driver.run(2);
        driver.clickText(settings, "Devices");
        driver.runUntil(activity -> driver.screenTexts(activity).contains("Confirmed: "), 30,
                "the simulator's devices again");
        String screen = driver.screenTexts(settings);
        assertFalse(screen, screen.contains("Sony C6603"));
    }

    /** The on/off switch in the shown row that names the given text. */
    private CompoundButton switchOfRow(Activity activity, String text) {
        // Searches the whole window, so the label must be shown and must match the row's text
        // exactly.
        View row = textView(activity.getWindow().getDecorView(), text);
        assertTrue("no row " + text + ": " + driver.screenTexts(activity), row != null);
        // At each ancestor, compound searches that ancestor's whole subtree; for a label with a
        // switch beside it in the same layout, the first parent already returns that switch, so
        // the nearest group holding a switch wins.
        while (row.getParent() instanceof ViewGroup) {
            row = (View) row.getParent();
            CompoundButton button = compound(row);
            if (button != null) {
                return button;
            }
        }
        // Reached when the climb passes the root without finding any switch.
        throw new AssertionError("no switch for " + text);
    }

    private static int rowOf(ListView list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (textView(list.getChildAt(i), text) != null) {
                // Child indexes count only the laid-out rows; for example, with first visible
                // position 3 and a match at child 1, the adapter position is 4.
                return list.getFirstVisiblePosition() + i;
            }
        }
        throw new AssertionError("no row " + text);
    }

    private static View textView(View view, String text) {
        // contentEquals compares the whole text, so a partial match doesn't count; isShown
        // excludes views that are hidden or sit under a hidden parent.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText()) && view.isShown()) {
            return view;
        }
        return each(view, child -> textView(child, text));
    }

    private static CompoundButton compound(View view) {
        // The cast holds because compound itself only ever returns a CompoundButton or null.
        return view instanceof CompoundButton ? (CompoundButton) view : (CompoundButton) each(view, SettingsJobsTest::compound);
    }

    private static View described(View view, String description) {
        // The null check comes first because contentEquals would throw on a null description.
        if (view.isShown() && view.getContentDescription() != null
                && description.contentEquals(view.getContentDescription())) {
            return view;
        }
        return each(view, child -> described(child, description));
    }

    /**
     * Depth-first and in child order: the first child whose search returns a view ends the loop,
     * and a view that is not a group has no children, so it gives null.
     */
    private static View each(View view, java.util.function.Function<View, View> search) {
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = search.apply(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
