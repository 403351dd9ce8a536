/*
 * Reads account JSON with a default Jackson ObjectMapper into Account. It checks how the numeric
 * type and active codes map to enums and how AccountTypeComparator orders a list. The expected
 * values record the server's codes: type 1 checking, 2 deposit, 4 loyalty.
 */
package ru.garvefen.mobilebanksdk.dto.item;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.fasterxml.jackson.databind.ObjectMapper;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** The accounts list and its attach/detach screen: the server's account codes. */
public class AccountTest {

    private static final ObjectMapper MAPPER = new ObjectMapper();

    /** Accounts 3, 4 and 10 of the simulator (FakeWebServiceStorage.initAccounts). */
    private static final String ACCOUNTS = "[{ \"id\": \"3\", \"balance\": 30400158.27, \"number\": \"40817810900001120762\", \"type\": 1, \"status\": 22, \"currency\": \"USD\", \"name\": null }, "
            + "{ \"id\": \"4\", \"balance\": 40400158.27, \"number\": \"40817810900001120763\", \"type\": 2, \"status\": 11, \"currency\": \"RUR\", \"name\": \"Dynamic Deposit\", \"active\": 0 }, "
            + "{ \"id\": \"10\", \"balance\": 1010101010.27, \"number\": \"40817810900001120710\", \"type\": 4, \"status\": 0, \"currency\": \"MP\", \"name\": null, \"active\": 1 }]";

    @Test
    public void simulatorAccountsReadWithTheirTypesAndActivation() throws Exception {
        // Account[].class keeps the JSON order, so index 0 is account 3 and index 2 is account 10.
        Account[] accounts = MAPPER.readValue(ACCOUNTS, Account[].class);

        assertEquals(Account.Type.CHECKING, accounts[0].getType());
        // Account 3's JSON has no active field, yet getActive reads YES. isStateActive is false
        // for it (status 22), while account 10 (status 0, active 1) is state-active, so the two
        // flags are separate checks.
        assertEquals(Account.Active.YES, accounts[0].getActive());
        assertFalse(accounts[0].isStateActive());
        assertEquals(Account.Type.DEPOSIT, accounts[1].getType());
        assertEquals(Account.Active.NO, accounts[1].getActive());
        assertEquals("Dynamic Deposit", accounts[1].getName());
        assertEquals(Account.Type.LOYALTY, accounts[2].getType());
        // The currency string is kept as sent, even a code such as MP.
        assertEquals("MP", accounts[2].getCurrency());
        assertTrue(accounts[2].isStateActive());
    }

    @Test
    public void typeComparatorOrdersCheckingDepositCreditLoyalty() throws Exception {
        List<Account> accounts = new ArrayList<>(Arrays.asList(MAPPER.readValue(
                "[{\"id\":\"a\",\"type\":4},{\"id\":\"b\",\"type\":3},{\"id\":\"c\",\"type\":9},{\"id\":\"d\",\"type\":1},{\"id\":\"e\",\"type\":2}]",
                Account[].class)));

        // The expected ids are d, e, b, a, c: types 1, 2, 3 and 4 in rising order, then type 9
        // last.
        Collections.sort(accounts, new Account.AccountTypeComparator());

        List<String> ids = new ArrayList<>();
        for (Account account : accounts) {
            ids.add(account.getId());
        }
        assertEquals(Arrays.asList("d", "e", "b", "a", "c"), ids);
    }
}
