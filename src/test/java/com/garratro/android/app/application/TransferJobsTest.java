package com.garratro.android.app.application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textfield.TextInputLayout;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import ru.garvefen.mobilebanksdk.dto.item.template.OperationTemplate;
import ru.garvefen.mobilebanksdk.simulator.fakeservices.FakeWebServiceStorage;

/**
 * The transfer jobs (between own cards, to another card, by requisites to a person, a company or the
 * government, credit repayments, recent transfers, a transfer saved as a template), as a user reaches them from the main screen's
 * "transfers" button after logging in, each with the simulator's answer.
 */
@RunWith(RobolectricTestRunner.class)
public class TransferJobsTest {

    private static final String CHECK = "ru.garvefen.mobilebanksdk.activity.common.operation.check.OperationCheckActivity";
    private static final String EXECUTE = "ru.garvefen.mobilebanksdk.activity.common.operation.execute.OperationExecuteActivity";
    private static final String RESULT = "ru.garvefen.mobilebanksdk.activity.ResultActivity";
    private static final String PERSON = "ru.garvefen.mobilebank.android.activity.transfer.TransferPersonActivity";
    private static final String PERSON_CONFIRM = "ru.garvefen.mobilebank.android.activity.transfer.TransferPersonConfirmActivity";
    private static final String ENTITY = "ru.garvefen.mobilebank.android.activity.transfer.TransferEntityActivity";
    private static final String ENTITY_CONFIRM = "ru.garvefen.mobilebank.android.activity.transfer.TransferEntityConfirmActivity";
    private static final String GOVERNMENT = "ru.garvefen.mobilebank.android.activity.transfer.TransferGovernmentActivity";
    private static final String GOVERNMENT_CONFIRM = "ru.garvefen.mobilebank.android.activity.transfer.TransferGovermentConfirmActivity";
    private static final String TEMPLATES = "ru.garvefen.mobilebank.android.activity.TemplatesActivity";

    private final AppDriver driver = new AppDriver();

    @After
    public void closeApp() {
        driver.closeAll();
    }

    @Test
    public void transferBetweenOwnCardsIsSentAndAnEmptyAmountRefused() {
        Activity check = openKind(AppStart.toMain(driver), "To my card", CHECK);
        // the first card stands as the source; the user picks the target card
        driver.click(check, "money_target");
        AppStart.pickOnSelector(driver, check, "554455******0073");

        driver.type(check, "amount_currency_edit_amount", "5");
        driver.type(check, "amount_currency_edit_amount", "");
        TextInputLayout amount = (TextInputLayout) driver.view(check, "amount_currency_view_amount");
        assertEquals(check.getString(ru.garvefen.mobilebanksdk.R.string.text_input_error_amount), amount.getError());
        assertFalse(driver.view(check, "continue_button").isEnabled());

        driver.type(check, "amount_currency_edit_amount", "10");
        driver.click(check, "continue_button");
        AppStart.confirmBySms(driver);

        Activity result = driver.runUntilShown(RESULT, "text_message", 30);
        assertEquals("The transfer has been sent", ((TextView) driver.view(result, "text_message")).getText().toString());
    }

    @Test
    public void transferToAnotherCardIsSent() {
        Activity main = AppStart.toMain(driver);
        // a recent operation deleted before: the new one takes a uid that no other holds
        FakeWebServiceStorage.getInstance().deleteRecent("1");
        Activity result = sendToAnotherCard(main);
        assertEquals("The transfer has been sent", ((TextView) driver.view(result, "text_message")).getText().toString());
        List<OperationTemplate> recents = FakeWebServiceStorage.getInstance().recentOperations(null);
        assertEquals(recents.size(), recents.stream().map(OperationTemplate::getUid).distinct().count());
    }

    @Test
    public void transferToAPersonByRequisitesIsSent() {
        Activity person = openKind(AppStart.toMain(driver), "To a person", PERSON);
        // name, INN, KPP, account, personal account, bank BIC, purpose
        fill(person, "params_group", "Ivan Petrov", null, null, "40817810000000000001", null, "044525225", "Gift");
        driver.type(person, "amount_currency_edit_amount", "10");
        Activity confirm = continueToConfirm(person, PERSON_CONFIRM);
        assertTrue(driver.screenTexts(confirm), driver.screenTexts(confirm).contains("40817810000000000001"));

        Activity result = confirm(confirm);
        assertEquals("The transfer has been sent", ((TextView) driver.view(result, "text_message")).getText().toString());
        // the simulator's authorisation code
        assertTrue(driver.screenTexts(result), driver.screenTexts(result).contains("5593"));
    }

    @Test
    public void recentTransferShowsItsDetailsAndIsRepeated() {
        openRecentTransfer();
        driver.clickOnDialog("Repeat");

        Activity check = driver.runUntilShown(CHECK, "continue_button", 30);
        assertTrue(driver.screenTexts(check), driver.screenTexts(check).contains("10.00"));
        driver.click(check, "continue_button");
        AppStart.confirmBySms(driver);
        Activity result = driver.runUntilShown(RESULT, "text_message", 30);
        assertEquals("The transfer has been sent", ((TextView) driver.view(result, "text_message")).getText().toString());
    }

    @Test
    public void creditCardIsRepaid() {
        Activity check = openKind(AppStart.toMain(driver), "Top up your credit card", CHECK);
        // the user picks the simulator's credit card to repay
        driver.click(check, "money_target");
        AppStart.pickOnSelector(driver, check, "355555******0069");
        driver.type(check, "amount_currency_edit_amount", "10");
        driver.click(check, "continue_button");
        AppStart.confirmBySms(driver);

        Activity result = driver.runUntilShown(RESULT, "text_message", 30);
        assertEquals("The transfer has been sent", ((TextView) driver.view(result, "text_message")).getText().toString());
        // the simulator's authorisation code
        assertTrue(driver.screenTexts(result), driver.screenTexts(result).contains("5593"));
    }

    @Test
    public void loanIsRepaidToATypedAccountInAChosenBranch() {
        Activity check = openKind(AppStart.toMain(driver), "Repay a loan from your card or account", CHECK);
        // the branch list (its empty choice first) comes from the simulator
        driver.runUntil(activity -> driver.screenTexts(check).contains("Select"), 30, "the branches");
        fill(check, "parameters_container", "40817810000000000002");
        driver.choose(check, "Branch 0003");
        driver.type(check, "amount_currency_edit_amount", "10");
        driver.click(check, "continue_button");
        driver.runUntil(activity -> driver.message() != null
                && driver.message().contains("One-time password by SMS"), 30, "the confirmation choice");
        driver.clickItemOnDialog("One-time password by SMS");
        Activity execute = AppStart.requestSmsCode(driver, EXECUTE);
        // the simulator's check names the typed account and the chosen branch
        assertTrue(driver.screenTexts(execute), driver.screenTexts(execute).contains("40817810000000000002")
                && driver.screenTexts(execute).contains("Branch 0003"));
        driver.type(execute, "confirmation_code_otp", "012345");
        driver.click(execute, "continue_button");

        Activity result = driver.runUntilShown(RESULT, "text_message", 30);
        assertEquals("The transfer has been sent", ((TextView) driver.view(result, "text_message")).getText().toString());
        assertTrue(driver.screenTexts(result), driver.screenTexts(result).contains("5593"));
    }

    @Test
    public void companyIsPaidByRequisites() {
        Activity entity = openKind(AppStart.toMain(driver), "To a company", ENTITY);
        // name, INN, KPP, account, bank BIC, purpose
        fill(entity, "params_group", "Horns and Hooves LLC", "7701234567", "770101001",
                "40702810000000000003", "044525225", "Invoice 17");
        driver.type(entity, "amount_currency_edit_amount", "10");
        Activity confirm = continueToConfirm(entity, ENTITY_CONFIRM);
        assertTrue(driver.screenTexts(confirm), driver.screenTexts(confirm).contains("7701234567"));

        Activity result = confirm(confirm);
        assertEquals("The transfer has been sent", ((TextView) driver.view(result, "text_message")).getText().toString());
        assertTrue(driver.screenTexts(result), driver.screenTexts(result).contains("5593"));
    }

    @Test
    public void governmentIsPaidByRequisites() {
        Activity government = openKind(AppStart.toMain(driver), "Other payment", GOVERNMENT);
        // payer INN, receiver, INN, KPP, account, BIC, purpose, UIN, CBC, OKATO, document number
        fill(government, "params_group", "770123456789", "Tax office 1", "7701111111", "770101001",
                "40101810800000010041", "044525000", "Land tax", null, "18210606032031000110",
                "45380000", "123");
        driver.choose(government, "01 - Taxpayer (legal entity)");
        driver.choose(government, "NS - Tax or levy");
        driver.choose(government, "TP - Current year payment");
        driver.choose(government, "RS - Instalment decision");
        driver.choose(government, "GD - Year");
        driver.click(government, "view_value_cap");
        driver.pickDate(2026, 0, 15);
        driver.type(government, "amount_currency_edit_amount", "10");
        Activity confirm = continueToConfirm(government, GOVERNMENT_CONFIRM);
        assertTrue(driver.screenTexts(confirm), driver.screenTexts(confirm).contains("18210606032031000110"));

        Activity result = confirm(confirm);
        assertEquals("The transfer has been sent", ((TextView) driver.view(result, "text_message")).getText().toString());
        assertTrue(driver.screenTexts(result), driver.screenTexts(result).contains("5593"));
    }

    /** Continues from a requisites screen, picks the SMS one-time password, until the confirm screen shows. */
    private Activity continueToConfirm(Activity form, String confirmScreen) {
        driver.click(form, "continue_button");
        driver.runUntil(activity -> driver.message() != null
                && driver.message().contains("One-time password by SMS"), 30, "the confirmation choice");
        driver.clickItemOnDialog("One-time password by SMS");
        return AppStart.requestSmsCode(driver, confirmScreen);
    }

    /** Types the simulator's code on a requisites confirm screen and confirms, to the result. */
    private Activity confirm(Activity confirm) {
        driver.type(confirm, "confirmation_code_otp", "012345");
        driver.click(confirm, "confirm_button");
        return driver.runUntilShown(RESULT, "text_message", 30);
    }

    /**
     * Sends 10 to another card, goes back to the main screen and opens the transfers, where the
     * recent transfers show; opens that transfer's details.
     */
    private void openRecentTransfer() {
        Activity result = sendToAnotherCard(AppStart.toMain(driver));
        driver.click(result, "button_done");
        Activity main = driver.runUntilShown(AppStart.MAIN, "roll_card", 30);
        driver.click(main, "transfers_button");

        Activity recents = driver.runUntil(activity -> activity != main
                && driver.screenTexts(activity).contains("Add a template"), 30, "the recent transfers");
        driver.clickText(recents, "To another card");
        driver.runUntil(activity -> driver.message() != null && driver.message().contains("Repeat"),
                30, "the operation's details");
        // the simulator's record of the transfer
        assertTrue(driver.message(), driver.message().contains("RUB10.00"));
    }

    @Test
    public void transferSavedAsTemplateShowsInTheTemplates() {
        sendToAnotherCard(AppStart.toMain(driver));

        // the result offers to save the transfer as a template, under the name typed
        Activity result = driver.runUntilShown(RESULT, "view_save_template", 30);
        driver.click(result, "view_save_template");
        driver.typeOnDialog("name", "Ivan's card");
        driver.clickOnDialog("Save");
        driver.runUntil(activity -> driver.screenTexts(result).contains("Template saved"), 30, "the template saved");
        driver.click(result, "button_done");

        // the saved template comes last in the drawer's Templates: the user scrolls down to it
        Activity again = driver.runUntilShown(AppStart.MAIN, "roll_card", 30);
        driver.clickDrawerItem(again, "left_drawer", "Templates");
        driver.runUntil(activity -> {
            if (!activity.getClass().getName().equals(TEMPLATES)) {
                return false;
            }
            RecyclerView list = driver.view(activity, RecyclerView.class);
            if (list.getAdapter() != null) {
                list.scrollToPosition(list.getAdapter().getItemCount() - 1);
            }
            return driver.screenTexts(activity).contains("Ivan's card");
        }, 30, "the saved template");
    }

    /** From the main screen, sends 10 to another card by its number, to the result screen. */
    private Activity sendToAnotherCard(Activity main) {
        Activity check = openKind(main, "To another card", CHECK);
        fill(check, "parameters_container", "4111 1111 1111 1111", "Ivan Petrov");
        driver.type(check, "amount_currency_edit_amount", "10");
        driver.click(check, "continue_button");
        AppStart.confirmBySms(driver);
        return driver.runUntilShown(RESULT, "text_message", 30);
    }

    /** Types the values into the text fields that the screen built in the given container, in order. */
    private void fill(Activity activity, String containerId, String... values) {
        List<EditText> fields = new ArrayList<>();
        fields((ViewGroup) driver.view(activity, containerId), fields);
        for (int i = 0; i < values.length; i++) {
            if (values[i] != null) {
                fields.get(i).setText(values[i]);
            }
        }
        driver.run(1);
    }

    private static void fields(ViewGroup group, List<EditText> into) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof EditText) {
                into.add((EditText) child);
            } else if (child instanceof ViewGroup) {
                fields((ViewGroup) child, into);
            }
        }
    }

    /** Opens the transfer kind that the list shows with the given text, until its screen shows. */
    private Activity openKind(Activity main, String text, String screen) {
        driver.click(main, "transfers_button");
        Activity transfers = AppStart.pastRecents(driver, main, "Between my cards");
        driver.clickDrawerItem(transfers, "list", text);
        return driver.runUntilShown(screen, null, 30);
    }
}
