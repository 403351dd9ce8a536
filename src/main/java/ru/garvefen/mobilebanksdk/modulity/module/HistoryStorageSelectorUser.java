/*
 * Supplies a title resource ID, a history selection list fragment and its storage selector type.
 */
package ru.garvefen.mobilebanksdk.modulity.module;

import androidx.fragment.app.Fragment;

import com.garratro.inputs.dto.StorageSelectorTypes;

public interface HistoryStorageSelectorUser {
    int getFragmentTitleResID();
    Fragment getHistorySelectionListFragment();
    StorageSelectorTypes getType();
}
