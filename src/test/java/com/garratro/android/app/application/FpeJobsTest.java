package com.garratro.android.app.application;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The server-defined (FPE) operations and the templates, as a user reaches them from the main
 * screen after logging in, on the simulator (FPEFakeApiService, FakeOperationService).
 */
@RunWith(RobolectricTestRunner.class)
public class FpeJobsTest {

    private static final String TEMPLATES = "ru.garvefen.mobilebank.android.activity.TemplatesActivity";

    private final AppDriver driver = new AppDriver();

    @After
    public void closeApp() {
        driver.closeAll();
    }

    @Test
    public void templateRenamedShowsItsNameAndDeletedIsGone() {
        driver.clickDrawerItem(AppStart.toMain(driver), "left_drawer", "Templates");
        Activity templates = driver.runUntil(activity -> activity.getClass().getName().equals(TEMPLATES)
                && driver.isShown(activity, "cv"), 30, "the templates list");

        // the edit button turns on the rows' edit and delete; the first is the simulator's repayment
        driver.click(templates, "fab");
        driver.click(templates, "edit");
        driver.typeOnDialog("name", "Rent to Anna");
        driver.clickOnDialog("Save");
        driver.runUntil(activity -> driver.screenTexts(activity).contains("Rent to Anna"), 30, "the new name");

        // the new name is the simulator's answer to the list asked again; deleting it takes it away
        driver.click(templates, "fab");
        driver.click(templates, "remove");
        driver.clickOnDialog("Yes");
        driver.runUntil(activity -> !driver.screenTexts(activity).contains("Rent to Anna"), 30, "the template gone");
    }

    @Test
    public void paymentTemplateOpensWithItsValues() {
        driver.clickDrawerItem(AppStart.toMain(driver), "left_drawer", "Templates");
        Activity templates = driver.runUntil(activity -> activity.getClass().getName().equals(TEMPLATES)
                && driver.screenTexts(activity).contains("payment"), 30, "the templates list");
        driver.clickText(templates, "payment");

        // the simulator's Verizon template: its phone number, name and amount stand in the form
        Activity payment = driver.runUntil(activity -> activity != templates
                && driver.screenTexts(activity).contains("Napulione Buonaparte"), 30, "the template's payment");
        String screen = driver.screenTexts(payment);
        assertTrue(screen, screen.contains("+7 (916) 111-22-33") && screen.contains("55"));
    }
}
