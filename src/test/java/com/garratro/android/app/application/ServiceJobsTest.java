package com.garratro.android.app.application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import com.google.android.material.textfield.TextInputLayout;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;

import me.dm7.barcodescanner.zxing.ZXingScannerView;

import java.lang.reflect.Field;
import java.util.List;

import ru.garvefen.mobilebanksdk.BaseBankApplication;
import ru.garvefen.mobilebanksdk.dto.item.OperationRecord;
import ru.garvefen.mobilebanksdk.simulator.fakeservices.FakeWebServiceStorage;

import ru.garvefen.module.cardless.dto.CardlessOperation;
import ru.garvefen.module.cardless.net.FakeCardlessWebServiceStorage;

/**
 * The bank's services, as a user reaches them from the drawer after logging in: cash without a
 * card (the codes' list, a code created from the fields typed on screen, shown, then deleted); a
 * dispute of a card operation from its details, with the comment typed on the dispute dialog; a
 * purchase by QR, its code handed to the scanner as the camera would hand it; the card applications
 * list, which lists those the capabilities' service requests name, and a card re-issue sent from it.
 */
@RunWith(RobolectricTestRunner.class)
public class ServiceJobsTest {

    private static final String CARDLESS_LIST = "ru.garvefen.module.cardless.activity.CardlessDynamicListActivity";
    private static final String CARDLESS_CREATE = "ru.garvefen.module.cardless.activity.CardlessCreateActivity";
    private static final String CARD_DETAIL = "ru.garvefen.module.cards.activity.CardDetailActivity";
    private static final String DISPUTE = "ru.garvefen.module.applications.fixed.activity.CreateDisputeActivity";
    private static final String CARDLESS_RESULT = "ru.garvefen.module.bank.alp.activity.AlpCardlessResultActivity";

    private final AppDriver driver = new AppDriver();

    @After
    public void closeApp() {
        driver.closeAll();
    }

    private static boolean holds(String operationId) {
        for (CardlessOperation operation : FakeCardlessWebServiceStorage.getInstance().operationsResponse.operations) {
            if (operation.id.equals(operationId)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void aCardlessCodeCreatedFromTheTypedFieldsIsShownThenDeleted() {
        driver.clickDrawerItem(AppStart.toMain(driver), "left_drawer", "Cash without a card");
        // the simulator's codes, all expired
        Activity list = driver.runUntil(activity -> activity.getClass().getName().equals(CARDLESS_LIST)
                && driver.screenTexts(activity).contains("EXPIRED"), 30, "the cardless codes");
        int before = FakeCardlessWebServiceStorage.getInstance().operationsResponse.operations.size();

        driver.click(list, "floating_button");
        // the simulator's inputs: a required phone number and a required expiry date
        Activity create = driver.runUntil(activity -> activity.getClass().getName().equals(CARDLESS_CREATE)
                && driver.isShown(activity, "view_value_cap"), 30, "the cardless inputs");
        // the inputs are titled with the simulator's labels
        assertTrue(driver.screenTexts(create), driver.screenTexts(create).contains("Phone number")
                && driver.screenTexts(create).contains("Expiration time"));
        // the amount shows once the user has chosen the source card
        driver.click(create, "money_source");
        AppStart.pickOnSelector(driver, create, "455555******0064");
        driver.runUntil(activity -> activity == create && driver.isShown(create, "amount_currency_edit_amount"), 30, "the amount");
        driver.type(create, "amount_currency_edit_amount", "100");
        List<EditText> fields = driver.fields(create);
        EditText phone = fields.get(fields.size() - 1);
        // a short number: the simulator's message shows once the user leaves the field
        phone.requestFocus();
        phone.setText("555-12");
        fields.get(0).requestFocus();
        driver.runUntil(activity -> driver.screenTexts(create).contains("O-ops... Something wrong with the phone number"), 10,
                "the phone's message");
        phone.setText("555-123-4567");
        driver.click(create, "view_value_cap");
        driver.pickDate(2030, 0, 15);
        driver.click(create, "continue_button");

        // the new code: the simulator numbers it after its highest one (29); its authorization code is the
        // operation's code (the simulator's first code's), not its number
        Activity result = driver.runUntil(activity -> activity.getClass().getName().equals(CARDLESS_RESULT)
                && driver.isShown(activity, "text_auth_code"), 30, "the new code's screen");
        assertTrue(holds("30"));
        assertEquals("8506", ((TextView) driver.view(result, "text_auth_code")).getText().toString());
        driver.click(result, "continue_button");

        // back on the list, the new code is on top: the user deletes it
        assertTrue(FakeCardlessWebServiceStorage.getInstance().operationsResponse.operations.size() == before + 1);
        driver.runUntil(activity -> activity == list, 30, "the list again");
        driver.click(list, "button_delete");
        driver.clickOnDialog("Yes");
        driver.runUntil(activity -> !holds("30"), 30, "the code deleted");
        assertTrue(holds("25"));
    }

    @Test
    @Config(qualifiers = CardJobsTest.PHONE)
    public void aCardOperationOfTheLastDaysIsDisputedWithTheTypedComment() {
        Activity main = AppStart.toMain(driver);
        String cardId = BaseBankApplication.getCurrentMoneyStorageItem().getId();
        // a dispute is offered for the operations of the last 30 days (the simulator's module setting):
        // the simulator's newest operation is of today
        OperationRecord operation = FakeWebServiceStorage.getInstance().getHistory(cardId, 0, null, null, null).get(0);
        driver.runUntil(activity -> driver.isShown(main, "trans_month_layout"), 30, "the card's footer");
        driver.click(main, "trans_month_layout");
        Activity detail = driver.runUntilShown(CARD_DETAIL, "button_date_start", 30);
        driver.runUntil(activity -> driver.screenTexts(activity).contains(operation.getDescription()), 30,
                "the operation " + operation.getDescription());
        driver.clickText(detail, operation.getDescription());
        String dispute = detail.getString(ru.garvefen.module.applications.fixed.R.string.initiate_a_dispute);
        driver.runUntil(activity -> driver.message() != null && driver.message().contains(dispute), 30,
                "the operation's details with its dispute button");

        driver.clickOnDialog(dispute);
        Activity form = driver.runUntil(activity -> activity.getClass().getName().equals(DISPUTE)
                && driver.message() != null && driver.message().contains("Done"), 30, "the dispute dialog");
        // an empty comment is refused with the code's own message
        driver.clickOnDialog("Done");
        String refused = driver.message();
        assertTrue(refused, refused.contains(form.getString(ru.garvefen.mobilebanksdk.R.string.text_input_error_required)));
        assertFalse(form.isFinishing());
        ((TextInputLayout) ShadowDialog.getLatestDialog().findViewById(ru.garvefen.module.applications.fixed.R.id.input_comment))
                .getEditText().setText("Not my purchase");
        driver.clickOnDialog("Done");

        String sent = form.getString(ru.garvefen.module.applications.fixed.R.string.application_success);
        // on the simulator's success the screen closes; the card screen the user comes back to says it was sent
        driver.runUntil(activity -> form.isFinishing() && activity == detail
                && driver.screenTexts(detail).contains(sent), 30, "the dispute sent");
    }

    @Test
    public void aPurchaseByQrTakesTheScannedCodeToTheMerchantsPaymentStep() throws Exception {
        // the user lets the app use the camera
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        driver.clickDrawerItem(AppStart.toMain(driver), "left_drawer", "Purchases");
        // the simulator's provider of the QR purchases (pid 21) asks first for the code: the scanner opens
        Activity capture = driver.runUntil(activity -> activity.getClass().getSimpleName().equals("QrCaptureActivity"),
                30, "the QR scanner");
        driver.runUntil(activity -> driver.view(capture, ZXingScannerView.class) != null, 30, "the scanner's view");

        // this host has no camera: the scanner's result handler gets the text the camera would read
        ZXingScannerView scanner = driver.view(capture, ZXingScannerView.class);
        Field handler = ZXingScannerView.class.getDeclaredField("mResultHandler");
        handler.setAccessible(true);
        String text = "000201" + "010211" + "0212412345678901" + "5204" + "5812" + "5303" + "643" + "5802" + "RU"
                + "5904SHOP" + "6004CITY" + "6304ABCD";
        ((ZXingScannerView.ResultHandler) handler.get(scanner)).handleResult(new Result(text, null, null, BarcodeFormat.QR_CODE));
        Activity dynamic = driver.runUntil(activity -> activity != capture, 30, "back from the scanner");
        assertTrue(dynamic.getClass().getName(), dynamic.getClass().getName().endsWith("DynamicPaymentActivity"));

        // the simulator answers the scanned code with its second step: the merchant to pay, the amounts
        driver.runUntil(activity -> activity == dynamic && driver.screenTexts(activity).contains("merchant_identifier"),
                30, "the merchant's step");
    }

    @Test
    public void theApplicationsListOffersTheServiceRequestsAndACardReIssueIsSent() {
        // the list is built from the capabilities' service requests: the simulator's twelve
        Activity list = ApplicationJobsTest.applications(driver, AppStart.toMain(driver));
        assertEquals(12, ((RecyclerView) driver.view(list, "recycler")).getAdapter().getItemCount());

        Activity form = ApplicationJobsTest.open(driver, list, "Card re-issue", "554455******0073");
        // a pick-up at a branch waits for the branch; a delivery to the address goes without one
        driver.clickText(form, "Pick up at a branch");
        ApplicationJobsTest.type(driver, form, "input_comment", "The chip is broken");
        assertFalse(driver.view(form, "continue_button").isEnabled());
        driver.clickText(form, "Deliver to my address");
        assertEquals("The application has been sent", ApplicationJobsTest.send(driver, form));
    }
}
