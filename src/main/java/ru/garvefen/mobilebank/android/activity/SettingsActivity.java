package ru.garvefen.mobilebank.android.activity;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import ru.garvefen.mobilebank.android.R;
import ru.garvefen.mobilebanksdk.activity.common.NavigationDrawerActivity;
import ru.garvefen.mobilebanksdk.modulity.ModulesManager;
import ru.garvefen.mobilebanksdk.modulity.module.SettingsListUser;
import ru.garvefen.mobilebanksdk.utils.listeners.OpenFragmentListener;

/**
 * Settings screen: the list that the SettingsListUser module builds. A tapped entry opens its
 * fragment over the list, on the back stack, so back returns to the list.
 */
public class SettingsActivity extends NavigationDrawerActivity implements OpenFragmentListener,
        FragmentManager.OnBackStackChangedListener {

    private static final String STATE_TITLE = "settings_title";

    private RecyclerView recyclerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);

        recyclerView = (RecyclerView) findViewById(R.id.recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(ModulesManager.getModule(SettingsListUser.class).getAdapter(this));

        getSupportFragmentManager().addOnBackStackChangedListener(this);
        if (savedInstanceState != null) {
            setTitle(savedInstanceState.getCharSequence(STATE_TITLE));
        }
        onBackStackChanged();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putCharSequence(STATE_TITLE, getTitle());
    }

    @Override
    public void openFragment(Fragment fragment) {
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.content_frame, fragment)
                .addToBackStack(null)
                .commit();
    }

    /**
     * The settings list passes the entry's title here, which becomes the screen's title.
     */
    @Override
    public void openFragment(Fragment fragment, int titleId) {
        setTitle(titleId);
        openFragment(fragment);
    }

    /**
     * The list shows only while no entry's fragment is open; back to it, the title is the
     * screen's own again.
     */
    @Override
    public void onBackStackChanged() {
        boolean showList = getSupportFragmentManager().getBackStackEntryCount() == 0;
        recyclerView.setVisibility(showList ? View.VISIBLE : View.GONE);
        if (showList) {
            setTitle(R.string.settings);
        }
    }
}
