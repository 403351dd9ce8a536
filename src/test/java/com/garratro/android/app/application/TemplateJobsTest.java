/*
 * Runs two saved templates from the drawer's Templates list through to their result screens,
 * waiting on activities through AppDriver by class name, shown view ids or screen texts.
 * openTemplates opens the list and waits for a given text, returning the typed TemplatesActivity
 * so the transfer test can read its template objects directly. The transfer goes template, check
 * screen, SMS confirmation, result; the payment goes template, filled form, confirmation chooser,
 * code entry, result. Amounts, currency and numbers asserted are those of the simulator's stored
 * templates.
 */
package com.garratro.android.app.application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import ru.garvefen.mobilebank.android.activity.TemplatesActivity;
import ru.garvefen.mobilebanksdk.R;
import ru.garvefen.mobilebanksdk.dto.item.CurrencyRecord;
import ru.garvefen.mobilebanksdk.dto.item.template.OperationTemplate;

/**
 * The templates, as a user reaches them from the main screen's drawer after logging in,
 * run to their results on the simulator (FakeOperationService, FakeWebServiceStorage).
 */
@RunWith(RobolectricTestRunner.class)
public class TemplateJobsTest {

    private static final String TEMPLATES = "ru.garvefen.mobilebank.android.activity.TemplatesActivity";
    private static final String CHECK = "ru.garvefen.mobilebanksdk.activity.common.operation.check.OperationCheckActivity";
    private static final String RESULT = "ru.garvefen.mobilebanksdk.activity.ResultActivity";
    /**
     * The value typed into the one-time code field in the payment test.
     */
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
        // Matched by uid rather than by row text because two rows read "transfer"; the loop keeps
        // the last match, and position stays -1 if none has uid 2.
        int position = -1;
        for (int i = 0; i < items.size(); i++) {
            if ("2".equals(items.get(i).getUid())) {
                position = i;
            }
        }
        RecyclerView list = driver.view(templates, RecyclerView.class);
        // The holder is only found for a row the RecyclerView has laid out; the click goes to the
        // row's cv view.
        list.findViewHolderForAdapterPosition(position).itemView
                .findViewById(ru.garvefen.mobilebank.android.R.id.cv).performClick();

        Activity check = driver.runUntilShown(CHECK, "continue_button", 30);
        // the check stands filled from the template: its target card, amount and currency (USD)
        String filled = driver.screenTexts(check);
        assertTrue(filled, filled.contains("555555******0068") && filled.contains("10000.00"));
        Spinner currency = (Spinner) driver.view(check, "amount_currency_spinner_currency");
        // The spinner holds CurrencyRecord items, so the selected one is cast to read its symbol
        // code.
        assertEquals("USD", ((CurrencyRecord) currency.getSelectedItem()).getSymCode());
        driver.click(check, "continue_button");
        String confirmation = driver.screenTexts(AppStart.confirmBySms(driver));
        // The confirmation screen shows the amount with its currency sign, which confirms USD
        // reached the confirmation as well.
        assertTrue(confirmation, confirmation.contains("$10000.00"));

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

        // Read from the app's resources so the match follows the current locale's wording.
        String sms = form.getString(R.string.otp_confirmation);
        // String.valueOf keeps the wait from throwing while no dialog message exists yet.
        driver.runUntil(a -> String.valueOf(driver.message()).contains(sms), 30, "the confirmation chooser");
        driver.clickItemOnDialog(sms);
        Activity confirm = driver.runUntil(a -> driver.isShown(a, "text_get_code"), 30, "the confirmation");
        String check = driver.screenTexts(confirm);
        assertTrue(check, check.contains("+7 (916) 111-22-33") && check.contains("55.00"));
        driver.click(confirm, "text_get_code");
        driver.runUntil(a -> driver.isShown(a, "confirmation_code_otp"), 30, "the code field");
        // The code field only appears after text_get_code is tapped, hence the wait above.
        driver.type(confirm, "confirmation_code_otp", CODE);
        driver.click(confirm, "confirm_button");

        // Waits for whichever activity first shows button_done, without naming its class.
        Activity result = driver.runUntil(a -> driver.isShown(a, "button_done"), 30, "the result");
        String screen = driver.screenTexts(result);
        // The success text is also read from resources, so the check doesn't depend on the
        // locale's wording.
        assertTrue(screen, screen.contains(result.getString(R.string.payment_success)));
    }

    /** Opens the drawer's Templates and waits until the list shows the given text. */
    private TemplatesActivity openTemplates(Activity main, String text) {
        driver.clickDrawerItem(main, "left_drawer", "Templates");
        // The class-name check comes first in the condition, so the returned activity is always a
        // TemplatesActivity and the cast holds.
        return (TemplatesActivity) driver.runUntil(activity -> activity.getClass().getName().equals(TEMPLATES)
                && driver.screenTexts(activity).contains(text), 30, "the templates with " + text);
    }
}
