package com.garratro.android.app.application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import ru.garvefen.mobilebanksdk.dto.item.Account;
import ru.garvefen.mobilebanksdk.dto.item.OperationRecord;
import com.garratro.outputs.dto.item.Output;
import ru.garvefen.mobilebanksdk.simulator.fakeservices.FakeWebServiceStorage;

import java.util.Calendar;
import java.util.List;

/**
 * The jobs on an account, as a user reaches them from the drawer's Accounts after logging in: its
 * details and full details, its rename, and its operations of a period.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

    private static final String ACCOUNTS = "ru.garvefen.module.accounts.activity.AccountsActivity";
    private static final String DETAIL = "ru.garvefen.module.accounts.activity.AccountDetailActivity";
    private static final String FULL_DETAIL = "ru.garvefen.module.accounts.activity.AccountFullDetailActivity";

    private final AppDriver driver = new AppDriver();

    @After
    public void closeApp() {
        driver.closeAll();
    }

    /** Opens the simulator's account (by its place in the list) from the drawer's accounts list. */
    private Activity toAccount(int index) {
        driver.clickDrawerItem(AppStart.toMain(driver), "left_drawer", "Accounts");
        String number = account(index).getNumber();
        Activity accounts = driver.runUntil(activity -> activity.getClass().getName().equals(ACCOUNTS)
                && driver.screenTexts(activity).contains(number), 30, "the accounts");
        // the accounts list is a list view, as the drawer's: the user taps the account's row
        driver.clickDrawerItem(accounts, "list", number);
        // the header shows once the simulator has answered the account's details
        return driver.runUntil(activity -> activity.getClass().getName().equals(DETAIL)
                && ((TextView) driver.view(activity, "account_balance_value")).length() > 0, 30, "the account's details");
    }

    private static Account account(int index) {
        return FakeWebServiceStorage.getInstance().getAccounts().get(index);
    }

    @Test
    public void anAccountsFullDetailsShowItsDetails() {
        Activity detail = toAccount(0);
        driver.click(detail, "detail_icon");
        driver.clickOnDialog(detail.getString(ru.garvefen.module.accounts.R.string.full_details));

        List<Output> outputs = FakeWebServiceStorage.getInstance().getAccountDetails(account(0).getId()).getDetails();
        Activity full = driver.runUntil(activity -> activity.getClass().getName().equals(FULL_DETAIL)
                && driver.screenTexts(activity).contains(outputs.get(0).getLabel()), 30, "the full details");
        String screen = driver.screenTexts(full);
        for (Output output : outputs) {
            assertTrue(screen, screen.contains(output.getLabel()));
        }
    }

    @Test
    public void anAccountRenamedShowsItsNewName() {
        // the second account, so that the others keep their numbers as their names
        Activity detail = toAccount(1);
        driver.click(detail, "rename_icon");
        driver.typeOnDialog("new_name", "Holiday savings");
        driver.clickOnDialog("Rename");

        driver.runUntil(activity -> driver.screenTexts(activity).contains("Holiday savings"), 30, "the new name");
        assertEquals("Holiday savings", account(1).getName());
    }

    @Test
    @Config(qualifiers = CardJobsTest.PHONE)
    public void anAccountsOperationsOfAPeriodShowTheSimulatorsOperation() {
        Activity detail = toAccount(0);
        OperationRecord operation = FakeWebServiceStorage.getInstance().getHistory(account(0).getId(), 0, null, null, null).get(0);
        // the simulator's operations are of September 2015: the user picks the period's start
        driver.click(detail, "button_date_start");
        driver.pickDate(2015, Calendar.SEPTEMBER, 1);

        Activity history = driver.runUntil(activity -> driver.screenTexts(activity).contains(operation.getDescription()), 30,
                "the operation " + operation.getDescription());
        String screen = driver.screenTexts(history);
        assertTrue(screen, screen.contains(operation.getType()));
    }
}
