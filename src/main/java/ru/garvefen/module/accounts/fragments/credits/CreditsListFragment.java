/*
 * Credits list screen that decides activation and the empty view from the credits state in the
 * session's client settings, and routes clicks to the credit details and credit editing screens.
 * Both checks read SessionHolder on every call, so onActivationSuccess changes their answers from
 * then on.
 */
package ru.garvefen.module.accounts.fragments.credits;

import java.util.List;

import ru.garvefen.mobilebanksdk.DI.SessionHolder;
import ru.garvefen.mobilebanksdk.dto.item.Account;
import ru.garvefen.mobilebanksdk.dto.item.ClientSettings;
import ru.garvefen.module.accounts.activity.credits.CreditDetailsActivity;
import ru.garvefen.module.accounts.activity.credits.EditCreditsActivity;
import ru.garvefen.module.accounts.fragments.BaseAccountsListFragment;
import ru.garvefen.module.accounts.helpers.AccountHelper;

public class CreditsListFragment extends BaseAccountsListFragment {

    private SessionHolder sessionHolder = SessionHolder.getInstance();

    /**
     * Returns true for ACTIVATED and ACTIVATED_NO_ACCOUNTS and false for every other state.
     */
    @Override
    protected boolean isAccountsActivated() {
        ClientSettings.NonCardAccountsState state = sessionHolder.getClientSettings().getCredits();
        switch (state) {
            case ACTIVATED_NO_ACCOUNTS:
            case ACTIVATED: {
                return true;
            }
            default: {
                return false;
            }
        }
    }

    /**
     * Forces the empty view whenever the state reports no accounts, whether credits are activated
     * or not.
     */
    @Override
    protected boolean shouldForceEmptyView() {
        ClientSettings.NonCardAccountsState state = sessionHolder.getClientSettings().getCredits();
        switch (state) {
            case ACTIVATED_NO_ACCOUNTS:
            case NOT_ACTIVATED_NO_ACCOUNTS: {
                return true;
            }
            default: {
                return false;
            }
        }
    }

    /**
     * Records ACTIVATED in the session settings, so later calls to isAccountsActivated return true
     * and shouldForceEmptyView returns false.
     */
    @Override
    protected void onActivationSuccess() {
        sessionHolder.getClientSettings().setCredits(ClientSettings.NonCardAccountsState.ACTIVATED);
    }

    @Override
    protected void onChangeAccountClick() {
        EditCreditsActivity.start(getContext());
    }

    @Override
    protected void onAccountItemClick(Account account) {
        CreditDetailsActivity.start(getContext(), account);
    }

    /**
     * Only the accounts that AccountHelper.filterCredits keeps reach the base list, together with
     * both flags set to false.
     */
    @Override
    protected void filterAndUpdateAccounts(List<Account> accountList) {
        List<Account> acceptableAccounts = AccountHelper.filterCredits(accountList);
        updateAccounts(acceptableAccounts, false, false);
    }

}
