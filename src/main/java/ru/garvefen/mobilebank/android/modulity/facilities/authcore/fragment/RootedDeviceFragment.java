/*
 * A screen inflated from the rooted-device layout; apart from that it only inherits behaviour from
 * CommonEnterFragment.
 */
package ru.garvefen.mobilebank.android.modulity.facilities.authcore.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import ru.garvefen.mobilebank.android.R;

public class RootedDeviceFragment extends CommonEnterFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_rooted_device, container, false);
    }
}
