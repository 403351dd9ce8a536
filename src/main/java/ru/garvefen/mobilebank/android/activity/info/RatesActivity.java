package ru.garvefen.mobilebank.android.activity.info;

import androidx.fragment.app.Fragment;

import ru.garvefen.mobilebank.android.fragment.RatesFragment;

/**
 * Drawer screen with the exchange rates of RatesFragment.
 */
public class RatesActivity extends SingleFragmentActivity {

    @Override
    protected Fragment createFragment() {
        return new RatesFragment();
    }
}
