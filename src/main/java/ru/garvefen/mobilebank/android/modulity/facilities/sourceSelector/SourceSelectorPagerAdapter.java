/*
 * Supplies the storage selector pager with one selection-list fragment and one tab title per
 * module, in one of two modes fixed at construction. The five-argument constructor holds
 * StorageSelectorUser modules together with the entry, inactive flag and style that are passed to
 * each fragment. The two-argument constructor holds HistoryStorageSelectorUser modules for the
 * history view. Whether storageSelectorUsers is null decides the mode in getItem, getCount and
 * getPageTitle, and getCount dereferences the active list, so that list must not be null.
 */
package ru.garvefen.mobilebank.android.modulity.facilities.sourceSelector;

import android.os.Parcelable;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.garratro.inputs.dto.StorageSelector;

import java.util.List;

import ru.garvefen.mobilebanksdk.BaseBankApplication;
import ru.garvefen.mobilebanksdk.modulity.facilities.MoneyStorageEntry;
import ru.garvefen.mobilebanksdk.modulity.module.HistoryStorageSelectorUser;
import ru.garvefen.mobilebanksdk.modulity.module.StorageSelectorUser;

public class SourceSelectorPagerAdapter extends FragmentStatePagerAdapter {

    /**
     * A null value marks history mode; only the two-argument constructor sets it to null.
     */
    private List<StorageSelectorUser> storageSelectorUsers;
    private List<HistoryStorageSelectorUser> historyStorageSelectorUsers = null;
    private MoneyStorageEntry moneyStorageEntry;
    private boolean isNotActiveAllowed;
    private StorageSelector.Style style;

    public SourceSelectorPagerAdapter(FragmentManager fm, List<StorageSelectorUser> data,
                                      MoneyStorageEntry moneyStorageEntry, boolean isNotActiveAllowed,
                                      StorageSelector.Style style) {
        super(fm);
        storageSelectorUsers = data;
        this.moneyStorageEntry = moneyStorageEntry;
        this.isNotActiveAllowed = isNotActiveAllowed;
        this.style = style;
    }

    public SourceSelectorPagerAdapter(FragmentManager fm, List<HistoryStorageSelectorUser> data) {
        super(fm);
        storageSelectorUsers = null;
        historyStorageSelectorUsers = data;
    }

    @Override
    public Fragment getItem(int i) {
        // A position past the end of the active list yields null.
        if (storageSelectorUsers == null) {
            if (i < historyStorageSelectorUsers.size()) {
                return historyStorageSelectorUsers.get(i).getHistorySelectionListFragment();
            }
        } else {
            if (i < storageSelectorUsers.size()) {
                final StorageSelectorUser module = storageSelectorUsers.get(i);
                return getSelectionListFragment(module, moneyStorageEntry, isNotActiveAllowed, style);
            }
        }
        return null;
    }

    /**
     * Protected so that a subclass can change how a module's fragment is built without touching
     * the mode selection in getItem.
     */
    protected Fragment getSelectionListFragment(final StorageSelectorUser module, final MoneyStorageEntry moneyStorageEntry,
                                                final boolean isNotActiveAllowed, final StorageSelector.Style style) {
        return module.getSelectionListFragment(moneyStorageEntry, isNotActiveAllowed, style);
    }

    @Override
    public int getCount() {
        return storageSelectorUsers == null ? historyStorageSelectorUsers.size() : storageSelectorUsers.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        if (storageSelectorUsers == null) {
            if (position < historyStorageSelectorUsers.size()) {
                // Titles come from each module's string resource and are resolved through the
                // application context, not through an activity.
                return BaseBankApplication.getContext().getString(historyStorageSelectorUsers.get(position).getFragmentTitleResID());
            }
        } else {
            if (position < storageSelectorUsers.size()) {
                return BaseBankApplication.getContext().getString(storageSelectorUsers.get(position).getFragmentTitleResID());
            }
        }
        return null;
    }

    @Override
    public Parcelable saveState() {
        return null;
    }

}
