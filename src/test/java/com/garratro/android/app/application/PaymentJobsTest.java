package com.garratro.android.app.application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;

import com.google.android.material.textfield.TextInputLayout;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;

import java.lang.reflect.Field;

import me.dm7.barcodescanner.zxing.ZXingScannerView;
import ru.garvefen.mobilebanksdk.R;

/**
 * The jobs that pay a provider, as a user reaches them from the main screen's Payments button:
 * the static form with its check, confirmation (the strategy chooser and the simulator's SMS
 * code) and result screen; the step-by-step (dynamic) payment by QR.
 */
@RunWith(RobolectricTestRunner.class)
public class PaymentJobsTest {

    /** The one confirmation code the simulator accepts. */
    private static final String CODE = "012345";

    private final AppDriver driver = new AppDriver();

    @After
    public void closeApp() {
        driver.closeAll();
    }

    @Test
    public void payAProviderConfirmedBySmsCodeShowsTheSimulatorsSuccess() {
        Activity payments = toCategories(AppStart.toMain(driver));
        driver.clickText(payments, "Internet");
        String provider = "Provider with phone regexp Internet";
        payments = driver.runUntil(a -> driver.screenTexts(a).contains(provider), 30, "the providers");
        // the providers are a list: its item is tapped
        driver.clickDrawerItem(payments, "list", provider);
        Activity form = driver.runUntil(a -> driver.isShown(a, "amount_currency_edit_amount"), 30, "the payment form");

        // the provider's two fields take letters only
        for (EditText field : driver.fields(driver.view(form, "view_parameters"))) {
            field.setText("abc");
        }
        // an empty amount is refused with the code's own message
        driver.type(form, "amount_currency_edit_amount", "");
        TextInputLayout amount = (TextInputLayout) driver.view(form, "amount_currency_view_amount");
        assertEquals(form.getString(R.string.text_input_error_amount), String.valueOf(amount.getError()));
        driver.type(form, "amount_currency_edit_amount", "100");
        driver.click(form, "continue_button");

        // the simulator offers SMS, e-mail, password and scratch codes: the user picks SMS
        String sms = form.getString(R.string.otp_confirmation);
        driver.runUntil(a -> String.valueOf(driver.message()).contains(sms), 30, "the confirmation chooser");
        String chooser = driver.message();
        assertTrue(chooser, chooser.contains(form.getString(R.string.scratch_card_confirmation)));
        driver.clickItemOnDialog(sms);

        // the confirmation shows the simulator's check: a fee of 0.10 on top of the amount
        Activity confirm = driver.runUntil(a -> driver.isShown(a, "text_get_code"), 30, "the confirmation");
        String check = driver.screenTexts(confirm);
        assertTrue(check, check.contains("RUB100.10"));
        driver.click(confirm, "text_get_code");
        driver.runUntil(a -> driver.isShown(a, "confirmation_code_otp"), 30, "the code field");
        driver.type(confirm, "confirmation_code_otp", CODE);
        driver.click(confirm, "confirm_button");

        Activity result = driver.runUntil(a -> driver.isShown(a, "button_done"), 30, "the result");
        String screen = driver.screenTexts(result);
        assertTrue(screen, screen.contains(result.getString(R.string.payment_success)));

        // Ready takes the user back to the main screen
        driver.click(result, "button_done");
        driver.runUntilShown(AppStart.MAIN, "roll_card", 30);
    }

    @Test
    public void dynamicPaymentByQrStepsToTheSimulatorsSuccess() throws Exception {
        Activity payments = toCategories(AppStart.toMain(driver));
        driver.clickText(payments, "Mobile phone");
        payments = driver.runUntil(a -> driver.screenTexts(a).contains("Provider2 Mobile phone"), 30, "the providers");
        driver.clickDrawerItem(payments, "list", "Purchase by QR Mobile phone");

        // the first step opens the camera; this host has none, so its scanner gets the scanned text
        Activity capture = driver.runUntil(a -> a.getClass().getSimpleName().equals("QrCaptureActivity"),
                30, "the QR capture");
        ZXingScannerView scanner = driver.view(capture, ZXingScannerView.class);
        Field handler = ZXingScannerView.class.getDeclaredField("mResultHandler");
        handler.setAccessible(true);
        String text = "000201" + "010211" + "0212412345678901" + "5204" + "5812" + "5303" + "643" + "5802" + "RU"
                + "5904SHOP" + "6004CITY" + "6304ABCD";
        ((ZXingScannerView.ResultHandler) handler.get(scanner)).handleResult(
                new Result(text, null, null, BarcodeFormat.QR_CODE));
        Activity dynamic = driver.runUntil(a -> a != capture, 30, "back from the capture");

        // the simulator's second step: the merchant, the amounts to type, then the strategy chooser
        driver.runUntil(a -> driver.screenTexts(a).contains("merchant_identifier"), 30, "the second step");
        for (EditText field : driver.fields(driver.view(dynamic, "input_parameters_container"))) {
            if (field.isEnabled() && field.getText().length() == 0) {
                field.setText("100");
            }
        }
        // the card to pay from is chosen on the app's source screen
        driver.clickText(dynamic, "Tap to choose an account or card");
        Activity sources = driver.runUntil(a -> a != dynamic && driver.screenTexts(a).contains("******"), 30, "the sources");
        String card = null;
        for (String t : driver.screenTexts(sources).split(" \\| ")) {
            if (card == null && t.contains("******")) {
                card = t;
            }
        }
        driver.clickDrawerItem(sources, "listview", card);
        driver.runUntil(a -> a == dynamic, 10, "back from the sources");
        driver.click(dynamic, "continue_button");
        String sms = dynamic.getString(R.string.otp_confirmation);
        driver.runUntil(a -> String.valueOf(driver.message()).contains(sms), 30, "the confirmation chooser");
        driver.clickItemOnDialog(sms);

        // the third step shows the simulator's total and asks for the code
        driver.runUntil(a -> driver.isShown(a, "text_get_code"), 30, "the third step");
        String step = driver.screenTexts(dynamic);
        assertTrue(step, step.contains("RUR123.00"));
        driver.click(dynamic, "text_get_code");
        driver.runUntil(a -> driver.isShown(a, "confirmation_code_otp"), 30, "the code field");
        driver.type(dynamic, "confirmation_code_otp", CODE);
        driver.click(dynamic, "continue_button");

        Activity result = driver.runUntil(a -> driver.isShown(a, "button_done"), 30, "the result");
        String screen = driver.screenTexts(result);
        assertTrue(screen, screen.contains(result.getString(R.string.payment_success)));
    }

    /**
     * Opens Payments from the main screen, on to the categories.
     */
    private Activity toCategories(Activity main) {
        driver.click(main, "payments_button");
        return AppStart.pastRecents(driver, main, "Communal payments");
    }
}
