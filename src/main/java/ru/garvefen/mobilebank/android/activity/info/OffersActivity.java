package ru.garvefen.mobilebank.android.activity.info;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import ru.garvefen.mobilebank.android.R;
import ru.garvefen.mobilebank.android.fragment.OffersListFragment;

/**
 * Drawer screen with the bank's offers, where the user may hide offers (the list's delete mode);
 * offer pushes open it too.
 */
public class OffersActivity extends SingleFragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.offers);
    }

    @Override
    protected Fragment createFragment() {
        return OffersListFragment.newInstance(true);
    }
}
