/*
 * Represents an external card that the user types in, as a complex payment source whose number,
 * expiry date and verification code live in a private map. The map is filled only by saveValues
 * from a valid input view, and it supplies the source id, the prefill of the editable view and the
 * read-only view. It reports no currency, parameter value, storage entry or parent, and its own
 * check excludes both SOURCE and TARGET storage types.
 */
package ru.garvefen.module.cards

import android.content.Context
import android.view.View

import com.garratro.android.pdk.presenter.interfaces.Action
import com.garratro.android.pdk.presenter.interfaces.ActivityResultRequester
import com.garratro.android.pdk.presenter.interfaces.RequestPermissionRequester
import com.garratro.inputs.dto.OperationSourceType
import com.garratro.inputs.dto.StorageSelector

import ru.garvefen.mobilebanksdk.dto.item.Card
import ru.garvefen.mobilebanksdk.dto.item.StorageEntry
import ru.garvefen.mobilebanksdk.modulity.facilities.ComplexPaymentSourceItem
import ru.garvefen.mobilebanksdk.modulity.facilities.MoneyStorageEntry
import ru.garvefen.mobilebanksdk.modulity.facilities.PaymentSourceItem
import ru.garvefen.module.cards.views.NewExternalCardInputView
import ru.garvefen.module.cards.views.NewExternalCardOutputView

class NewExternalCardPaymentSourceItem constructor(
    private val cardStorageValidator: CardStorageValidator = CardStorageValidator()
): ComplexPaymentSourceItem {

    /**
     * Keys are cardNumber, cardExpiryDate and verificationCode; the map stays empty until a
     * successful saveValues.
     */
    private val values = HashMap<String, String>(3)

    override fun getSourceType(): OperationSourceType =
        OperationSourceType.EXTERNAL_CARD

    override fun getCurrency(): String? =
        null

    override fun getSourceID(): String? =
        values["cardNumber"]

    override fun toParameterValue(): String? = null

    override fun toStorageEntry(): StorageEntry? = null

    override fun getView(
        context: Context,
        style: StorageSelector.Style?,
        activityResultRequester: ActivityResultRequester?,
        permissionRequester: RequestPermissionRequester?
    ): View {
        // Only COMPLEX style gives an editable view, prefilled with any saved values; every other
        // style, null included, shows number and expiry without the verification code.
        return if (style == StorageSelector.Style.COMPLEX) {
            NewExternalCardInputView(context, this).apply {
                setValues(
                    values["cardNumber"],
                    values["cardExpiryDate"],
                    values["verificationCode"]
                )
            }
        } else {
            NewExternalCardOutputView(
                context,
                values["cardNumber"],
                values["cardExpiryDate"]
            )
        }
    }

    override fun isAllowed(moneyStorageEntry: MoneyStorageEntry): Boolean {
        // SOURCE is rejected first; the rest then needs the validator to accept a placeholder card
        // of category EXTERNAL and the type not to be TARGET.
        if (moneyStorageEntry.storageType == MoneyStorageEntry.StorageType.SOURCE) {
            return false
        }
        return cardStorageValidator.isAllowed(moneyStorageEntry, Card().apply { category = Card.Category.EXTERNAL })
                && moneyStorageEntry.storageType != MoneyStorageEntry.StorageType.TARGET
    }

    override fun setOnChangeAction(paymentSourceItemView: View, onChangeAction: Action<PaymentSourceItem>) {
        // Read-only views have no change action to attach.
        if (paymentSourceItemView !is NewExternalCardInputView) {
            return
        }
        paymentSourceItemView.setOnChangeAction(onChangeAction)
    }

    override fun isValid(paymentSourceItemView: View): Boolean {
        // Parsed as (input view and valid) or output view, so an output view always counts as
        // valid.
        return paymentSourceItemView is NewExternalCardInputView
                && paymentSourceItemView.isValid
                || paymentSourceItemView is NewExternalCardOutputView
    }

    override fun getValues(): Map<String, String> {
        // The map is copied, so callers cannot alter the saved values.
        return HashMap(values)
    }

    override fun saveValues(paymentSourceItemView: View) {
        if (paymentSourceItemView !is NewExternalCardInputView) {
            return
        }
        // An invalid entry leaves the previously saved values in place.
        if (!isValid(paymentSourceItemView)) {
            return
        }
        paymentSourceItemView.run {
            values["cardNumber"] = cardNumber
            values["cardExpiryDate"] = expireDate
            values["verificationCode"] = secureCode
        }
    }

    /**
     * This item has no parent.
     */
    override fun getParent(): PaymentSourceItem? = null

}
