/*
 * Represents an account linked to a card as a payment source of type LINKED_ACCOUNT. It passes the
 * account's id and currency to PaymentSourceItemAbs, together with a CardPaymentSourceItem built
 * from the card. Its parameter and storage forms join the parent's sourceID with its own. The item
 * is allowed only when both the card and the account pass their validators.
 */
package ru.garvefen.module.cards

import android.content.Context
import android.view.LayoutInflater
import android.view.View

import com.garratro.android.pdk.presenter.interfaces.ActivityResultRequester
import com.garratro.android.pdk.presenter.interfaces.RequestPermissionRequester
import com.garratro.inputs.dto.OperationSourceType
import com.garratro.inputs.dto.StorageSelector

import ru.garvefen.mobilebanksdk.dto.item.Account
import ru.garvefen.mobilebanksdk.dto.item.Card
import ru.garvefen.mobilebanksdk.dto.item.StorageEntry
import ru.garvefen.mobilebanksdk.helpers.AccountStorageValidator
import ru.garvefen.mobilebanksdk.modulity.facilities.MoneyStorageEntry
import ru.garvefen.mobilebanksdk.modulity.facilities.PaymentSourceItemAbs
import ru.garvefen.module.cards.di.CardWithAccountInflater

/**
 * Payment source item for an [Account] linked to a [Card]. Uses a
 * [CardPaymentSourceItem] of the card as the parent of the hierarchy
 *
 * @see CardPaymentSourceItem
 */
class LinkedAccountPaymentSourceItem(
    private val card: Card,
    private val account: Account,
    private val cardValidator: CardStorageValidator = CardStorageValidator(),
    private val accountValidator: AccountStorageValidator = AccountStorageValidator(),
) : PaymentSourceItemAbs(account.id, OperationSourceType.LINKED_ACCOUNT, account.currency, CardPaymentSourceItem(card)) {

    override fun getView(
        context: Context,
        style: StorageSelector.Style?,
        activityResultRequester: ActivityResultRequester?,
        permissionRequester: RequestPermissionRequester?,
    ): View {
        val layoutInflater = LayoutInflater.from(context)
        // This uses its own card-with-account layout rather than the plain card cell.
        val view = layoutInflater.inflate(R.layout.selected_card_with_account_cell_content, null)

        // The inflater is created directly instead of through ModulesManager, and it receives this
        // item, not just the card, so it can use both the card and the account.
        return CardWithAccountInflater().setIsActiveVisibility(false).inflate(this, view)
    }

    override fun toParameterValue(): String {
        // The !! throws a NullPointerException if no parent is set.
        val parent = parent!!
        // A parent sourceID of "c1" and an own sourceID of "a9" give "card:c1[:a9]".
        return String.format("card:%s[:%s]", parent.sourceID, sourceID)
    }

    override fun toStorageEntry(): StorageEntry {
        val parent = parent!!
        // The parent's id goes first and this item's id second, where a plain card item leaves the
        // second part null.
        return StorageEntry(parent.sourceID, sourceID)
    }

    override fun isAllowed(moneyStorageEntry: MoneyStorageEntry): Boolean {
        // Because && short-circuits, the account validator runs only when the card passes. The
        // card check can still admit a card whose status is not valid when the entry allows linked
        // accounts.
        return cardValidator.isAllowed(moneyStorageEntry, card) && accountValidator.isAllowed(moneyStorageEntry, account)
    }
}
