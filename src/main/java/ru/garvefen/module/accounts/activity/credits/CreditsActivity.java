/*
 * Navigation drawer screen that lists credit accounts. It builds a MoneyStorageEntry filtered to
 * the CREDIT account type and places the AccountsListFragment details instance for that entry into
 * the fragment container.
 */
package ru.garvefen.module.accounts.activity.credits;

import android.os.Bundle;

import ru.garvefen.mobilebanksdk.activity.common.NavigationDrawerActivity;
import ru.garvefen.mobilebanksdk.modulity.facilities.MoneyStorageEntry;
import ru.garvefen.module.accounts.R;
import ru.garvefen.module.accounts.fragments.accounts.AccountsListFragment;

public class CreditsActivity extends NavigationDrawerActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.credits_layout);
        MoneyStorageEntry.Builder builder = new MoneyStorageEntry.Builder();
        builder.setAccountTypes(MoneyStorageEntry.AccountType.CREDIT);
        // create() runs after the account type is set, so the entry passed to the fragment carries
        // the CREDIT filter.
        replace(R.id.fragment_container, AccountsListFragment.newDetailsInstance(builder.create(), false));
    }
}
