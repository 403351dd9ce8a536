/*
 * Settings screen with one switch that decides whether the balance is hidden, stored in
 * SharedPreferencesHelper separately for each login of the current session.
 */
package ru.garvefen.mobilebank.android.fragment.settings;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import androidx.annotation.Nullable;

import ru.garvefen.mobilebank.android.R;
import ru.garvefen.mobilebanksdk.commonview.CommonMBFragment;
import ru.garvefen.mobilebanksdk.helpers.SharedPreferencesHelper;
import ru.garvefen.mobilebanksdk.ui.views.CustomSwitch;

public class SecurityFragment extends CommonMBFragment {

    private CustomSwitch switchBalanceVisibility;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_security, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        switchBalanceVisibility = view.findViewById(R.id.switch_balance_visibility);
        // The saved state is applied before the listener is attached, so setting it does not
        // trigger a write back.
        switchBalanceVisibility.setChecked(SharedPreferencesHelper.isHideBalance(sessionHolder.getLogin()));
        switchBalanceVisibility.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // Reads the login again on each change, so the flag is stored under whichever
                    // login the session holds at that moment.
                    SharedPreferencesHelper.setIsHideBalance(sessionHolder.getLogin(), isChecked);
                }
            }
        );

    }
}
