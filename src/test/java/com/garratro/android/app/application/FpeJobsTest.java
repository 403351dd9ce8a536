package com.garratro.android.app.application;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/**
 * The server-defined (FPE) operations and the templates, as a user reaches them from the main
 * screen after logging in, on the simulator (FPEFakeApiService, FakeOperationService).
 */
@RunWith(RobolectricTestRunner.class)
public class FpeJobsTest {

    private static final String OPERATION = "com.garratro.android.module.fpe.ui.steps.OperationActivity";
    private static final String RESULT = "ru.garvefen.mobilebanksdk.activity.ResultActivity";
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
    public void dynamicTransferRunsItsStepsThenCheckAndExecute() {
        Activity main = AppStart.toMain(driver);
        driver.click(main, "transfers_button");
        // the list (the kinds, then the dynamic groups) is set once the simulator's groups have come
        Activity transfers = AppStart.pastRecents(driver, main, "Between my cards");
        driver.clickDrawerItem(transfers, "list", "Transfer by phone number");

        // the simulator's first step asks for the phone number, the second for the card and amount
        Activity operation = driver.runUntil(activity -> activity.getClass().getName().equals(OPERATION)
                && driver.screenTexts(activity).contains("Phone number"), 30, "the first step");
        driver.fields(operation).get(0).setText("9001234567");
        driver.click(operation, "continue_button");
        driver.runUntil(activity -> driver.screenTexts(activity).contains("Tap to choose an account or card"), 30, "the second step");
        driver.clickText(operation, "Tap to choose an account or card");
        AppStart.pickOnSelector(driver, operation, "555555******0068");
        List<EditText> fields = driver.fields(operation);
        fields.get(fields.size() - 1).setText("100");
        driver.click(operation, "continue_button");

        // the check shows the simulator's details with the amount typed; confirming executes
        Activity check = driver.runUntil(activity -> driver.isShown(activity, "confirm_button")
                && driver.screenTexts(activity).contains("9001234567"), 30, "the check");
        assertTrue(driver.screenTexts(check), driver.screenTexts(check).contains("$100.00"));
        driver.click(check, "confirm_button");

        // the result: the simulator's authorization code and the operation's details
        Activity result = driver.runUntilShown(RESULT, "text_message", 30);
        String screen = driver.screenTexts(result);
        assertTrue(screen, screen.contains("Authorization code: 000001") && screen.contains("9001234567"));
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
