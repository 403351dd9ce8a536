/*
 * Shared base for the account list presenters. Account actions come from the contract's default
 * implementation, and the default instrument is the session's one only when it is an account.
 */
package ru.garvefen.module.accounts.fragments.accounts

import com.garratro.android.pdk.presenter.interfaces.CommonPresenterAbs
import com.garratro.inputs.dto.OperationSourceType
import ru.garvefen.mobilebanksdk.DI.SessionHolder
import ru.garvefen.mobilebanksdk.dto.item.DefaultPaymentInstrument
import ru.garvefen.mobilebanksdk.modulity.module.AccountListActionUser

abstract class BaseAccountsListPresenter : CommonPresenterAbs(), AccountsListContract.Presenter {
    override fun getAccountActions(): List<AccountListActionUser>? {
        return super<AccountsListContract.Presenter>.getAccountActions()
    }

    override fun getDefaultPaymentInstrument(): DefaultPaymentInstrument? {
        val instrument = SessionHolder.getInstance().defaultPaymentInstrument
        // Null when the session has no default instrument or its type is not ACCOUNT.
        return if (instrument?.type == OperationSourceType.ACCOUNT) instrument else null
    }
}
