package ru.garvefen.mobilebank.android.activity.info;

import androidx.fragment.app.Fragment;

import ru.garvefen.mobilebank.android.fragment.NewsListFragment;

/**
 * Drawer screen with the bank's news list; news pushes open it too.
 */
public class NewsActivity extends SingleFragmentActivity {

    @Override
    protected Fragment createFragment() {
        return new NewsListFragment();
    }
}
