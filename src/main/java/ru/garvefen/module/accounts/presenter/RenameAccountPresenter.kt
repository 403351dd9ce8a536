/*
 * Presenter for the account rename dialog. Its title, current value and account id are lateinit
 * and are filled only by RenameAccountPresenterBundle.setData. That call must come before
 * getTitle, getValue or performRename, or an UninitializedPropertyAccessException is thrown. A
 * rename shows progress, sends the change request and closes the view once the request ends. It
 * then reports the new name on success or hands the failed response to the view's error handler.
 */
package ru.garvefen.module.accounts.presenter

import com.garratro.android.pdk.presenter.interfaces.BasePresenter
import com.garratro.android.pdk.presenter.interfaces.CommonPresenter

import javax.inject.Inject

import ru.garvefen.mobilebanksdk.DI.PresenterBundle
import ru.garvefen.mobilebanksdk.fragments.dialogs.contract.RenameDialogContract
import ru.garvefen.mobilebanksdk.net.WebService
import ru.garvefen.mobilebanksdk.utils.addSubscription

class RenameAccountPresenter @Inject constructor() :
    BasePresenter<RenameDialogContract.View>(), RenameDialogContract.Presenter {

    private lateinit var title: String
    private lateinit var value: String
    private lateinit var accountId: String

    override fun getTitle(): String {
        return title
    }

    override fun getValue(): String {
        return value
    }

    override fun performRename(newName: String) {
        view.switchToProgress()

        // close runs in doOnError and doOnNext, ahead of the subscriber callbacks, so the dialog
        // closes whichever way the request ends. The subscription is registered with the presenter
        // through addSubscription.
        WebService.getAccountChangeRequest(accountId, newName)
            .doOnError {
                view.close()
            }
            .doOnNext {
                view.close()
            }
            .subscribe(
                { response ->
                    if (response.isSuccess) {
                        view.onSuccess(newName)
                    } else
                        view.errorHandler.handle(response)
                }, WebService.createErrorHandleAction(view.errorHandler)
            ).addSubscription(this)
    }

    override fun onCloseButtonClick() {
        view.close()
    }


    class RenameAccountPresenterBundle(
        private val title: String,
        private val value: String,
        private val accountId: String
    ) : PresenterBundle() {
        public override fun setData(presenter: CommonPresenter) {
            // Any other presenter type is left untouched.
            if (presenter is RenameAccountPresenter) {
                presenter.title = title
                presenter.value = value
                presenter.accountId = accountId
            }
        }
    }
}
