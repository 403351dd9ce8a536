/*
 * Wraps a known Account as an account-type payment source. The base class receives the account's
 * id and currency. The view is an account cell inflated with the active marker hidden. Whether
 * this source fits a given storage entry is decided by AccountStorageValidator, which has a
 * default but can be replaced through the JvmOverloads constructor.
 */
package ru.garvefen.module.accounts

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import com.garratro.android.pdk.presenter.interfaces.ActivityResultRequester
import com.garratro.android.pdk.presenter.interfaces.RequestPermissionRequester
import com.garratro.inputs.dto.OperationSourceType
import com.garratro.inputs.dto.StorageSelector
import ru.garvefen.mobilebanksdk.dto.item.Account
import ru.garvefen.mobilebanksdk.dto.item.StorageEntry
import ru.garvefen.mobilebanksdk.helpers.AccountStorageValidator
import ru.garvefen.mobilebanksdk.modulity.facilities.MoneyStorageEntry
import ru.garvefen.mobilebanksdk.modulity.facilities.PaymentSourceItemAbs
import ru.garvefen.module.accounts.di.AccountInflater

internal class AccountPaymentSourceItem @JvmOverloads constructor(val account: Account, private val accountValidator: AccountStorageValidator = AccountStorageValidator()) : PaymentSourceItemAbs(account.id, OperationSourceType.ACCOUNT, account.currency) {

    override fun getView(context: Context?, style: StorageSelector.Style?, activityResultRequester: ActivityResultRequester?, permissionRequester: RequestPermissionRequester?): View {
        return AccountInflater(context)
                .setIsActiveVisibility(false)
                .inflate(this, LayoutInflater.from(context).inflate(R.layout.selected_account_cell_content, null))
    }

    override fun toParameterValue(): String {
        // sourceID is the account id passed to the base class, so an id of 123 yields account:123.
        return String.format("account:%s", sourceID)
    }

    override fun toStorageEntry(): StorageEntry {
        return StorageEntry(null, sourceID)
    }

    override fun isAllowed(moneyStorageEntry: MoneyStorageEntry): Boolean {
        return accountValidator.isAllowed(moneyStorageEntry, account)
    }

}
