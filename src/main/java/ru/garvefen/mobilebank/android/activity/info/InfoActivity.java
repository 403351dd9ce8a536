package ru.garvefen.mobilebank.android.activity.info;

import androidx.fragment.app.Fragment;

import ru.garvefen.mobilebank.android.fragment.InfoFragment;

/**
 * Drawer screen with the bank's about page, which InfoFragment fetches and shows.
 */
public class InfoActivity extends SingleFragmentActivity {

    @Override
    protected Fragment createFragment() {
        return new InfoFragment();
    }
}
