/*
 * Presents a card rename dialog. RenameCardPresenterBundle.setData fills the title, current value
 * and card number, and this must happen before any getter or performRename reads those lateinit
 * fields. performRename shows progress, sends the rename request and closes the view on any
 * response or error. A successful result then passes the new name to onSuccess, while a failed
 * result or a stream error goes to the view's error handler.
 */
package ru.garvefen.module.cards.presenter

import com.garratro.android.pdk.presenter.interfaces.BasePresenter
import com.garratro.android.pdk.presenter.interfaces.CommonPresenter

import javax.inject.Inject

import ru.garvefen.mobilebanksdk.DI.PresenterBundle
import ru.garvefen.mobilebanksdk.fragments.dialogs.contract.RenameDialogContract
import ru.garvefen.mobilebanksdk.net.WebService
import ru.garvefen.mobilebanksdk.utils.addSubscription

class RenameCardPresenter @Inject constructor() : BasePresenter<RenameDialogContract.View>(), RenameDialogContract.Presenter {
    private lateinit var title: String
    private lateinit var value: String

    override fun getTitle(): String = title

    override fun getValue(): String = value
    
    private lateinit var cardNumber: String

    override fun performRename(newName: String) {
        view.switchToProgress()

        // doOnNext and doOnError run before the subscriber, so the view is already closed when the
        // success or error handling runs.
        WebService.getCardRenameRequest(cardNumber, newName)
                .doOnError { view.close() }
                .doOnNext { view.close() }
                .subscribe(
                        { result ->  if (result.isSuccess) {
                          view.onSuccess(newName)
                        } else {
                          view.errorHandler.handle(result)
                        }
                        },  WebService.createErrorHandleAction(view.errorHandler))
                .addSubscription(this)
    }

    override fun onCloseButtonClick() {
        view.close()
    }
    
    class RenameCardPresenterBundle(private val title: String, private val value: String, private val cardNumber:String) : PresenterBundle() {
        override fun setData(presenter: CommonPresenter) {
            if (presenter is RenameCardPresenter) {
                presenter.title = title
                presenter.value = value
                presenter.cardNumber = cardNumber
            }
        }
    }

}
