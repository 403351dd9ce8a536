package com.garratro.android.app.application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.widget.CompoundButton;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import ru.garvefen.mobilebanksdk.BaseBankApplication;
import ru.garvefen.mobilebanksdk.simulator.fakeservices.FakeWebServiceStorage;

/**
 * The jobs on cards after login: the main screen's card (3-D Secure, the month's
 * operations, refresh, block and unblock), and a card of the cards list (details, full details,
 * rename, requisites). Each asserts what the simulator's answer, or its state after the job, implies.
 */
@RunWith(RobolectricTestRunner.class)
public class CardDetailsJobsTest {

    private static final String CARDS = "ru.garvefen.module.cards.activity.CardsActivity";
    private static final String DETAIL = "ru.garvefen.module.cards.activity.CardDetailActivity";
    private static final String FULL_DETAIL = "ru.garvefen.module.cards.activity.CardFullDetailActivity";
    private static final String REQUISITES = "ru.garvefen.mobilebanksdk.activity.CommonRequisitesActivity";
    private static final String BLOCK = "ru.garvefen.module.cards.activity.CardBlockActivity";
    private static final String OPERATION = "ru.garvefen.mobilebanksdk.activity.common.SimpleOperationActivity";
    private static final String RESULT = "ru.garvefen.mobilebanksdk.activity.ResultActivity";

    private final AppDriver driver = new AppDriver();

    @After
    public void closeApp() {
        driver.closeAll();
    }

    /** Logs in and runs until the main screen shows the footer of its card (its details have come). */
    private Activity toMainWithCard() {
        AppStart.toMain(driver);
        return driver.runUntilShown(AppStart.MAIN, "trans_month_layout", 30);
    }

    /** Opens the card with the given number from the drawer's cards list, once its details show. */
    private Activity toCardDetails(String number) {
        driver.clickDrawerItem(AppStart.toMain(driver), "left_drawer", "Cards");
        Activity cards = driver.runUntil(activity -> activity.getClass().getName().equals(CARDS)
                && driver.screenTexts(activity).contains("555555******0068"), 30, "the cards list");
        driver.clickDrawerItem(cards, "listview", number);
        return driver.runUntil(activity -> activity.getClass().getName().equals(DETAIL)
                && driver.screenTexts(activity).contains(number), 30, "the details of " + number);
    }

    /** The simulator's state (made on the app's first call to it, once the app runs). */
    private static FakeWebServiceStorage simulator() {
        return FakeWebServiceStorage.getInstance();
    }

    private static boolean noDialogShown() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog == null || !dialog.isShowing();
    }

    private String currentCardId() {
        return BaseBankApplication.getCurrentMoneyStorageItem().getId();
    }

    @Test
    public void secure3dSwitchConfirmedChangesTheSimulatorsCard() {
        Activity main = toMainWithCard();
        String card = currentCardId();
        boolean before = simulator().getCardDetails(card).is3dsFlag();
        // the card's details (its flag) come with its limits
        driver.runUntil(activity -> driver.screenTexts(activity).contains("Monthly limit")
                && ((CompoundButton) driver.view(activity, "secure3d_switch")).isChecked() == before, 30,
                "the card's 3-D Secure flag");

        driver.click(main, "secure3d_switch");
        driver.clickOnDialog(main.getString(ru.garvefen.mobilebank.android.R.string.confirm));
        driver.runUntil(activity -> simulator().getCardDetails(card).is3dsFlag() != before, 30, "the card's new flag");

        assertEquals(!before, ((CompoundButton) driver.view(main, "secure3d_switch")).isChecked());
    }

    @Test
    public void monthShortcutShowsTheCardsOperationsOfTheMonth() {
        Activity main = toMainWithCard();
        driver.click(main, "trans_month_layout");

        // the simulator's card history: transfers ("Transferring") and purchases
        Activity statement = driver.runUntil(activity -> activity.getClass().getName().equals(DETAIL)
                && driver.screenTexts(activity).contains("Transferring"), 30, "the month's operations");

        assertNotEquals(main, statement);
    }

    @Test
    public void refreshShowsTheCardAsTheBankNowHoldsIt() {
        Activity main = toMainWithCard();
        String card = currentCardId();
        simulator().changeCard(card, "Holiday card", null, null, null);
        try {
            ((SwipeRefreshLayout.OnRefreshListener) main).onRefresh();

            driver.runUntil(activity -> driver.screenTexts(activity).contains("Holiday card"), 30,
                    "the card's new name");
        } finally {
            simulator().changeCard(card, "", null, null, null);
        }
    }

    @Test
    public void cardOfTheListShowsItsDetails() {
        Activity details = toCardDetails("555555******0068");

        // card 68 of the simulator: active, valid thru 09/18
        String screen = driver.screenTexts(details);
        assertTrue(screen, screen.contains("555555******0068") && screen.contains("09/18")
                && screen.contains(details.getString(ru.garvefen.mobilebanksdk.R.string.card_status_valid)));
    }

    @Test
    public void fullDetailsShowTheCardsParameters() {
        Activity details = toCardDetails("455555******0064");
        driver.click(details, "detail_icon");
        driver.clickOnDialog(details.getString(ru.garvefen.module.cards.R.string.full_details));

        // card 64 of the simulator has a hold amount of RUB 1000 among its parameters
        Activity full = driver.runUntil(activity -> activity.getClass().getName().equals(FULL_DETAIL)
                && driver.screenTexts(activity).contains("Hold amount"), 30, "the full details");

        assertTrue(driver.screenTexts(full), driver.screenTexts(full).contains("RUB1000.00"));
    }

    @Test
    public void renamedCardShowsItsNewName() {
        Activity details = toCardDetails("555555******0070");
        driver.click(details, "rename_icon");
        driver.typeOnDialog("new_name", "Groceries");
        driver.clickOnDialog("Rename");

        // the new name on the card's screen, not on the dialog where it was typed
        driver.runUntil(activity -> activity == details && driver.screenTexts(activity).contains("Groceries")
                && !String.valueOf(driver.message()).contains("Groceries"), 30, "the card's new name");

        assertEquals("Groceries", simulator().getCardDetails("70").getName());
    }

    @Test
    public void requisitesShowTheBankDetailsAndGoByEmail() {
        Activity details = toCardDetails("555555******0068");
        driver.click(details, "detail_icon");
        driver.clickOnDialog(details.getString(ru.garvefen.module.cards.R.string.requirements));

        // the simulator's requisites: the bank's BIC and correspondent account
        Activity requisites = driver.runUntil(activity -> activity.getClass().getName().equals(REQUISITES)
                && driver.screenTexts(activity).contains("044525000"), 30, "the requisites");
        assertTrue(driver.screenTexts(requisites), driver.screenTexts(requisites).contains("30101234500000000000"));

        driver.click(requisites, "more_button");
        driver.clickOnDialog(requisites.getString(ru.garvefen.mobilebanksdk.R.string.send_requirements));
        // the mail dialog opens once the simulator has answered the subject
        driver.runUntil(activity -> driver.message() != null
                && driver.message().contains(activity.getString(ru.garvefen.mobilebanksdk.R.string.check_to_email_send)),
                30, "the mail dialog");
        driver.typeOnDialog("email", "holder@example.com");
        driver.clickOnDialog(requisites.getString(ru.garvefen.mobilebanksdk.R.string.check_to_email_send));

        String sent = requisites.getString(ru.garvefen.mobilebanksdk.R.string.send_success);
        // told on the screen (a snackbar)
        driver.runUntil(activity -> driver.screenTexts(activity).contains(sent), 30, "the sent message");
    }

    @Test
    public void blockedCardShowsBlockedAndUnblockedActiveAgain() {
        Activity main = toMainWithCard();
        String card = currentCardId();
        String blocked = main.getString(ru.garvefen.mobilebanksdk.R.string.card_status_temp_block);
        String active = main.getString(ru.garvefen.mobilebanksdk.R.string.card_status_valid);

        changeStatus(main, true);
        main = driver.runUntil(activity -> activity.getClass().getName().equals(AppStart.MAIN)
                && driver.screenTexts(activity).contains(blocked), 30, "the card shown blocked");
        assertEquals(20, simulator().getCardDetails(card).getStatus());

        changeStatus(main, false);
        driver.runUntil(activity -> activity.getClass().getName().equals(AppStart.MAIN)
                && driver.screenTexts(activity).contains(active), 30, "the card shown active");
        assertEquals(0, simulator().getCardDetails(card).getStatus());
    }

    /**
     * Blocks or unblocks the main screen's card, confirmed with the simulator's one-time password;
     * only a block offers its options, and neither shows a duration before "Temporarily" is chosen.
     */
    private void changeStatus(Activity main, boolean options) {
        driver.runUntil(activity -> activity == main && driver.isShown(activity, "cardblock_layout"), 30,
                "the block link");
        driver.click(main, "cardblock_layout");
        // the operation's request answered: its progress dialog gone
        Activity block = driver.runUntil(activity -> activity.getClass().getName().equals(BLOCK) && noDialogShown(),
                30, "the block screen");
        String screen = driver.screenTexts(block);
        assertEquals(screen, options, screen.contains("Permanently"));
        assertFalse(screen, screen.contains("Active for"));
        driver.click(block, "continue_button");
        driver.clickItemOnDialog(block.getString(ru.garvefen.mobilebanksdk.R.string.otp_confirmation));
        Activity operation = AppStart.requestSmsCode(driver, OPERATION);
        driver.type(operation, "confirmation_code_otp", simulator().confirmationCode);
        driver.click(operation, "continue_button");
        Activity result = driver.runUntilShown(RESULT, "button_done", 30);
        driver.click(result, "button_done");
    }
}
