/*
 * Hosts the accounts list fragment, in its details variant, inside the accounts layout's fragment
 * container.
 */
package ru.garvefen.module.accounts.activity;

import android.os.Bundle;

import ru.garvefen.mobilebanksdk.activity.common.NavigationDrawerActivity;
import ru.garvefen.module.accounts.R;
import ru.garvefen.module.accounts.fragments.accounts.AccountsListFragment;

/**
 * Activity for showing list of accounts.
 */

public class AccountsActivity extends NavigationDrawerActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.accounts_layout);

        // Runs on every onCreate, whatever savedInstanceState holds.
        replace(R.id.fragment_container, AccountsListFragment.newDetailsInstance());

    }
}
