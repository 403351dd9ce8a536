/*
 * Plugs account selection into history screens: it reports the ACCOUNT selector type and supplies
 * the accounts list fragment built for history selection under the accounts title.
 */
package ru.garvefen.module.accounts;

import androidx.fragment.app.Fragment;

import com.garratro.inputs.dto.StorageSelectorTypes;

import ru.garvefen.mobilebanksdk.helpers.AccessAttributesHelper;
import ru.garvefen.mobilebanksdk.modulity.module.CommonModule;
import ru.garvefen.mobilebanksdk.modulity.module.HistoryStorageSelectorUser;
import ru.garvefen.module.accounts.fragments.accounts.AccountsListFragment;

public class AccountHistoryStorageSelectorUser implements HistoryStorageSelectorUser, CommonModule {
	@Override
	public StorageSelectorTypes getType() {
		return StorageSelectorTypes.ACCOUNT;
	}

	@Override
	public Fragment getHistorySelectionListFragment() {
		return AccountsListFragment.newHistoryInstance();
	}

	@Override
	public int getFragmentTitleResID() {
		return R.string.accounts;
	}

	@Override
	public boolean isEnabled() {
		// Unlike the other modules' single "accounts" check, this passes both attribute names to
		// isAllowed.
		return AccessAttributesHelper.isAllowed("accounts", "account_history");
	}
}
