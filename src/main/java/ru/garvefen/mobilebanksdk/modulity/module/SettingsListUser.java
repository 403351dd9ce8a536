/*
 * Builds the settings RecyclerView adapter, given a listener for opening fragments.
 */
package ru.garvefen.mobilebanksdk.modulity.module;

import androidx.recyclerview.widget.RecyclerView;

import ru.garvefen.mobilebanksdk.utils.listeners.OpenFragmentListener;

public interface SettingsListUser {
    RecyclerView.Adapter getAdapter(final OpenFragmentListener openFragmentListener);
}
