/*
 * Drives the app on Robolectric through AppDriver and AppStart from the main screen into the card
 * screens, then checks what each action changed in the simulator's FakeWebServiceStorage. Each
 * test starts at the main screen and waits with runUntil for an activity, matched by the
 * class-name strings below and a shown view id. It then clicks or types, and asserts on the screen
 * texts or the stored data. The helpers at the end find stored limits and restrictions by name or
 * uid, and find list rows by flattening their texts with " | " between them.
 */
package com.garratro.android.app.application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import ru.garvefen.mobilebanksdk.BaseBankApplication;
import ru.garvefen.mobilebanksdk.dto.item.CardLimit;
import ru.garvefen.mobilebanksdk.dto.item.Card;
import ru.garvefen.mobilebanksdk.dto.item.OperationRecord;
import ru.garvefen.mobilebanksdk.dto.response.CardRestrictionsResponse;
import com.garratro.outputs.dto.item.parameters.StringOutput;
import ru.garvefen.mobilebanksdk.simulator.fakeservices.FakeWebServiceStorage;
import ru.garvefen.mobilebank.android.adapter.CardBalancePagerAdapter;
import ru.garvefen.module.cards.dto.GeoRestrictionSwitchData;

import java.text.DateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * The jobs on a card, as a user reaches them from the main screen after logging in: its limits
 * (switch one on, type its new value), its geo-restrictions, its operation history with an
 * operation's details, and the card order screen (show/hide, activate with the CVV).
 */
@RunWith(RobolectricTestRunner.class)
public class CardJobsTest {

    /**
     * Activity class names kept as strings and compared with getClass().getName() when waiting for
     * a screen.
     */
    private static final String LIMIT_SETTING = "ru.garvefen.module.cards.activity.CardLimitSettingActivity";
    private static final String LIMIT_VALUE = "ru.garvefen.module.cards.activity.limitvalue.CardLimitValueActivity";
    private static final String LIMIT_RESULT = "ru.garvefen.module.cards.activity.CardLimitResultActivity";
    private static final String RESTRICTIONS = "ru.garvefen.module.cards.activity.CardRestrictionsActivity";
    private static final String CARDS_ORDER = "com.garratro.android.module.card.activation.inapp.activity.CardsOrderActivity";
    private static final String CARD_DETAIL = "ru.garvefen.module.cards.activity.CardDetailActivity";

    /** A phone's screen: Robolectric's default one (320x470 dp) leaves the history list no height. */
    static final String PHONE = "w411dp-h891dp";

    /**
     * JUnit 4 makes a new test instance for each test method, so every test gets its own driver.
     */
    private final AppDriver driver = new AppDriver();

    /**
     * Runs after each test, including a failed one, so closeAll is reached even when an assertion
     * throws mid-flow.
     */
    @After
    public void closeApp() {
        driver.closeAll();
    }

    /**
     * Reads the storage at call time, so a call made after a screen action sees the limit as it
     * stands then; an absent name fails the test with that name rather than returning null.
     */
    private static CardLimit limit(String cardId, String name) {
        for (CardLimit limit : FakeWebServiceStorage.getInstance().getCardLimits(cardId)) {
            if (limit.getName().equals(name)) {
                return limit;
            }
        }
        throw new AssertionError("no limit " + name);
    }

    /**
     * Follows one limit through the setting, value and result screens, and then back to the main
     * screen's list.
     */
    @Test
    public void aLimitSwitchedOnTakesTheValueTypedOnScreen() {
        Activity main = AppStart.toMain(driver);
        String cardId = BaseBankApplication.getCurrentMoneyStorageItem().getId();
        // the simulator's count limit "Daily limit", off (unlimited)
        driver.runUntil(activity -> driver.screenTexts(activity).contains("Daily limit"), 30, "the card's limits");
        driver.clickText(main, "Daily limit");
        Activity setting = driver.runUntilShown(LIMIT_SETTING, "limit_switch", 30);
        // a changeable limit doesn't say it can't be changed
        assertFalse(driver.isShown(setting, "limit_unchangeable"));

        driver.click(setting, "limit_switch");
        driver.runUntil(activity -> driver.isShown(setting, "limit_change_button"), 30, "the limit switched on");
        // The storage counts the switch as on once the change button shows, and stores it as
        // active 1.
        assertEquals(1, limit(cardId, "Daily limit").getActive());

        driver.click(setting, "limit_change_button");
        Activity value = driver.runUntilShown(LIMIT_VALUE, "limit_value", 30);
        View next = driver.view(value, "continue_button");
        // zero is no count: the code keeps its continue button off
        driver.type(value, "limit_value", "0");
        assertFalse(next.isEnabled());
        driver.type(value, "limit_value", "37");
        assertTrue(next.isEnabled());
        driver.click(value, "continue_button");

        Activity result = driver.runUntilShown(LIMIT_RESULT, "button", 30);
        // The op count is compared as an Integer object; a bare int 37 would make the assertEquals
        // overloads ambiguous.
        assertEquals(Integer.valueOf(37), limit(cardId, "Daily limit").getOpCount());
        driver.click(result, "button");
        // Requires a main-screen activity other than the one AppStart returned, so the original
        // instance, still listing the old value, cannot satisfy the wait.
        Activity back = driver.runUntil(activity -> activity != main && activity.getClass().getName().equals(AppStart.MAIN)
                && driver.screenTexts(activity).contains("Daily limit"), 30, "the main screen's limits again");
        // the limit's row on the main screen shows its new value
        String row = limitRow(back, "Daily limit");
        // The row text is the failure message, so a failing run shows what the row held instead of
        // 37.
        assertTrue(row, row.contains("37"));
    }

    @Test
    public void aGeoRestrictionTappedChangesInTheSimulator() {
        Activity main = AppStart.toMain(driver);
        String cardId = BaseBankApplication.getCurrentMoneyStorageItem().getId();
        driver.runUntil(activity -> driver.isShown(main, "georestriction_layout"), 30, "the card's footer");
        driver.click(main, "georestriction_layout");
        Activity restrictions = driver.runUntilShown(RESTRICTIONS, "checkBox", 30);
        // the grid's first box: its region and operation kind
        GeoRestrictionSwitchData cell = (GeoRestrictionSwitchData) driver.view(restrictions, "checkBox").getTag();
        // The checkbox tag's column indexes the op types and its row indexes the regions; their
        // uids pick the stored restriction the box stands for.
        String opType = FakeWebServiceStorage.getInstance().getOpTypes().get(cell.getColumn()).getUid();
        String region = FakeWebServiceStorage.getInstance().getRegions().get(cell.getRow()).getUid();
        // The wait below compares against this captured value, not a fixed one, so the test holds
        // whether the box starts on or off.
        int before = restriction(cardId, opType, region).getActive();

        driver.click(restrictions, "checkBox");

        // the simulator stores the change (and then answers success or failure at random)
        driver.runUntil(activity -> restriction(cardId, opType, region).getActive() != before, 30,
                "the restriction " + opType + "/" + region + " changed");
    }

    private static CardRestrictionsResponse.Restriction restriction(String cardId, String opType, String region) {
        for (CardRestrictionsResponse.Restriction restriction : FakeWebServiceStorage.getInstance().getRestrictions(cardId)) {
            if (restriction.getOpTypeUid().equals(opType) && restriction.getRegionUid().equals(region)) {
                return restriction;
            }
        }
        throw new AssertionError("no restriction " + opType + "/" + region);
    }

    @Test
    @Config(qualifiers = PHONE)
    public void aCardsOperationsOfAPeriodShowAnOperationsDetails() {
        Activity main = AppStart.toMain(driver);
        String cardId = BaseBankApplication.getCurrentMoneyStorageItem().getId();
        // the simulator's third operation is of two days ago, at an earlier time than now; the newer are transfers
        OperationRecord operation = FakeWebServiceStorage.getInstance().getHistory(cardId, 0, null, null, null).get(2);
        driver.runUntil(activity -> driver.isShown(main, "trans_month_layout"), 30, "the card's footer");
        driver.click(main, "trans_month_layout");
        Activity detail = driver.runUntilShown(CARD_DETAIL, "button_date_start", 30);
        // the user picks that one day as the period's start and end: the page's list begins with its operation
        Calendar day = Calendar.getInstance();
        // One date two days back is picked for both the start and the end, so the period is that
        // single day.
        day.add(Calendar.DATE, -2);
        driver.click(detail, "button_date_start");
        driver.pickDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        driver.click(detail, "button_date_end");
        driver.pickDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        // Formats the date in the default locale's SHORT style; the wait expects both dates and
        // the description next to each other on the screen.
        String date = DateFormat.getDateInstance(DateFormat.SHORT, Locale.getDefault()).format(day.getTime());
        driver.runUntil(activity -> driver.screenTexts(activity).contains(date + " | " + date + " | " + operation.getDescription()),
                30, "the operation " + operation.getDescription());

        driver.clickText(detail, operation.getDescription());

        // the details dialog: the operation's kind and the details the simulator sent with it
        String detailValue = ((StringOutput) operation.getDetails().get(0)).getValue();
        driver.runUntil(activity -> driver.message() != null && driver.message().contains(detailValue), 30,
                "the operation's details");
        String details = driver.message();
        assertTrue(details, details.contains(operation.getType()));
    }

    @Test
    public void aCardHiddenOnTheCardOrderScreenIsActivatedAgainWithItsCvv() {
        Activity main = AppStart.toMain(driver);
        // the user swipes the card roll to its last page, the empty card, and taps its settings
        ViewPager pager = (ViewPager) driver.view(main, "pager");
        // With three pages, for example, last is 2; run(1) lets the pager settle before the
        // fragment's view is looked up.
        int last = pager.getAdapter().getCount() - 1;
        pager.setCurrentItem(last);
        driver.run(1);
        ((CardBalancePagerAdapter) pager.getAdapter()).getFragment(last).getView()
                .findViewById(ru.garvefen.mobilebank.android.R.id.card_settings).performClick();
        Activity order = driver.runUntil(activity -> activity.getClass().getName().equals(CARDS_ORDER)
                && driver.isShown(activity, "image_activation"), 30, "the card order screen");

        // The waits below poll this same Card object's getActive, so they see the change only
        // through this object.
        Card card = FakeWebServiceStorage.getInstance().getCards().stream().filter(c -> c.getActive() == 1)
                .findFirst().get();
        tapActivation(order, card);
        // Button labels come from the activation module's strings, so the clicks match whatever
        // text that module's resources give.
        driver.clickOnDialog(order.getString(com.garratro.android.module.card.activation.inapp.R.string.hide));
        driver.runUntil(activity -> card.getActive() == 0, 30, "the card hidden");

        tapActivation(order, card);
        // A two-digit CVV is refused: the message is read straight after the click, with no wait,
        // and must carry the incorrect-CVV text before the three-digit code is tried.
        driver.typeOnDialog("cvv", "12");
        driver.clickOnDialog(order.getString(com.garratro.android.module.card.activation.inapp.R.string.add));
        String tooShort = driver.message();
        assertTrue(tooShort, tooShort.contains(order.getString(
                com.garratro.android.module.card.activation.inapp.R.string.error_incorrect_cvv)));
        driver.typeOnDialog("cvv", "123");
        driver.clickOnDialog(order.getString(com.garratro.android.module.card.activation.inapp.R.string.add));
        driver.runUntil(activity -> card.getActive() == 1, 30, "the card active again");
    }

    /** The texts of the main screen's limit row with the given name. */
    private String limitRow(Activity main, String name) {
        // getChildCount covers only the rows the RecyclerView has laid out, so the wanted row must
        // be on screen.
        RecyclerView list = (RecyclerView) driver.view(main, "recycler");
        for (int i = 0; i < list.getChildCount(); i++) {
            String texts = rowTexts(list.getChildAt(i));
            // Matching the start plus the separator requires the name to be the row's first text,
            // so a row that only mentions it later is skipped.
            if (texts.startsWith(name + " | ")) {
                return texts;
            }
        }
        // The failure message lists the screen texts to show which rows were there.
        throw new AssertionError("no limit row " + name + " at " + driver.screenTexts(main));
    }

    /** Taps the activation switch of the card's row on the card order screen. */
    private void tapActivation(Activity order, Card card) {
        RecyclerView list = (RecyclerView) driver.view(order, "recycler");
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            // Rows without an activation view are skipped before their texts are compared.
            if (row.findViewById(com.garratro.android.module.card.activation.inapp.R.id.image_activation) == null) {
                continue;
            }
            String texts = rowTexts(row);
            if (texts.contains(card.getNumber())) {
                row.findViewById(com.garratro.android.module.card.activation.inapp.R.id.image_activation).performClick();
                // run(1) lets the click's effect, such as a dialog, appear before the caller acts
                // on it.
                driver.run(1);
                return;
            }
        }
        throw new AssertionError("no row of " + card.getNumber() + " at " + driver.screenTexts(order));
    }

    /**
     * Walks the view tree depth-first and appends each TextView's text followed by " | "; a row
     * holding "Daily limit" and "37" gives "Daily limit | 37 | ".
     */
    private static String rowTexts(View view) {
        StringBuilder texts = new StringBuilder();
        if (view instanceof TextView) {
            texts.append(((TextView) view).getText()).append(" | ");
        }
        // A view that is neither a TextView nor a ViewGroup adds nothing, and an empty group
        // yields an empty string.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.append(rowTexts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts.toString();
    }
}
