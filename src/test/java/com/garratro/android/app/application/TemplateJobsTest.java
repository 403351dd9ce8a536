package com.garratro.android.app.application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import ru.garvefen.mobilebank.android.activity.TemplatesActivity;
import ru.garvefen.mobilebanksdk.R;
import ru.garvefen.mobilebanksdk.dto.item.template.OperationTemplate;

/**
 * The templates (job 32), as a user reaches them from the main screen's drawer after logging in,
 * run to their results on the simulator (FakeOperationService, FakeWebServiceStorage), and a
 * template saved from an operation's result.
 */
@RunWith(RobolectricTestRunner.class)
public class TemplateJobsTest {

    private static final String TEMPLATES = "ru.garvefen.mobilebank.android.activity.TemplatesActivity";
    private static final String CHECK = "ru.garvefen.mobilebanksdk.activity.common.operation.check.OperationCheckActivity";
    private static final String EXECUTE = "ru.garvefen.mobilebanksdk.activity.common.operation.execute.OperationExecuteActivity";
    private static final String RESULT = "ru.garvefen.mobilebanksdk.activity.ResultActivity";
    private static final String CODE = "012345";

    private final AppDriver driver = new AppDriver();

    @After
    public void closeApp() {
        driver.closeAll();
    }

    @Test
    public void transferTemplateRunsThroughItsCheckToTheResult() {
        TemplatesActivity templates = openTemplates(AppStart.toMain(driver), "transfer");
        // the simulator's transfer template (uid 2: 10000 to the card 68) is one of two "transfer" rows
        List<OperationTemplate> items = templates.getTemplates();
        int position = -1;
        for (int i = 0; i < items.size(); i++) {
            if ("2".equals(items.get(i).getUid())) {
                position = i;
            }
        }
        RecyclerView list = driver.view(templates, RecyclerView.class);
        list.findViewHolderForAdapterPosition(position).itemView
                .findViewById(ru.garvefen.mobilebank.android.R.id.cv).performClick();

        Activity check = driver.runUntilShown(CHECK, "continue_button", 30);
        // the check stands filled from the template: its target card and amount
        String filled = driver.screenTexts(check);
        assertTrue(filled, filled.contains("555555******0068") && filled.contains("10000.00"));
        driver.click(check, "continue_button");
        driver.runUntil(activity -> driver.message() != null
                && driver.message().contains("One-time password by SMS"), 30, "the confirmation choice");
        driver.clickItemOnDialog("One-time password by SMS");
        Activity execute = driver.runUntilShown(EXECUTE, "confirmation_code_otp", 30);
        driver.type(execute, "confirmation_code_otp", CODE);
        driver.click(execute, "continue_button");

        Activity result = driver.runUntilShown(RESULT, "text_message", 30);
        assertEquals("The transfer has been sent", ((TextView) driver.view(result, "text_message")).getText().toString());
    }

    @Test
    public void paymentTemplateIsPaidWithTheSmsCode() {
        TemplatesActivity templates = openTemplates(AppStart.toMain(driver), "payment");
        driver.clickText(templates, "payment");

        // the simulator's Verizon template fills the form; the user sends it as it stands
        Activity form = driver.runUntil(activity -> activity != templates
                && driver.screenTexts(activity).contains("Napulione Buonaparte")
                && driver.isShown(activity, "continue_button"), 30, "the template's payment");
        driver.click(form, "continue_button");

        String sms = form.getString(R.string.otp_confirmation);
        driver.runUntil(a -> String.valueOf(driver.message()).contains(sms), 30, "the confirmation chooser");
        driver.clickItemOnDialog(sms);
        Activity confirm = driver.runUntil(a -> driver.isShown(a, "text_get_code"), 30, "the confirmation");
        String check = driver.screenTexts(confirm);
        assertTrue(check, check.contains("+7 (916) 111-22-33") && check.contains("55.00"));
        driver.click(confirm, "text_get_code");
        driver.runUntil(a -> driver.isShown(a, "confirmation_code_otp"), 30, "the code field");
        driver.type(confirm, "confirmation_code_otp", CODE);
        driver.click(confirm, "confirm_button");

        Activity result = driver.runUntil(a -> driver.isShown(a, "button_done"), 30, "the result");
        String screen = driver.screenTexts(result);
        assertTrue(screen, screen.contains(result.getString(R.string.payment_success)));
    }

    @Test
    public void transferSavedAsTemplateShowsInTheTemplates() {
        Activity main = AppStart.toMain(driver);
        driver.click(main, "transfers_button");
        Activity transfers = AppStart.pastRecents(driver, main, "Between my cards");
        driver.clickDrawerItem(transfers, "list", "To another card");
        Activity check = driver.runUntilShown(CHECK, "parameters_container", 30);
        // the card number and the name, besides the amount
        List<EditText> fields = driver.fields(check);
        fields.remove(driver.view(check, "amount_currency_edit_amount"));
        fields.get(0).setText("4111 1111 1111 1111");
        fields.get(1).setText("Ivan Petrov");
        driver.type(check, "amount_currency_edit_amount", "10");
        driver.click(check, "continue_button");
        driver.runUntil(activity -> driver.message() != null
                && driver.message().contains("One-time password by SMS"), 30, "the confirmation choice");
        driver.clickItemOnDialog("One-time password by SMS");
        Activity execute = driver.runUntilShown(EXECUTE, "confirmation_code_otp", 30);
        driver.type(execute, "confirmation_code_otp", CODE);
        driver.click(execute, "continue_button");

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

    /** Opens the drawer's Templates and waits until the list shows the given text. */
    private TemplatesActivity openTemplates(Activity main, String text) {
        driver.clickDrawerItem(main, "left_drawer", "Templates");
        return (TemplatesActivity) driver.runUntil(activity -> activity.getClass().getName().equals(TEMPLATES)
                && driver.screenTexts(activity).contains(text), 30, "the templates with " + text);
    }
}
