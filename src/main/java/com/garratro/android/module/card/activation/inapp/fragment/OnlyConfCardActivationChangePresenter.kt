/*
 * Drives a card activation change from a response that was already received. On view creation it
 * passes the stored response to handleActivation. A button click copies any transRef and the
 * view's confirmVal into the same request object, then sends it again. Selecting a confirm type
 * does nothing here. Creator builds the presenter from the request and response pair.
 */
package com.garratro.android.module.card.activation.inapp.fragment

import com.garratro.android.module.card.activation.inapp.net.dto.request.CardActivationChangeRequest
import com.garratro.android.module.card.activation.inapp.net.dto.response.CardActivationChangeResponse
import com.garratro.android.pdk.presenter.interfaces.PresenterCreator
import ru.garvefen.mobilebanksdk.activity.common.SimpleOperationContract
import ru.garvefen.mobilebanksdk.dto.item.ConfirmRequestDescriptor
import ru.garvefen.mobilebanksdk.fragments.SimpleOperationFragmentContract

open class OnlyConfCardActivationChangePresenter(
        view: SimpleOperationContract.View,
        private var activationRequest: CardActivationChangeRequest,
        private var activationResponse: CardActivationChangeResponse) : CardActivationChangePresenterAbs(view, activationRequest.active) {

    override fun onViewCreated() {
        super.onViewCreated()
        handleActivation(activationResponse)
    }

    override fun onButtonClick() {
        // transRef comes from the base class. Only a non-null value overwrites the request's, so
        // an existing transRef is kept otherwise.
        if (transRef != null) {
            activationRequest.transRef = transRef
        }
        // The request object is reused and changed in place, so a repeated click resends it with
        // the latest confirmVal.
        activationRequest.confirmVal = view.confirmVal

        performCardActivationChangeRequest(activationRequest)
    }

    override fun onConfirmTypeSelected(confirmType: ConfirmRequestDescriptor.Type) {
    }

    class Creator(
            private val activationRequest: CardActivationChangeRequest,
            private val activationResponse: CardActivationChangeResponse) : PresenterCreator<SimpleOperationContract.Presenter, SimpleOperationFragmentContract.View> {

        override fun create(view: SimpleOperationFragmentContract.View): SimpleOperationContract.Presenter {
            // Throws ClassCastException if the fragment view does not also implement
            // SimpleOperationContract.View.
            val view2 = view as SimpleOperationContract.View
            return OnlyConfCardActivationChangePresenter(view2, activationRequest, activationResponse)
        }
    }
}
