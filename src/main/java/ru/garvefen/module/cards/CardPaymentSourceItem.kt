/*
 * Wraps a Card as a payment source of type CARD, passing the card's id and currency to
 * PaymentSourceItemAbs. It renders the card cell through the card inflater module, writes the card
 * as a request parameter or a storage entry, and hands the allowed-check to a
 * CardStorageValidator.
 */
package ru.garvefen.module.cards

import android.content.Context
import android.view.LayoutInflater
import android.view.View

import com.garratro.android.pdk.presenter.interfaces.ActivityResultRequester
import com.garratro.android.pdk.presenter.interfaces.RequestPermissionRequester
import com.garratro.inputs.dto.OperationSourceType
import com.garratro.inputs.dto.StorageSelector

import ru.garvefen.mobilebanksdk.dto.item.Card
import ru.garvefen.mobilebanksdk.dto.item.StorageEntry
import ru.garvefen.mobilebanksdk.modulity.ModulesManager
import ru.garvefen.mobilebanksdk.modulity.facilities.MoneyStorageEntry
import ru.garvefen.mobilebanksdk.modulity.facilities.PaymentSourceItemAbs
import ru.garvefen.module.cards.di.CardInflaterUser

/**
 * Default payment source item to be used with [Card] items.
 */
open class CardPaymentSourceItem @JvmOverloads constructor(
    val card: Card,
    private val cardStorageValidator: CardStorageValidator = CardStorageValidator(),
) : PaymentSourceItemAbs(card.id, OperationSourceType.CARD, card.currency) {

    override fun getView(
        context: Context,
        style: StorageSelector.Style?,
        activityResultRequester: ActivityResultRequester?,
        permissionRequester: RequestPermissionRequester?,
    ): View {
        val layoutInflater = LayoutInflater.from(context)
        // Inflating with a null parent leaves the view unattached, and the root layout parameters
        // from the XML are not applied.
        val view = layoutInflater.inflate(R.layout.selected_card_cell_content, null)

        // The !! throws a NullPointerException if the CardInflaterUser module lookup returns null.
        return ModulesManager.getModule(CardInflaterUser::class.java)!!
            .createInflater(context)
            .setIsActiveVisibility(false)
            .inflate(card, view)
    }

    override fun toParameterValue(): String {
        // A sourceID of "42" gives "card:42".
        return String.format("card:%s", sourceID)
    }

    override fun toStorageEntry(): StorageEntry {
        // The second part stays null because a plain card has no linked account, unlike
        // LinkedAccountPaymentSourceItem.
        return StorageEntry(sourceID, null)
    }

    override fun isAllowed(moneyStorageEntry: MoneyStorageEntry): Boolean {
        return cardStorageValidator.isAllowed(moneyStorageEntry, card)
    }
}
