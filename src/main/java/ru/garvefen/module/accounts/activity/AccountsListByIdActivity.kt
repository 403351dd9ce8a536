/*
 * Opens a screen that lists a given set of accounts. start puts the list of strings into the
 * launching intent under ACCOUNTS, and onCreate inflates the layout, reads that list back under
 * the same key and puts an AccountsListFragment built from it into the fragment container.
 */
package ru.garvefen.module.accounts.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import ru.garvefen.mobilebanksdk.activity.common.NavigationDrawerActivity
import ru.garvefen.module.accounts.R
import ru.garvefen.module.accounts.fragments.accounts.AccountsListFragment

class AccountsListByIdActivity : NavigationDrawerActivity() {

    companion object {

        private const val ACCOUNTS = "accounts"

        fun start(context: Context, accounts: List<String>) {
            val intent = Intent(context, AccountsListByIdActivity::class.java)

            intent.putExtras(Bundle().apply {
                // The copy is needed because putStringArrayList takes an ArrayList, while callers
                // may pass any List.
                putStringArrayList(ACCOUNTS, ArrayList(accounts))
            })

            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.accounts_layout)

        // If the activity was launched without this extra, no fragment is added and the container
        // stays empty.
        intent.getStringArrayListExtra(ACCOUNTS)?.let { accounts ->
            replace(R.id.fragment_container, AccountsListFragment.newCustomListInstance(accounts))
        }
    }
}
