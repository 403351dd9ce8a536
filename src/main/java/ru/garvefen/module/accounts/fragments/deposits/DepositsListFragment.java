/*
 * Supplies the deposit-specific parts of an accounts list screen: it reads the deposits state from
 * the session's client settings to decide whether the list counts as activated and whether to
 * force the empty view, and sets that state to ACTIVATED after activation succeeds. List updates
 * keep only deposit accounts, and clicks open the edit or details screen.
 */
package ru.garvefen.module.accounts.fragments.deposits;

import java.util.List;

import ru.garvefen.mobilebanksdk.DI.SessionHolder;
import ru.garvefen.mobilebanksdk.dto.item.Account;
import ru.garvefen.mobilebanksdk.dto.item.ClientSettings;
import ru.garvefen.module.accounts.activity.deposits.DepositDetailsActivity;
import ru.garvefen.module.accounts.activity.deposits.EditDepositsActivity;
import ru.garvefen.module.accounts.fragments.BaseAccountsListFragment;
import ru.garvefen.module.accounts.helpers.AccountHelper;

public class DepositsListFragment extends BaseAccountsListFragment {

	private SessionHolder sessionHolder = SessionHolder.getInstance();

	@Override
	protected boolean isAccountsActivated() {
		// ACTIVATED_NO_ACCOUNTS counts as activated here but also forces the empty view below.
		switch (sessionHolder.getClientSettings().getDeposits()) {
			case ACTIVATED_NO_ACCOUNTS:
			case ACTIVATED:
				return true;
		}

		return false;
	}

	@Override
	protected boolean shouldForceEmptyView() {
		switch (sessionHolder.getClientSettings().getDeposits()) {
			case ACTIVATED_NO_ACCOUNTS:
			case NOT_ACTIVATED_NO_ACCOUNTS:
				return true;
		}
		return false;
	}

	@Override
	protected void onActivationSuccess() {
		sessionHolder.getClientSettings().setDeposits(ClientSettings.NonCardAccountsState.ACTIVATED);
	}

	@Override
	protected void onChangeAccountClick() {
		EditDepositsActivity.start(getContext());
	}

	@Override
	protected void onAccountItemClick(Account account) {
		DepositDetailsActivity.start(getContext(), account);
	}

	@Override
	protected void filterAndUpdateAccounts(List<Account> accounts) {
		updateAccounts(AccountHelper.filterDeposits(accounts), false, false);
	}
}
