package ru.garvefen.mobilebank.android.activity.info;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import ru.garvefen.mobilebank.android.R;
import ru.garvefen.mobilebank.android.fragment.SimpleWebViewFragment;
import ru.garvefen.mobilebanksdk.DI.capabilities.SystemSettings;

/**
 * Drawer screen with the bank's products page at the address the system settings give (the menu
 * shows it only when one is set).
 */
public class ProductsWebActivity extends SingleFragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.products);
    }

    @Override
    protected Fragment createFragment() {
        return SimpleWebViewFragment.newInstance(SystemSettings.Menu.productPageLink());
    }
}
