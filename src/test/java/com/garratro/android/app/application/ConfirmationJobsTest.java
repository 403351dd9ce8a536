package com.garratro.android.app.application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.Context;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import ru.garvefen.mobilebanksdk.R;

/**
 * Confirming a payment by the other strategies of the simulator's chooser (scratch code,
 * password; the e-mail code takes the SMS code's path, tested in PaymentJobsTest), and the
 * result screen's actions after a payment.
 */
@RunWith(RobolectricTestRunner.class)
public class ConfirmationJobsTest {

    /** The one confirmation code the simulator accepts. */
    private static final String CODE = "012345";

    private final AppDriver driver = new AppDriver();

    @After
    public void closeApp() {
        driver.closeAll();
    }

    @Test
    public void paymentConfirmedByScratchCodeShowsTheSimulatorsSuccess() {
        Activity confirm = toConfirmation(R.string.scratch_card_confirmation);
        // the simulator's check names the scratch card and which of its codes to enter
        String asked = confirm.getString(R.string.op_confirmation_scratch_code_title, "123456", "3");
        assertTrue(driver.screenTexts(confirm), driver.screenTexts(confirm).contains(asked));
        driver.type(confirm, "edit_op_confirmation", CODE);
        driver.click(confirm, "confirm_button");

        Activity result = driver.runUntil(a -> driver.isShown(a, "button_done"), 30, "the result");
        String screen = driver.screenTexts(result);
        assertTrue(screen, screen.contains(result.getString(R.string.payment_success)));
    }

    @Test
    public void paymentConfirmedByPasswordIsRefusedByTheSimulatorsCodeCheck() {
        Activity confirm = toConfirmation(R.string.password_confirmation);
        String title = confirm.getString(R.string.op_confirmation_password_title);
        assertTrue(driver.screenTexts(confirm), driver.screenTexts(confirm).contains(title));
        driver.type(confirm, "edit_op_confirmation", "secret");
        driver.click(confirm, "confirm_button");

        // the password goes wrapped with the login and salt; the simulator's payment takes only its one code
        String refused = confirm.getString(R.string.error_incorrect_pass);
        driver.runUntil(a -> driver.screenTexts(a).contains(refused), 30, "the simulator's refusal");
    }

    @Test
    public void resultSaveAsTemplateShowsTheTemplateInTheDrawersTemplates() {
        Activity result = toResult();
        // the payment was made from the user's own card: there is no external card to add
        assertFalse(driver.isShown(result, "view_bind_card"));
        driver.click(result, "view_save_template");
        driver.typeOnDialog("name", "Home internet");
        driver.clickOnDialog(result.getString(R.string.save));
        String saved = result.getString(R.string.template_saved);
        driver.runUntil(a -> a == result && driver.screenTexts(a).contains(saved), 30, "the template saved");

        driver.click(result, "button_done");
        Activity main = driver.runUntilShown(AppStart.MAIN, "roll_card", 30);
        driver.clickDrawerItem(main, "left_drawer", "Templates");
        // the simulator's four templates fill the screen: the saved one comes last
        Activity templates = driver.runUntil(a -> a != main && driver.isShown(a, "recyclerView")
                && ((RecyclerView) driver.view(a, "recyclerView")).getAdapter() != null
                && ((RecyclerView) driver.view(a, "recyclerView")).getAdapter().getItemCount() == 5, 30, "five templates");
        RecyclerView list = (RecyclerView) driver.view(templates, "recyclerView");
        list.scrollToPosition(4);
        driver.runUntil(a -> a == templates && driver.screenTexts(a).contains("Home internet"), 30, "the new template");
    }

    @Test
    public void resultReceiptByEmailShowsTheSimulatorsAnswer() {
        Activity result = toResult();
        driver.click(result, "view_send_receipt");
        driver.typeOnDialog("email", "anna@example.com");
        driver.clickOnDialog(result.getString(R.string.check_to_email_send));
        String sent = result.getString(R.string.check_to_email_was_sent);
        driver.runUntil(a -> a == result && driver.screenTexts(a).contains(sent), 30, "the receipt sent");
    }

    @Test
    public void resultShowReceiptQueuesTheDownloadOfThatOperation() {
        Activity result = toResult();
        driver.click(result, "view_show_receipt");
        String queued = result.getString(R.string.download_notification);
        driver.runUntil(a -> driver.screenTexts(a).contains(queued), 30, "the download queued");
        // the PDF is not simulated: the download job stands queued for the simulator's operation 1036
        JobScheduler scheduler = (JobScheduler) result.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        List<JobInfo> jobs = scheduler.getAllPendingJobs();
        assertEquals(1, jobs.size());
        assertEquals("1036", jobs.get(0).getExtras().getString("DownloadIntentsMonitorService.ARG_UID"));
    }

    /** The static payment confirmed by scratch code, to its result screen. */
    private Activity toResult() {
        Activity confirm = toConfirmation(R.string.scratch_card_confirmation);
        driver.type(confirm, "edit_op_confirmation", CODE);
        driver.click(confirm, "confirm_button");
        return driver.runUntil(a -> driver.isShown(a, "button_done"), 30, "the result");
    }

    /** The static payment form of PaymentJobsTest, filled, to the strategy chooser; picks one. */
    private Activity toConfirmation(int strategy) {
        Activity main = AppStart.toMain(driver);
        driver.click(main, "payments_button");
        Activity payments = AppStart.pastRecents(driver, main, "Communal payments");
        driver.clickText(payments, "Internet");
        String provider = "Provider with phone regexp Internet";
        payments = driver.runUntil(a -> driver.screenTexts(a).contains(provider), 30, "the providers");
        driver.clickDrawerItem(payments, "list", provider);
        Activity form = driver.runUntil(a -> driver.isShown(a, "amount_currency_edit_amount"), 30, "the payment form");
        // the provider's two fields take letters only
        for (EditText field : driver.fields(driver.view(form, "view_parameters"))) {
            field.setText("abc");
        }
        driver.type(form, "amount_currency_edit_amount", "100");
        driver.click(form, "continue_button");

        String name = form.getString(strategy);
        driver.runUntil(a -> String.valueOf(driver.message()).contains(name), 30, "the confirmation chooser");
        driver.clickItemOnDialog(name);
        return driver.runUntil(a -> driver.isShown(a, "edit_op_confirmation"), 30, "the confirmation");
    }
}
