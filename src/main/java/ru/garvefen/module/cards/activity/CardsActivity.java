/*
 * Hosts the cards list fragment in a plain content frame and records, in a public static field,
 * the time the screen last resumed.
 */
package ru.garvefen.module.cards.activity;

import android.os.Bundle;

import ru.garvefen.mobilebanksdk.activity.common.NavigationDrawerActivity;
import ru.garvefen.module.cards.R;
import ru.garvefen.module.cards.fragments.cards.CardsListFragment;

public class CardsActivity extends NavigationDrawerActivity {

    /**
     * Wall-clock milliseconds of the latest onResume of any instance. It stays 0 until the first
     * resume.
     */
    public static long lastOpenTimeMillis;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_for_fragment);
        // The fragment is added only on first creation. After recreation the restored fragment is
        // kept rather than duplicated.
        if (savedInstanceState == null) {
            replace(R.id.content_frame, CardsListFragment.newDetailsInstance());
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        lastOpenTimeMillis = System.currentTimeMillis();
    }
}
