/*
 * Hosts the account list fragment in details mode. The list is limited to other and checking
 * accounts, plus loyalty accounts of every loyalty type.
 */
package ru.garvefen.module.accounts.activity;

import android.os.Bundle;

import ru.garvefen.mobilebanksdk.activity.common.NavigationDrawerActivity;
import ru.garvefen.mobilebanksdk.modulity.facilities.MoneyStorageEntry;
import ru.garvefen.module.accounts.R;
import ru.garvefen.module.accounts.fragments.accounts.AccountsListFragment;

public class SimpleAccountsActivity extends NavigationDrawerActivity {

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.accounts_layout);

    // The filter is fully configured and passed to the fragment through create(), and replace puts
    // the fragment into fragment_container of accounts_layout.
    MoneyStorageEntry.Builder entryBuilder = new MoneyStorageEntry.Builder();
    entryBuilder.setAccountTypes(MoneyStorageEntry.AccountType.OTHER,
        MoneyStorageEntry.AccountType.CHECKING);
    entryBuilder.setLoyaltyAccountsAllowed(true);
    entryBuilder.setLoyaltyAccountTypes(MoneyStorageEntry.LoyaltyAccountType.ALL);

    replace(R.id.fragment_container, AccountsListFragment.newDetailsInstance(entryBuilder.create()));
  }
}
