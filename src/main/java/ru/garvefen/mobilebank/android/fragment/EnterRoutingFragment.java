/*
 * Entry screen that routes by the device's root status. A rooted device is sent to
 * RootedDeviceFragment, and any other device proceeds through execute with the "first.step" key.
 * RootCheckerFactory chooses which checker runs, and so whether any check happens at all.
 */
package ru.garvefen.mobilebank.android.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import ru.garvefen.mobilebank.android.R;
import ru.garvefen.mobilebank.android.di.RootCheckerFactory;
import ru.garvefen.mobilebank.android.modulity.facilities.authcore.fragment.RootedDeviceFragment;
import ru.garvefen.mobilebanksdk.commonview.CommonMBFragment;

public class EnterRoutingFragment extends CommonMBFragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated empty frame only hosts this routing and has no content of its own.
        return inflater.inflate(R.layout.empty_frame, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        if (RootCheckerFactory.getRootChecker().checkDeviceRooted()) {
            replace(new RootedDeviceFragment(), false);
        } else {
            execute("first.step", null);
        }
    }
}
