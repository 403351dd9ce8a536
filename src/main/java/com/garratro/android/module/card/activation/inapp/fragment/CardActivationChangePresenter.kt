/*
 * Drives the confirmation step of a card activation change. When the view is created, it shows the
 * input fields sent in the parameters or, when there are none, opens the confirmation strategy
 * dialog straight away. Picking a strategy fills the shared request with that strategy, the merged
 * parameter values, the confirmation value and the last transaction reference, then sends it
 * through the base class. Later button clicks resend with the remembered strategy.
 */
package com.garratro.android.module.card.activation.inapp.fragment

import com.garratro.android.module.card.activation.inapp.R
import com.garratro.android.module.card.activation.inapp.net.dto.request.CardActivationChangeRequest
import com.garratro.android.module.card.activation.inapp.net.dto.response.CardActivationParametersResponse
import com.garratro.android.pdk.presenter.interfaces.PresenterCreator
import com.garratro.inputs.views.input.InputFactory
import ru.garvefen.mobilebanksdk.DI.SecurityProviderFactory
import ru.garvefen.mobilebanksdk.activity.common.SimpleOperationContract
import ru.garvefen.mobilebanksdk.dto.item.ConfirmRequestDescriptor
import ru.garvefen.mobilebanksdk.dto.response.GetConfirmationStrategiesResponse
import ru.garvefen.mobilebanksdk.fragments.SimpleOperationFragmentContract

open class CardActivationChangePresenter(view: SimpleOperationContract.View,
                                         private val activationRequest: CardActivationChangeRequest,
                                         private val parameters: CardActivationParametersResponse,
                                         private val strategies: GetConfirmationStrategiesResponse)
    : CardActivationChangePresenterAbs(view, activationRequest.active) {

    /**
     * Stays null until a strategy is picked, so the first button click opens the dialog and later
     * clicks resubmit.
     */
    private var confirmType: ConfirmRequestDescriptor.Type? = null

    override fun onViewCreated() {
        super.onViewCreated()
        if (parameters.inputs != null) {
            view.showInputs(parameters.inputs)
        } else {
            openSelectConfirmTypeDialog(strategies.confirmationStrategies)
        }

        // Runs after super.onViewCreated(), so getTitle() is set after the base class's activation
        // or deactivation title.
        view.setTitle(getTitle())
    }

    protected open fun getTitle(): Int = R.string.bind_card_successfully

    private fun openSelectConfirmTypeDialog(confirmationStrategies: List<ConfirmRequestDescriptor.Type>) {
        view.openSelectConfirmTypeDialog(confirmationStrategies, {
            // Cancelling closes the screen only when the view holds no parameter values, for
            // example when no inputs were shown and the dialog opened straight away.
            if (view.parametersValues.isEmpty()) {
                view.close()
            }
        })
    }

    override fun onButtonClick() {
        if (confirmType == null) {
            openSelectConfirmTypeDialog(strategies.confirmationStrategies)
        } else {
            onConfirmTypeSelected(confirmType!!)
        }
    }

    override fun onConfirmTypeSelected(confirmType: ConfirmRequestDescriptor.Type) {
        this.confirmType = confirmType
        activationRequest.confirmationStrategy = confirmType
        activationRequest.params = collectParams()
        activationRequest.confirmVal = view.confirmVal
        // transRef is null on the first send. Afterwards it holds the reference from the latest
        // response that carried one.
        activationRequest.transRef = transRef
        performCardActivationChangeRequest(activationRequest)
    }

    private fun collectParams(): Map<String, String?> {
        // The !! operators throw if the security provider returns null for the device ID, the
        // public key or the key algorithm name.
        val hidden = InputFactory.getHiddenValues(parameters.inputs, SecurityProviderFactory.getProvider().getDeviceId()!!, SecurityProviderFactory.getProvider().getPublicKey()!!, SecurityProviderFactory.getProvider().getDevKeyAlgorithmName()!!).toMutableMap()

        val values = view.parametersValues

        // Entered values override hidden ones with the same key: hidden {a=x} plus entered {a=y}
        // gives {a=y}.
        hidden.putAll(values)

        return hidden
    }

    class Creator(private val activationRequest: CardActivationChangeRequest,
                  private val parameters: CardActivationParametersResponse,
                  private val strategies: GetConfirmationStrategiesResponse)
        : PresenterCreator<SimpleOperationContract.Presenter, SimpleOperationFragmentContract.View> {
        override fun create(view: SimpleOperationFragmentContract.View): SimpleOperationContract.Presenter {
            // The cast throws ClassCastException unless the fragment view also implements
            // SimpleOperationContract.View.
            return CardActivationChangePresenter(view as SimpleOperationContract.View,
                    activationRequest,
                    parameters,
                    strategies)
        }
    }
}
