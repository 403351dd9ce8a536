package ru.garvefen.mobilebank.android.activity.info;

import androidx.fragment.app.Fragment;

import ru.garvefen.mobilebank.android.fragment.CallUsFragment;

/**
 * Drawer screen with the bank's contacts page, which CallUsFragment fetches and shows.
 */
public class CallUsActivity extends SingleFragmentActivity {

    @Override
    protected Fragment createFragment() {
        return new CallUsFragment();
    }
}
