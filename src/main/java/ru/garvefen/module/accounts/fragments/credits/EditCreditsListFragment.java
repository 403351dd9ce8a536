/*
 * Credits variant of the editable account list: it keeps only the accounts that
 * AccountHelper.filterCredits accepts and fills the deactivation confirmation dialog with a
 * credit-specific title and message.
 */
package ru.garvefen.module.accounts.fragments.credits;

import android.app.AlertDialog;

import java.util.List;

import ru.garvefen.mobilebanksdk.dto.item.Account;
import ru.garvefen.module.accounts.R;
import ru.garvefen.module.accounts.fragments.BaseEditAccountListFragment;
import ru.garvefen.module.accounts.helpers.AccountHelper;

public class EditCreditsListFragment extends BaseEditAccountListFragment {
    /**
     * The filtered list goes to updateAccounts in the base class, which builds a new adapter on
     * each load.
     */
    @Override
    protected void filterAndUpdateAccounts(List<Account> accountList) {
        List<Account> acceptableAccounts = AccountHelper.filterCredits(accountList);
        updateAccounts(acceptableAccounts);
    }

    @Override
    protected void setupDeactivationDialog(AlertDialog.Builder builder) {
        builder.setTitle(R.string.edit_credits_deactivate_title)
                .setMessage(R.string.edit_credits_deactivate_message);
    }
}
