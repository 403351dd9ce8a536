package ru.garvefen.mobilebanksdk.activity.common.operation.check

import com.garratro.android.pdk.presenter.dto.MainResponse
import com.garratro.android.pdk.presenter.interfaces.CommonView
import com.garratro.inputs.views.transfer.ParameterInput
import com.garratro.outputs.Money
import com.garratro.outputs.dto.item.Output
import java.math.BigDecimal
import ru.garvefen.mobilebanksdk.activity.common.operation.execute.OperationExecutePresenterCreator
import ru.garvefen.mobilebanksdk.dto.TransferCheckContainer
import ru.garvefen.mobilebanksdk.dto.item.ConfirmRequestDescriptor
import ru.garvefen.mobilebanksdk.modulity.facilities.MoneyStorageEntry
import ru.garvefen.mobilebanksdk.modulity.facilities.PaymentSourceItem
import ru.garvefen.mobilebanksdk.ui.views.amount.StorageCurrencySelectionAdapter

/**
 * Contract between the presenter and the view of the operation check step.
 */
interface OperationCheckContract {

    interface Presenter : com.garratro.android.pdk.presenter.interfaces.Presenter<View> {

        /**
         * Takes a single ConfirmRequestDescriptor.Type, the element type of the list the view is
         * given in openSelectConfirmTypeDialog.
         */
        fun continueCheck(data: TransferCheckContainer, confirmType: ConfirmRequestDescriptor.Type)
        fun execute()
        fun onPaymentSourceChanged(item: PaymentSourceItem)
    }

    interface View : CommonView {

        fun setProgress(isProgress: Boolean)
        fun setCurrencySelectionAdapter(adapter: StorageCurrencySelectionAdapter)
        fun setAmount(amount: BigDecimal, currencyCode: String, isEditable: Boolean?)
        fun showErrorUnsupportedCurrency()
        fun setParameters(parameters: List<ParameterInput>)
        fun showFullScreenError(mainResponse: MainResponse, defaultErrorMessage: String)
        /**
         * The list is declared with out-projection, so the view can read the offered types but
         * cannot add to the list.
         */
        fun openSelectConfirmTypeDialog(data: TransferCheckContainer, confirmTypes: MutableList<out ConfirmRequestDescriptor.Type>)
        fun showConfirmDialog(title: String, message: String, onConfirm: () -> Unit)
        fun setOperationCheckData(data: OperationCheckData)
        /**
         * The source is non-null, so the view must always be able to return one, while
         * getPaymentTarget may return null.
         */
        fun getPaymentSource(): PaymentSourceItem
        fun setPaymentSource(paymentSource: PaymentSourceItem)
        fun setPaymentTarget(paymentTarget: PaymentSourceItem)
        fun setAvailableMoneyTargetEntry(moneyTargetEntry: MoneyStorageEntry?)
        fun getPaymentTarget(): PaymentSourceItem?
        fun getAmountMoney(): Money

        fun startExecute(presenterCreator: OperationExecutePresenterCreator)
        fun collectParameterValues(): MutableMap<String, String>
        fun getInputFactory(): OperationCheckInputFactory
        fun setInputFactory(inputFactory: OperationCheckInputFactory)
        fun collectParameterHumanValues(planDate: String): List<Output>


    }

}
