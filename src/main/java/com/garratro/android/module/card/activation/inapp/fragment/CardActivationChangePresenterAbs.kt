/*
 * Shared base for presenters that change a card's activation state. It sets the screen title and
 * sends the change request while showing button progress. It routes each response to success,
 * error handling or a further confirmation step, keeping the transaction reference between rounds.
 */
package com.garratro.android.module.card.activation.inapp.fragment

import com.garratro.android.module.card.activation.inapp.R
import com.garratro.android.module.card.activation.inapp.net.CardActivationWebService
import com.garratro.android.module.card.activation.inapp.net.dto.request.CardActivationChangeRequest
import com.garratro.android.module.card.activation.inapp.net.dto.response.CardActivationChangeResponse
import com.garratro.android.pdk.presenter.interfaces.CommonPresenterAbs
import ru.garvefen.mobilebanksdk.activity.common.SimpleOperationContract
import ru.garvefen.mobilebanksdk.errors.ErrorCode
import ru.garvefen.mobilebanksdk.utils.addSubscription
import rx.functions.Action0

/**
 * A newActive of 0 selects the deactivation title, and any other value selects the activation
 * title.
 */
abstract class CardActivationChangePresenterAbs(protected val view: SimpleOperationContract.View, private val newActive: Int)
    : CommonPresenterAbs(), SimpleOperationContract.Presenter {
    /**
     * Only overwritten when a response carries a reference, so a response without one keeps the
     * earlier value.
     */
    protected var transRef: String? = null

    override fun onViewCreated() {
        super.onViewCreated()
        view.setTitle(if (newActive == 0) R.string.cards_deactivation_in_app_title else R.string.cards_activation_in_app_title)
    }

    open fun showSuccessMessage(message: Int) {
        view.showInfoMessage(message)
    }

    protected fun handleActivation(response: CardActivationChangeResponse) {
        if (response.transRef != null) {
            transRef = response.transRef
        }
        if (response.isSuccess()) {
            view.hideSoftKeyboard()
            showSuccessMessage(R.string.cards_activation_success)
            view.close()
        }
        // Result 108 or a present confirmation request means the operation has to be confirmed
        else if (response.getResult() != ErrorCode.TRANSACTION_CONFIRM_REQUIRED && response.confirmReq == null) {
            view.errorHandler.handle(response)
        }
        else {
            // Reached when the result is TRANSACTION_CONFIRM_REQUIRED or a confirmReq is present,
            // so confirmReq can still be null here when only the result code matched.
            view.initConfirmation(response.confirmReq, response.transRef)
        }
    }

    protected fun performCardActivationChangeRequest(activationRequest: CardActivationChangeRequest) {
        view.showButtonProgress()
        val subscription = CardActivationWebService.getCardActivationChangeRequest(activationRequest)
                .doOnTerminate(Action0 { view.activateButtonIfReady() })
                .subscribe({ response -> handleActivation(response) }) { e -> view.errorHandler.handle(e) }
        subscription.addSubscription(this)
    }


}
