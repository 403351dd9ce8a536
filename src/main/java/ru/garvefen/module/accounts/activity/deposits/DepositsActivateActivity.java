/*
 * Navigation-drawer screen that sets the deposits layout and places a new DepositsListFragment in
 * its fragment container on every create.
 */
package ru.garvefen.module.accounts.activity.deposits;

import android.os.Bundle;

import ru.garvefen.mobilebanksdk.activity.common.NavigationDrawerActivity;
import ru.garvefen.module.accounts.R;
import ru.garvefen.module.accounts.fragments.deposits.DepositsListFragment;

public class DepositsActivateActivity extends NavigationDrawerActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.deposits_layout);
        // A new fragment is built each time onCreate runs, so what the list shows comes from the
        // fragment itself.
        replace(R.id.fragment_container, new DepositsListFragment());
    }
}
