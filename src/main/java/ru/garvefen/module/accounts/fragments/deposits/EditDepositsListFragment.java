/*
 * Adapts the editable accounts list to deposits: accounts are narrowed to deposit type before the
 * list updates, and the deactivation dialog gets deposit-specific title and message strings.
 */
package ru.garvefen.module.accounts.fragments.deposits;

import android.app.AlertDialog;

import java.util.List;

import ru.garvefen.mobilebanksdk.dto.item.Account;
import ru.garvefen.module.accounts.R;
import ru.garvefen.module.accounts.fragments.BaseEditAccountListFragment;
import ru.garvefen.module.accounts.helpers.AccountHelper;

public class EditDepositsListFragment extends BaseEditAccountListFragment {

	@Override
	protected void filterAndUpdateAccounts(List<Account> accounts) {
		updateAccounts(AccountHelper.filterDeposits(accounts));
	}

	@Override
	protected void setupDeactivationDialog(AlertDialog.Builder builder) {
		builder.setTitle(R.string.edit_deposits_deactivate_title).setMessage(R.string.edit_deposits_deactivate_message);
	}
}
