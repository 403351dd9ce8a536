/*
 * Navigation drawer screen that sets the credits layout and places a new CreditsListFragment into
 * its fragment container each time it is created.
 */
package ru.garvefen.module.accounts.activity.credits;

import android.os.Bundle;

import ru.garvefen.mobilebanksdk.activity.common.NavigationDrawerActivity;
import ru.garvefen.module.accounts.R;
import ru.garvefen.module.accounts.fragments.credits.CreditsListFragment;

public class CreditsActivateActivity extends NavigationDrawerActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.credits_layout);
        replace(R.id.fragment_container, new CreditsListFragment());
    }
}
