/*
 * Navigation-drawer screen listing deposits. It reuses the general accounts list fragment,
 * narrowed by a MoneyStorageEntry filter to the DEPOSIT account type only.
 */
package ru.garvefen.module.accounts.activity.deposits;

import android.os.Bundle;

import ru.garvefen.mobilebanksdk.activity.common.NavigationDrawerActivity;
import ru.garvefen.mobilebanksdk.modulity.facilities.MoneyStorageEntry;
import ru.garvefen.module.accounts.R;
import ru.garvefen.module.accounts.fragments.accounts.AccountsListFragment;

public class DepositsActivity extends NavigationDrawerActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.deposits_layout);
        MoneyStorageEntry.Builder builder = new MoneyStorageEntry.Builder();
        // Only the DEPOSIT type is set, so other account kinds are filtered out of this list.
        builder.setAccountTypes(MoneyStorageEntry.AccountType.DEPOSIT);
        // The filter built above is passed in together with a false flag when the details-mode
        // list fragment is created.
        replace(R.id.fragment_container, AccountsListFragment.newDetailsInstance(builder.create(), false));
    }
}
