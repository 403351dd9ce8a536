/*
 * Wraps the SDK accounts request for a user with a map step that sorts the active-account list by
 * account type and then emits the same response object.
 */
package ru.garvefen.module.accounts.net;

import java.util.Collections;
import java.util.List;

import ru.garvefen.mobilebanksdk.dto.item.Account;
import ru.garvefen.mobilebanksdk.dto.response.AccountsResponse;
import ru.garvefen.mobilebanksdk.net.WebService;
import ru.garvefen.mobilebanksdk.utils.AccountsUtils;

import rx.Observable;

public class AccountsWebService {

  public static Observable<AccountsResponse> getSortedActiveAccountsRequest(long userId) {
    return WebService
        .getAccountsRequest(userId)
        .map(accountsResponse -> {
          List<Account> activeAccounts = AccountsUtils.getActiveAccounts(accountsResponse.getAccounts());
          // A null or empty list is skipped, so sorting runs only when there is something to
          // order.
          if (activeAccounts != null && !activeAccounts.isEmpty()) {
            Collections.sort(activeAccounts, new Account.AccountTypeComparator());
          }
          return accountsResponse;
        });
  }

}
