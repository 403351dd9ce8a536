/*
 * Sets the contract between the payment form view and its presenters, and the FormData that goes
 * between them. The view receives the source storage, the parameters and an optional preset amount
 * and currency, and gives the form back through collectParameters. The presenter supplies the
 * storage entry and the currency adapter, and reacts to the button and to the chosen confirmation
 * type.
 */
package ru.garvefen.module.components.payment.fragment

import com.garratro.android.pdk.presenter.interfaces.CommonPresenter
import com.garratro.android.pdk.presenter.interfaces.FragmentCommonView
import com.garratro.outputs.dto.item.Output

import java.math.BigDecimal

import ru.garvefen.mobilebanksdk.dto.item.ConfirmRequestDescriptor
import ru.garvefen.mobilebanksdk.dto.item.ParameterRecord
import ru.garvefen.mobilebanksdk.dto.request.PaymentCheckRequest
import ru.garvefen.mobilebanksdk.modulity.facilities.MoneyStorage
import ru.garvefen.mobilebanksdk.modulity.facilities.MoneyStorageEntry
import ru.garvefen.mobilebanksdk.ui.views.amount.StorageCurrencySelectionAdapter

interface PaymentContract {
    interface View : FragmentCommonView {

        /**
         * amount and currency default to null, so callers that pass only source and parameters
         * leave them unset. source may be null as well, as the transfer presenter passes it.
         */
        fun setParameters(
            source: MoneyStorage?,
            parameters: List<ParameterRecord>,
            amount: BigDecimal? = null,
            currency: String? = null
        )

        fun collectParameters(): FormData

        fun showUnsupportedCurrencyDialog()

        fun lockComponents(
            paramsToLock: List<ParameterRecord>,
            isFixedAmount: Boolean
        )

        /**
         * There are two overloads, one for an image id and one for raw bytes. The shown presenters
         * use the bytes whenever they are not null.
         */
        fun setHeaderIcon(imageId: String?)

        fun setHeaderIcon(imageBinary: ByteArray?)

        fun setHeader(title: String?, description: String?)

        fun openSelectConfirmTypeDialog(confirmTypes: List<ConfirmRequestDescriptor.Type>?)

        /**
         * The result says whether a fragment was popped, and NewPaymentPresenter returns it
         * unchanged from onBackPressed.
         */
        fun popBackStackFragment(): Boolean

    }

    interface Presenter : CommonPresenter {
        /**
         * This is nullable here, while NewTransferAsPaymentPresenter narrows it to a non-null
         * entry.
         */
        fun getMoneyStorageEntry(): MoneyStorageEntry?

        fun getCurrencySelectionAdapter(): StorageCurrencySelectionAdapter

        fun onButtonClick()

        fun onConfirmTypeSelected(type: ConfirmRequestDescriptor.Type?)
    }

    /**
     * request feeds both the check and the confirm screen. userRepresentationParamsValue is
     * optional and goes to the confirm screen as it is.
     */
    data class FormData(
        val request: PaymentCheckRequest,
        val userRepresentationParamsValue: List<Output>? = null
    )
}
