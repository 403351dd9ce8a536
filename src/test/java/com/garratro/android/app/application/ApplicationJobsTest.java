package com.garratro.android.app.application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.location.Location;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationResult;
import com.google.android.material.textfield.TextInputLayout;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.lang.reflect.Field;
import java.util.Collections;

/**
 * The card applications' own rules, each application opened from the drawer's list with a card
 * picked on its screen: a required comment, delivery to a branch picked on the points screen,
 * typed values checked by their rule (an e-mail, a credit limit of digits), the option lists the
 * simulator gives (the minimum amounts due, the reasons) and a required collection date.
 */
@RunWith(RobolectricTestRunner.class)
public class ApplicationJobsTest {

    static final String APPLICATIONS = "ru.garvefen.module.applications.fixed.activity.ApplicationsListActivity";
    static final String RESULT = "ru.garvefen.mobilebanksdk.activity.ResultActivity";
    private static final String POINTS = "ru.garvefen.mobilebank.android.activity.info.PointsActivity";
    private static final String SENT = "The application has been sent";

    private final AppDriver driver = new AppDriver();

    @After
    public void closeApp() {
        driver.closeAll();
    }

    /** Opens the drawer's Applications on the given screen and runs until the list shows. */
    static Activity applications(AppDriver driver, Activity from) {
        driver.clickDrawerItem(from, "left_drawer", "Applications");
        return driver.runUntil(activity -> activity.getClass().getName().equals(APPLICATIONS)
                && driver.screenTexts(activity).contains("Card re-issue"), 30, "the applications list");
    }

    /**
     * Taps the application on the list (scrolled down to it when the screen doesn't show it) and
     * picks the card on its screen.
     */
    static Activity open(AppDriver driver, Activity list, String application, String card) {
        if (!driver.screenTexts(list).contains(application)) {
            RecyclerView recycler = (RecyclerView) driver.view(list, "recycler");
            recycler.scrollToPosition(recycler.getAdapter().getItemCount() - 1);
            driver.runUntil(activity -> driver.screenTexts(list).contains(application), 30, application);
        }
        driver.clickText(list, application);
        // screens with a list from the simulator show a progress dialog until it comes
        Activity form = driver.runUntil(activity -> activity != list && driver.canUse(activity, "money_source"), 30, application);
        driver.click(form, "money_source");
        AppStart.pickOnSelector(driver, form, card);
        return form;
    }

    private static boolean showing(Dialog dialog) {
        return dialog != null && dialog.isShowing();
    }

    /** Types into the text field of the input layout with the given id. */
    static void type(AppDriver driver, Activity form, String inputId, String text) {
        driver.fields(driver.view(form, inputId)).get(0).setText(text);
    }

    /** Sends the form and returns the result screen's message. */
    static String send(AppDriver driver, Activity form) {
        assertTrue(driver.view(form, "continue_button").isEnabled());
        driver.click(form, "continue_button");
        return ((TextView) driver.view(driver.runUntilShown(RESULT, "text_message", 30), "text_message")).getText().toString();
    }

    private String error(Activity form, String inputId) {
        CharSequence error = ((TextInputLayout) driver.view(form, inputId)).getError();
        return error == null ? null : error.toString();
    }

    @Test
    public void aReplacementWithoutACommentIsRefusedAndOneForAPickedBranchSent() {
        Activity form = open(driver, applications(driver, AppStart.toMain(driver)), "Card replacement", "554455******0073");
        assertEquals(form.getString(ru.garvefen.mobilebanksdk.R.string.error_req_param), error(form, "input_comment"));
        assertFalse(driver.view(form, "continue_button").isEnabled());

        // the user lets the app use the location, and picks a branch on the points screen
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        driver.clickText(form, "Pick up at a branch");
        driver.clickText(form, "Choose a branch");
        // this host has no Play services: the user leaves their dialog
        Activity points = driver.runUntil(activity -> activity.getClass().getName().equals(POINTS)
                && showing(ShadowDialog.getLatestDialog()), 30, "the points and Play services' dialog");
        driver.backOnDialog();
        handLocation(points);
        driver.runUntil(activity -> driver.screenTexts(points).contains("ATM 1"), 30, "the points near");
        // the simulator's branches come after its ATMs: the user swipes down to them
        ListView list = ((PullToRefreshListView) driver.view(points, "branch_list")).getRefreshableView();
        for (int swipe = 0; swipe < 10 && !driver.screenTexts(points).contains("Branch 14"); swipe++) {
            list.scrollListBy(list.getHeight());
            driver.run(1);
        }
        driver.clickItem(list, "Branch 14");
        driver.runUntil(activity -> activity == form && driver.screenTexts(form).contains("Branch 14 | Address14"), 30,
                "the branch on the form");

        type(driver, form, "input_comment", "Worn out");
        assertNull(error(form, "input_comment"));
        assertEquals(SENT, send(driver, form));
    }

    /**
     * This host has no Play services: the fused location provider's callback gets the location it
     * would deliver.
     */
    private static void handLocation(Activity points) {
        Location location = new Location("fused");
        location.setLatitude(55.75);
        location.setLongitude(37.62);
        try {
            Fragment pager = ((FragmentActivity) points).getSupportFragmentManager().getFragments().get(0);
            Fragment list = pager.getChildFragmentManager().getFragments().get(0);
            Field service = list.getClass().getDeclaredField("locationService");
            service.setAccessible(true);
            Field callback = service.getType().getDeclaredField("locationCallback");
            callback.setAccessible(true);
            ((LocationCallback) callback.get(service.get(list))).onLocationResult(
                    LocationResult.create(Collections.singletonList(location)));
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void typedValuesAreRefusedUntilTheyFitTheirRules() {
        Activity form = open(driver, applications(driver, AppStart.toMain(driver)), "Change e-billing address", "554455******0073");
        type(driver, form, "input_e_billing_address", "me at example.com");
        assertEquals(form.getString(ru.garvefen.module.applications.fixed.R.string.error_e_billing_address),
                error(form, "input_e_billing_address"));
        assertFalse(driver.view(form, "continue_button").isEnabled());
        type(driver, form, "input_e_billing_address", "me@example.com");
        // this application's own success message
        assertEquals("Statements will be sent to this e-mail address", send(driver, form));

        // the result screen's drawer leads to the applications again
        form = open(driver, applications(driver, driver.current()), "Change credit limit", "455555******0064");
        type(driver, form, "input_comment", "A higher limit");
        type(driver, form, "input_credit_limit", "1500.00");
        assertEquals(form.getString(ru.garvefen.mobilebanksdk.R.string.error_only_digits), error(form, "input_credit_limit"));
        assertFalse(driver.view(form, "continue_button").isEnabled());
        type(driver, form, "input_credit_limit", "1500");
        assertEquals(SENT, send(driver, form));
    }

    @Test
    public void theMinimumAmountsDueAndTheLiabilityReasonsAreTheSimulatorsLists() {
        Activity form = open(driver, applications(driver, AppStart.toMain(driver)), "Change minimum amount due", "455555******0064");
        Spinner options = (Spinner) driver.view(form, "mad_options");
        assertEquals(3, options.getAdapter().getCount());
        driver.choose(form, "15%");
        type(driver, form, "input_comment", "Less each month");
        assertEquals(SENT, send(driver, form));

        // the new liability account: a debit card (this one has no linked accounts to choose from)
        Activity liability = open(driver, applications(driver, driver.current()), "Modify liability account", "455555******0064");
        assertFalse(driver.view(liability, "continue_button").isEnabled());
        driver.click(liability, "liabilityAccount");
        AppStart.pickOnSelector(driver, liability, "555555******0068");
        driver.choose(liability, "reason 4");
        assertEquals(SENT, send(driver, liability));
    }

    @Test
    public void aCollectionDateIsRequired() {
        Activity form = open(driver, applications(driver, AppStart.toMain(driver)), "Modify collection date", "455555******0064");
        // the simulator's first reason stands chosen; the date is missing
        assertTrue(driver.screenTexts(form), driver.screenTexts(form).contains("Reason | reason 1"));
        assertEquals(form.getString(ru.garvefen.module.applications.fixed.R.string.field_must_not_be_empty),
                ((TextView) driver.view(form, "text_error")).getText().toString());
        assertFalse(driver.view(form, "continue_button").isEnabled());

        driver.click(form, "view_value_cap");
        driver.pickDate(2030, 0, 15);
        assertTrue(driver.screenTexts(form), driver.screenTexts(form).contains("Jan 15, 2030"));
        assertFalse(driver.isShown(form, "text_error"));
        assertEquals(SENT, send(driver, form));
    }
}
