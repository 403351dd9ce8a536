/*
 * Navigation-drawer screen for editing deposits. Its static helpers build and launch a plain
 * Intent with no extras, and onCreate only sets the edit layout.
 */
package ru.garvefen.module.accounts.activity.deposits;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import ru.garvefen.mobilebanksdk.activity.common.NavigationDrawerActivity;
import ru.garvefen.module.accounts.R;

public class EditDepositsActivity extends NavigationDrawerActivity {

    public static Intent createIntent(Context context) {
        // No extras are added, so the screen gets no account or deposit from its caller.
        return new Intent(context, EditDepositsActivity.class);
    }

    public static void start(Context context) {
        context.startActivity(createIntent(context));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // No fragment or listener is attached here; whatever the screen shows comes from the
        // layout alone.
        setContentView(R.layout.edit_deposits_layout);
    }
}
