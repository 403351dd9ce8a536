package ru.garvefen.mobilebank.android.activity.info;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import ru.garvefen.mobilebank.android.R;
import ru.garvefen.mobilebanksdk.activity.common.NavigationDrawerActivity;

/**
 * Drawer screen that shows one fragment, the one its subclass creates.
 */
public abstract class SingleFragmentActivity extends NavigationDrawerActivity {

    protected abstract Fragment createFragment();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_for_fragment);
        // After recreation the fragment manager restores the fragment itself.
        if (savedInstanceState == null) {
            replace(R.id.content_frame, createFragment());
        }
    }
}
