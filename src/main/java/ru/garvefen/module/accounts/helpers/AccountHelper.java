/*
 * Static helpers over account DTOs: one picks a display name, falling back to the number when the
 * name is null or empty, and two copy the accounts of a single type into a new list.
 */
package ru.garvefen.module.accounts.helpers;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import ru.garvefen.mobilebanksdk.dto.item.Account;
import ru.garvefen.mobilebanksdk.dto.item.AccountDetail;

public class AccountHelper {

	public static String buildAccountName(AccountDetail account) {
		return TextUtils.isEmpty(account.getName()) ? account.getNumber() : account.getName();
	}

	public static List<Account> filterDeposits(List<Account> accounts) {
		List<Account> filtered = new ArrayList<>();
		// Input order is kept, and an empty input gives an empty list.
		for (Account account : accounts) {
			if (account.getType() == Account.Type.DEPOSIT) {
				filtered.add(account);
			}
		}
		return filtered;
	}

	public static List<Account> filterCredits(List<Account> accounts) {
		List<Account> filtered = new ArrayList<>();
		for (Account account : accounts) {
			if (account.getType() == Account.Type.CREDIT) {
				filtered.add(account);
			}
		}
		return filtered;
	}
}
