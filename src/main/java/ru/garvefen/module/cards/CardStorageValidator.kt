/*
 * Decides whether a card may serve a given money storage entry by running checks in a fixed order
 * and returning false at the first one that fails. True is returned only when every check passes
 * and the balance predicate, if one is set, accepts the card balance.
 */
package ru.garvefen.module.cards

import com.garratro.inputs.dto.AccessAttributesOwner

import java.io.Serializable
import java.math.BigDecimal

import ru.garvefen.mobilebanksdk.dto.item.Card
import ru.garvefen.mobilebanksdk.helpers.AccessAttributesHelper
import ru.garvefen.mobilebanksdk.helpers.Currency
import ru.garvefen.mobilebanksdk.modulity.facilities.MoneyStorageEntry
import ru.garvefen.mobilebanksdk.utils.Predicate

/**
 * Checks whether a [Card] may be used for a given [MoneyStorageEntry].
 */
open class CardStorageValidator: Serializable {

    fun isAllowed(moneyStorageEntry: MoneyStorageEntry, card: Card): Boolean {
        // An entry that allows neither cards nor linked accounts rejects every card.
        if (!moneyStorageEntry.isCardsAllowed && !moneyStorageEntry.isLinkedAccountsAllowed) {
            return false
        }
        // A card whose status is not STATUS_VALID still goes on to the next checks if linked
        // accounts are allowed or the card is EXTERNAL.
        if (card.status != Card.STATUS_VALID && !moneyStorageEntry.isLinkedAccountsAllowed && card.category != Card.Category.EXTERNAL) {
            return false
        }
        // A null attribute list skips this check; otherwise the attributes are spread into the
        // vararg call.
        if (moneyStorageEntry.accessAttributes != null
                && AccessAttributesHelper.isNotAllowed((card as AccessAttributesOwner), *moneyStorageEntry.accessAttributes!!.toTypedArray())) {
            return false
        }
        val cardCategories = moneyStorageEntry.cardCategories
        // Because && binds tighter than ||, this rejects in two cases: a non-empty category list
        // that lacks the mapped category, or an empty list with an EXTERNAL card. An empty list
        // therefore admits every category except EXTERNAL.
        if (cardCategories.isNotEmpty() && !cardCategories.contains(moneyStorageEntry.map(card.category)) ||
                cardCategories.isEmpty() && card.category === Card.Category.EXTERNAL) {
            return false
        }
        val cardStatuses = moneyStorageEntry.getCardStatuses()
        // A null list skips the check, but an empty non-null list rejects every status.
        if (cardStatuses != null && !cardStatuses.contains(card.status)) {
            return false
        }
        val activatedStatuses = moneyStorageEntry.getActivatedStatuses()
        if (activatedStatuses != null && !activatedStatuses.contains(card.active)) {
            return false
        }
        val currencies = moneyStorageEntry.currencies
        // Unlike statuses, an empty currency list is treated like null and allows any currency.
        if ((currencies != null) && currencies.isNotEmpty()
                && !currencies.contains(Currency.identify(card.currency))) {
            return false
        }
        val excludedCurrencies = moneyStorageEntry.excludedCurrencies
        if (excludedCurrencies != null && excludedCurrencies.contains(Currency.identify(card.currency))) {
            return false
        }
        // An empty type list allows any card type.
        if (moneyStorageEntry.cardTypes.isNotEmpty() && !moneyStorageEntry.cardTypes.contains(moneyStorageEntry.map(card.type))) {
            return false
        }
        // This only matters when the entry requires debit; otherwise the card's debit flag is
        // ignored.
        if (moneyStorageEntry.isDebitAllowed && !card.isDebitAllowed) {
            return false
        }
        val balancePredicate: Predicate<BigDecimal>? = moneyStorageEntry.balancePredicate
        return balancePredicate == null || balancePredicate.test(card.balance)
    }
}
