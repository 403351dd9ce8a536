/*
 * Looks up and filters Account lists by id and by the active flag, where an account counts as
 * active only when getActive() returns Account.Active.YES. The single-id find skips null entries
 * and returns the first match or null. The list find returns matches in the order of the accounts
 * list, not the ids list. getAccountFromActive combines both checks, and getActiveAccounts changes
 * the list it is given in place.
 */
package ru.garvefen.mobilebanksdk.utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import ru.garvefen.mobilebanksdk.dto.item.Account;

public class AccountsUtils {
    /**
     * Returns the first account that is both active and carries the given id. A null id, a null
     * list or no match gives null.
     */
    public static Account getAccountFromActive(String accountId, List<Account> accounts) {
        if (accountId != null) {
            if (accounts != null) {
                for (Account account : accounts) {
                    if (isActive(account) && accountId.equals(account.getId())) {
                        return account;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Removes inactive accounts through the iterator and returns the same list object, so the
     * caller's list is changed and must support removal.
     */
    public static List<Account> getActiveAccounts(List<Account> accounts) {
        Iterator<Account> iterator = accounts.iterator();
        while (iterator.hasNext()) {
            Account account = iterator.next();
            if (!isActive(account)) {
                iterator.remove();
            }
        }
        return accounts;
    }

    private static boolean isActive(Account account) {
        return account.getActive() == Account.Active.YES;
    }

    public static Account find(String id, List<Account> accounts) {
        if (accounts == null || accounts.isEmpty() || id == null) {
            return null;
        }
        for (Account account : accounts) {
            if (account != null && id.equals(account.getId())) {
                return account;
            }
        }
        return null;
    }

    public static List<Account> find(List<String> ids, List<Account> accounts) {
        if (accounts == null || accounts.isEmpty() || ids == null || ids.isEmpty()) {
            return Collections.emptyList();
        }
        // Capacity is sized to ids, but the result can be longer when several accounts share an
        // id, since each matching account is added.
        List<Account> result = new ArrayList<>(ids.size());
        for (Account account : accounts) {
            if (account != null && ids.contains(account.getId())) {
                result.add(account);
            }
        }
        return result;
    }
}
