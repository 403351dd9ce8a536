/*
 * Runs the activation toggle for the card list screen. A toggle on an activated card sends the
 * change request at once. Otherwise the activation parameters and the confirmation strategies are
 * fetched together. Then either a form fragment opens for visible inputs, or the view picks a
 * confirmation type and sends it back through onConfirmTypeSelected. The card, the fetched inputs
 * and a flag that marks an opened follow-up fragment are kept between these calls, and onResume
 * uses the flag to reload the cards after the user returns.
 */
package com.garratro.android.module.card.activation.inapp.fragment

import com.garratro.android.module.card.activation.inapp.R
import com.garratro.android.module.card.activation.inapp.net.CardActivationWebService
import com.garratro.android.module.card.activation.inapp.net.dto.request.CardActivationChangeRequest
import com.garratro.android.module.card.activation.inapp.net.dto.response.CardActivationChangeResponse
import com.garratro.android.module.card.activation.inapp.net.dto.response.CardActivationParametersResponse
import com.garratro.android.pdk.presenter.interfaces.PresenterCreator
import com.garratro.inputs.dto.input.HiddenInput
import com.garratro.inputs.dto.input.Input
import com.garratro.inputs.views.input.InputFactory

import java.io.Serializable

import ru.garvefen.mobilebanksdk.DI.SecurityProviderFactory
import ru.garvefen.mobilebanksdk.dto.item.Card
import ru.garvefen.mobilebanksdk.dto.item.ConfirmRequestDescriptor
import ru.garvefen.mobilebanksdk.dto.request.GetConfirmationStrategiesRequest
import ru.garvefen.mobilebanksdk.dto.response.GetConfirmationStrategiesResponse
import ru.garvefen.mobilebanksdk.errors.ErrorCode
import ru.garvefen.mobilebanksdk.fragments.SimpleOperationFragment
import ru.garvefen.mobilebanksdk.net.WebService
import ru.garvefen.mobilebanksdk.utils.addSubscription

open class CardOrderPresenter(private val view: CardOrderContract.View) : CardOrderPresenterAbs(view) {

    /**
     * Set by handleParameters and read by prepareActivationChangeRequest. It is null until a
     * parameters request has completed.
     */
    private var inputs: List<Input>? = null
    /**
     * The card last toggled. Its active value still holds the state from before the change while
     * the requests run.
     */
    private var card: Card? = null
    /**
     * True from the moment a follow-up fragment opens until the next onResume.
     */
    private var isUserGoingToActivate = false

    override fun onCardActivationChange(card: Card) {
        this.card = card
        // An activated card is deactivated with no parameters step and no confirmation type.
        if (card.active == Card.ACTIVATED) {
            performCardActivationChangeRequest(null)
        } else {
            performParametersRequest()
        }
    }

    private fun performParametersRequest() {
        view.showProgress({})

        val getActivationParameters = CardActivationWebService
                .getCardActivationParametersRequest(card!!.id)

        val getStrategiesRequest = WebService
                .getGetConfirmationStrategiesRequest(GetConfirmationStrategiesRequest(GetConfirmationStrategiesRequest.ActionType.CARD_ACTIVATION))

        // Both requests must succeed for handleParameters to run. An error from either one goes to
        // the error handler, and the progress indicator hides on either outcome.
        getActivationParameters
                .zipWith(getStrategiesRequest, { r1, r2 -> ActivationParameters(r1 as CardActivationParametersResponse, r2 as GetConfirmationStrategiesResponse) })
                .doOnTerminate({ view.hideProgress() })
                .subscribe({ handleParameters(it!!) }, { e -> view.errorHandler.handle(e) })
                .addSubscription(this)
    }

    private fun handleParameters(parameters: ActivationParameters) {
        inputs = parameters.parameters!!.inputs
        // Two hidden fields lead to the confirmation dialog, while one visible field opens the
        // form. Null inputs also go to the dialog.
        if (inputs != null && !isOnlyHiddenOrEmpty(inputs!!)) {
            openNext(parameters.parameters, parameters.strategies)
        } else {
            view.openSelectConfirmTypeDialog(parameters.strategies.confirmationStrategies, null)
        }
    }

    /**
     * Returns true for an empty list, because the loop never finds a non-hidden input.
     */
    private fun isOnlyHiddenOrEmpty(inputs: List<Input>): Boolean {
        for (input in inputs) {
            if (input !is HiddenInput) {
                return false
            }
        }

        return true
    }

    override fun onConfirmTypeSelected(confirmType: ConfirmRequestDescriptor.Type?) {
        performCardActivationChangeRequest(confirmType)
    }

    private fun performCardActivationChangeRequest(confirmType: ConfirmRequestDescriptor.Type?) {
        view.showProgress({})

        CardActivationWebService
                .getCardActivationChangeRequest(prepareActivationChangeRequest(confirmType))
                .doOnTerminate({ view.hideProgress() })
                .subscribe({ handleActivation(it!!) }, { e -> view.errorHandler.handle(e) })
                .addSubscription(this)
    }

    protected fun prepareActivationChangeRequest(confirmType: ConfirmRequestDescriptor.Type?): CardActivationChangeRequest {
        val request = CardActivationChangeRequest()
        // With no card, the request is returned with none of its fields set.
        if (card != null) {
            request.id = card!!.id
            // Requests the opposite state: NOT_ACTIVATED becomes ACTIVATED, and any other value
            // becomes NOT_ACTIVATED.
            request.active = if (card!!.active == Card.NOT_ACTIVATED) Card.ACTIVATED else Card.NOT_ACTIVATED
            request.confirmationStrategy = confirmType
            // The hidden input values are built from the security provider's device id, public key
            // and key algorithm name. Each !! throws if that value is null.
            request.params = InputFactory.getHiddenValues(inputs, SecurityProviderFactory.getProvider().getDeviceId()!!, SecurityProviderFactory.getProvider().getPublicKey()!!, SecurityProviderFactory.getProvider().getDevKeyAlgorithmName()!!)
        }
        return request
    }
    open fun showSuccessMessage(activationMessage: Int) {
        view.showInfoMessage(activationMessage)
    }

    private fun handleActivation(response: CardActivationChangeResponse) {
        when {
            response.isSuccess -> {
                // The card still holds the state the request changed.
                showSuccessMessage(if (card!!.active == Card.ACTIVATED) R.string.cards_deactivation_success else R.string.cards_activation_success)
                // Reloads the list so the new state is shown.
                updateCards()
            }

            // 108: the change needs an additional confirmation step
            response.result == ErrorCode.TRANSACTION_CONFIRM_REQUIRED -> {
                // Opens a confirmation-only fragment built from this response.
                openNext(response)
            }
            else -> {
                view.errorHandler.handle(response)
            }
        }
    }

    private fun openNext(parameters: CardActivationParametersResponse, strategies: GetConfirmationStrategiesResponse) {
        // Set before the replace, so the next onResume, after the user returns, reloads the cards.
        isUserGoingToActivate = true
        view.replace(getOpenNextFragment(parameters, strategies), true)
    }

    protected open fun getOpenNextFragment(parameters: CardActivationParametersResponse, strategies: GetConfirmationStrategiesResponse): SimpleOperationFragment {
        // The request carries no confirmation type here. The next presenter receives the request
        // together with the parameters and the strategies.
        return SimpleOperationFragment.newInstance(CardActivationChangePresenter.Creator(prepareActivationChangeRequest(null), parameters, strategies))
    }

    protected open fun showOnlyConfCardActivationFragment(result: CardActivationChangeResponse) {
        view.replace(SimpleOperationFragment.newInstance(OnlyConfCardActivationChangePresenter.Creator(prepareActivationChangeRequest(null), result)), true)
    }

    private fun openNext(result: CardActivationChangeResponse) {
        isUserGoingToActivate = true
        showOnlyConfCardActivationFragment(result)
    }

    override fun onResume() {
        super.onResume()
        if (isUserGoingToActivate) {
            updateCards()
        }
        // Reset on every resume, so the cards reload once per opened fragment.
        isUserGoingToActivate = false
    }

    private fun updateCards() {
        // The progress callback closes the view, and onRefresh from the base class then reloads
        // the list.
        view.showProgress({ view.close() })
        onRefresh()
    }

    /**
     * Pairs the two zipped responses into one value for handleParameters.
     */
    class ActivationParameters(val parameters: CardActivationParametersResponse, val strategies: GetConfirmationStrategiesResponse) : Serializable

    /**
     * Passed to CardOrderFragment.newInstance, which stores it as Serializable in the fragment's
     * arguments.
     */
    class Creator : PresenterCreator<CardOrderContract.Presenter, CardOrderContract.View> {
        override fun create(view: CardOrderContract.View): CardOrderPresenter {
            return CardOrderPresenter(view)
        }
    }

}
