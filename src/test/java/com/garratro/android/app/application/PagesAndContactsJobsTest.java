/*
 * Drives the app under Robolectric through two jobs and checks the visible result of each. The
 * Products and FAQ pages are reached from the main screen's drawer, and each web view's last
 * requested address is compared. The phone-book pick starts from the login screen, goes through
 * the app settings screen to the inputs test screen, and then to the phone book. The nested
 * Contacts provider answers the phone book's query with a single fixed row, which the inputs
 * screen's phone field then shows.
 */
package com.garratro.android.app.application;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ru.garvefen.mobilebanksdk.BaseBankApplication;

/**
 * The drawer's Products and FAQ pages, and picking a contact for a phone field. The simulator has
 * no step with a phone input, so the phone field is the one the app settings' inputs test screen
 * builds with the app's input factory; this host has no contacts, so the test hands in one row as
 * the contacts provider would.
 */
@RunWith(RobolectricTestRunner.class)
public class PagesAndContactsJobsTest {

    /**
     * Full activity class names, compared with the running activity's class name when the driver
     * waits for a screen.
     */
    private static final String SETTINGS = "ru.garvefen.mobilebank.android.activity.AppSettingsActivity";
    private static final String PRODUCTS = "ru.garvefen.mobilebank.android.activity.info.ProductsWebActivity";
    private static final String FAQ = "ru.garvefen.mobilebank.android.activity.info.FaqWebActivity";
    private static final String PHONE_BOOK = "com.garratro.android.module.phonebook.ui.phonebook.PhoneBookActivity";

    /**
     * The web view id comes from the SDK's R class because both pages' web views are looked up by
     * this id rather than by a name.
     */
    private static final int WEB_VIEW = ru.garvefen.mobilebanksdk.R.id.web_view;

    private final AppDriver driver = new AppDriver();

    @After
    public void closeApp() {
        driver.closeAll();
    }

    @Test
    public void productsAndFaqPagesLoadTheSimulatorsLinks() {
        Activity main = AppStart.toMain(driver);
        driver.clickDrawerItem(main, "left_drawer", "Products");
        // The check can run as soon as the page screen shows, because the web view has already
        // been asked to load the address by then.
        Activity products = driver.runUntilShown(PRODUCTS, null, 30);
        // the simulator's capabilities give https://www.google.com/ for both pages (the page stays
        // hidden behind the progress: this host loads no page)
        assertEquals("https://www.google.com/", shadowOf((WebView) products.findViewById(WEB_VIEW)).getLastLoadedUrl());

        // Finishing the products page returns to the main screen, and the test waits for it there
        // because the next drawer click uses driver.current(), which must be the main screen by
        // then.
        products.finish();
        driver.runUntilShown(AppStart.MAIN, "roll_card", 30);
        driver.clickDrawerItem(driver.current(), "left_drawer", "FAQ");
        Activity faq = driver.runUntilShown(FAQ, null, 30);
        assertEquals("https://www.google.com/", shadowOf((WebView) faq.findViewById(WEB_VIEW)).getLastLoadedUrl());
    }

    @Test
    public void contactPickedFromThePhoneBookFillsThePhoneField() {
        // Registers Contacts under the system contacts authority, so the phone book's queries
        // reach it instead of a real provider.
        Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
        // Granting READ_CONTACTS up front lets the phone book query straight away instead of
        // stopping at a permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        Activity login = AppStart.toLogin(driver, splash -> { });
        // The settings screen's class comes from the SDK config, and it is started from the login
        // screen, so no session is needed.
        login.startActivity(new Intent(login, BaseBankApplication.getApp().getSdkConfig().getAppSettingsActivity()));
        driver.click(driver.runUntilShown(SETTINGS, "button_input_test", 30), "button_input_test");
        Activity inputs = driver.runUntilShown("ru.garvefen.mobilebank.android.activity.InputsTestActivity",
                "image_phone_book", 10);

        driver.click(inputs, "image_phone_book");
        Activity book = driver.runUntil(activity -> activity.getClass().getName().equals(PHONE_BOOK)
                && driver.screenTexts(activity).contains("Anna Petrova"), 10, "the phone book");
        driver.clickText(book, "Anna Petrova");

        // Tapping a contact closes the phone book, so the wait ends once the inputs screen is
        // current again.
        driver.runUntil(activity -> activity == inputs, 10, "back on the inputs");
        // the field's mask +7 (999) 999-99-99 takes the contact's number
        String phone = ((TextView) driver.view(inputs, "edit_value_phone")).getText().toString();
        // Only digits are compared, which ignores the mask's spaces, brackets and dashes: the
        // provider's "916 123-45-67" gives 9161234567, and the mask's leading +7 makes it
        // 79161234567.
        assertEquals(phone, "79161234567", phone.replaceAll("[^0-9]", ""));
    }

    /** The device's contacts provider, with one contact and its phone number. */
    public static class Contacts extends ContentProvider {

        @Override
        public boolean onCreate() {
            // Returning true reports the provider as loaded, so queries are sent to it.
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // The cursor's columns follow the caller's projection, and selection, arguments and
            // sort order are ignored, so every query returns this same single row.
            MatrixCursor rows = new MatrixCursor(projection);
            Object[] row = new Object[projection.length];
            for (int i = 0; i < projection.length; i++) {
                // Columns the switch does not name stay null in the row.
                switch (projection[i]) {
                    case ContactsContract.CommonDataKinds.Phone._ID:
                        row[i] = 1L;
                        break;
                    case ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME:
                        row[i] = "Anna Petrova";
                        break;
                    case ContactsContract.CommonDataKinds.Phone.NUMBER:
                        row[i] = "916 123-45-67";
                        break;
                    default:
                        break;
                }
            }
            rows.addRow(row);
            return rows;
        }

        @Override
        public String getType(Uri uri) {
            // The remaining operations change nothing: null and 0 mean that no type is known and
            // no row was written.
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
