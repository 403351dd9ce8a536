/*
 * Represents an external card as a complex payment source of type LINKED_EXTERNAL_CARD. In COMPLEX
 * style it returns an ExternalCardInputView bound to this item, and otherwise the plain card cell.
 * Callers then pass that view back to setOnChangeAction, isValid and saveValues, and getValues
 * exposes the saved secure code under "verificationCode". The allowed-check goes to
 * CardStorageValidator, and the item reports no parent.
 */
package ru.garvefen.module.cards

import android.content.Context
import android.view.LayoutInflater
import android.view.View

import com.garratro.android.pdk.presenter.interfaces.Action
import com.garratro.android.pdk.presenter.interfaces.ActivityResultRequester
import com.garratro.android.pdk.presenter.interfaces.RequestPermissionRequester
import com.garratro.inputs.dto.OperationSourceType
import com.garratro.inputs.dto.StorageSelector

import ru.garvefen.mobilebanksdk.dto.item.Card
import ru.garvefen.mobilebanksdk.dto.item.StorageEntry
import ru.garvefen.mobilebanksdk.modulity.ModulesManager
import ru.garvefen.mobilebanksdk.modulity.facilities.ComplexPaymentSourceItem
import ru.garvefen.mobilebanksdk.modulity.facilities.MoneyStorageEntry
import ru.garvefen.mobilebanksdk.modulity.facilities.PaymentSourceItem
import ru.garvefen.module.cards.di.CardInflaterUser
import ru.garvefen.module.cards.views.ExternalCardInputView

/**
 * Payment source item for an external [Card]. Uses [ExternalCardInputView]
 * for input in the complex style and [CardStorageValidator] for storage validation
 */
class ExternalCardPaymentSourceItem(
    val card: Card,
    private val cardValidator: CardStorageValidator = CardStorageValidator(),
) : ComplexPaymentSourceItem {

    /**
     * The only key written is "verificationCode", so the map is sized for one entry. It lives as
     * long as the item and is returned directly by getValues.
     */
    private val storedValues: HashMap<String, String> = HashMap(1)

    override fun getSourceType(): OperationSourceType {
        return OperationSourceType.LINKED_EXTERNAL_CARD
    }

    override fun getCurrency(): String {
        return card.currency
    }

    override fun getSourceID(): String {
        return card.id
    }

    override fun getView(
        context: Context,
        style: StorageSelector.Style?,
        activityResultRequester: ActivityResultRequester?,
        permissionRequester: RequestPermissionRequester?,
    ): View {
        // A null style, or any style other than COMPLEX, falls through to the plain card cell
        // built the same way as in CardPaymentSourceItem.
        if (style == StorageSelector.Style.COMPLEX) {
            return ExternalCardInputView(context, this)
        }
        val layoutInflater = LayoutInflater.from(context)
        val view = layoutInflater.inflate(R.layout.selected_card_cell_content, null)

        // The !! throws a NullPointerException if no CardInflaterUser module is returned.
        return ModulesManager.getModule(CardInflaterUser::class.java)!!
            .createInflater(context)
            .setIsActiveVisibility(false)
            .inflate(card, view)
    }

    override fun toParameterValue(): String {
        // Uses the same "card:<id>" form as a plain card item, so "c7" gives "card:c7".
        return String.format("card:%s", getSourceID())
    }

    override fun toStorageEntry(): StorageEntry {
        return StorageEntry(getSourceID(), null)
    }

    override fun isAllowed(moneyStorageEntry: MoneyStorageEntry): Boolean {
        return cardValidator.isAllowed(moneyStorageEntry, card)
    }

    override fun setOnChangeAction(
        paymentSourceItemView: View,
        onChangeAction: Action<PaymentSourceItem>,
    ) {
        // Any other view, such as the plain card cell, gets no change action.
        if (paymentSourceItemView is ExternalCardInputView) {
            paymentSourceItemView.setOnChangeAction(onChangeAction)
        }
    }

    override fun isValid(paymentSourceItemView: View): Boolean {
        // Any view that is not an ExternalCardInputView counts as invalid, so in non-COMPLEX style
        // this always returns false.
        return paymentSourceItemView is ExternalCardInputView
                && paymentSourceItemView.isValid
    }

    override fun getValues(): Map<String, String> {
        // The live map is returned, not a copy, and it stays empty until a valid saveValues call.
        return storedValues
    }

    override fun saveValues(paymentSourceItemView: View) {
        // Views of other types leave the stored values unchanged.
        if (paymentSourceItemView !is ExternalCardInputView) {
            return
        }

        // Only a valid secure code entered in the input view is kept
        if (isValid(paymentSourceItemView)) {
            // An invalid entry does not clear a code saved by an earlier valid call.
            storedValues["verificationCode"] = paymentSourceItemView.secureCode
        }
    }

    override fun getParent(): PaymentSourceItem? {
        // Returning null makes this item the top of its hierarchy, unlike
        // LinkedAccountPaymentSourceItem.
        return null
    }
}
