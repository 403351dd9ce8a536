/*
 * Hosts a single fragment whose class name and arguments come from intent extras, placing it in
 * the content frame of a drawer activity layout. onCreate creates the fragment only on first
 * creation, and startMainFragment instantiates it by name and commits a replace transaction.
 */
package ru.garvefen.mobilebank.android.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import ru.garvefen.mobilebank.android.R;
import ru.garvefen.mobilebanksdk.activity.common.NavigationDrawerActivity;

public class FragmentActivity extends NavigationDrawerActivity {

    public static final String FRAGMENT_CLASS_NAME = "FRAGMENT_CLASS_NAME";
    public static final String FRAGMENT_ARGUMENTS = "FRAGMENT_ARGUMENTS";
    private final int FRAGMENT_CONTAINER_ID = R.id.content_frame;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_for_fragment);
        // Runs only on the first create; after recreation the fragment manager restores the fragment.
        if (savedInstanceState == null) {
            startMainFragment();
        }
    }

    private void startMainFragment() {
        Intent intent = getIntent();
        // A missing or unknown class name makes instantiate throw, and the catch below logs it.
        String fragmentClassName = intent.getStringExtra(FRAGMENT_CLASS_NAME);
        Bundle incomingArguments = intent.getBundleExtra(FRAGMENT_ARGUMENTS);
        try {
            Fragment mainFragment = Fragment.instantiate(this, fragmentClassName, incomingArguments);
            if (mainFragment != null) {
                FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
                // replace removes anything already in the container before adding the new
                // fragment.
                fragmentTransaction.replace(FRAGMENT_CONTAINER_ID, mainFragment);
                fragmentTransaction.commit();
            }
        } catch (Exception e) {
            // a wrong fragment class name or arguments leave the screen empty
            Log.e("FragmentActivity", "Cannot start fragment " + fragmentClassName, e);
        }
    }
}
