/*
 * Navigation drawer screen that only shows the edit credits layout. createIntent adds no extras,
 * so start opens the screen without any account data attached.
 */
package ru.garvefen.module.accounts.activity.credits;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import ru.garvefen.mobilebanksdk.activity.common.NavigationDrawerActivity;
import ru.garvefen.module.accounts.R;

public class EditCreditsActivity extends NavigationDrawerActivity {
    public static Intent createIntent(Context context) {
        return new Intent(context, EditCreditsActivity.class);
    }

    public static void start(Context context) {
        context.startActivity(createIntent(context));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.edit_credits_layout);
    }
}
