/*
 * Resolves payment sources of the linked-account storage type, each built as a
 * LinkedAccountPaymentSourceItem from a card and one of its accounts, and supplies the fragments
 * for picking them. Lookups go through two requests, one for the session's active cards and one
 * for accounts with their active subset taken. getPresetPaymentSourceItem chains funcFilterCards,
 * funcConcatLinkedAccounts and findAccounts so that each card fans out into one item per linked
 * account.
 */
package ru.garvefen.module.cards

import androidx.fragment.app.Fragment

import com.garratro.inputs.dto.StorageSelector
import com.garratro.inputs.dto.StorageSelectorTypes

import ru.garvefen.mobilebanksdk.DI.SessionHolder
import ru.garvefen.mobilebanksdk.dto.item.Account
import ru.garvefen.mobilebanksdk.dto.item.Card
import ru.garvefen.mobilebanksdk.dto.response.AccountsResponse
import ru.garvefen.mobilebanksdk.modulity.facilities.MoneyStorage
import ru.garvefen.mobilebanksdk.modulity.facilities.MoneyStorageEntry
import ru.garvefen.mobilebanksdk.modulity.facilities.PaymentSourceItem
import ru.garvefen.mobilebanksdk.modulity.facilities.PreDefinedMoneyStorages
import ru.garvefen.mobilebanksdk.modulity.module.PaymentSourceItemSelectionListener
import ru.garvefen.mobilebanksdk.modulity.module.StorageSelectorUser
import ru.garvefen.mobilebanksdk.net.WebService
import ru.garvefen.module.cards.fragments.cards.CardsListFragment
import ru.garvefen.module.cards.fragments.cards.DefaultInstrumentCardsListFragment
import ru.garvefen.module.cards.net.CardWebService
import ru.garvefen.mobilebanksdk.helpers.CardUtils
import ru.garvefen.mobilebanksdk.utils.AccountsUtils

import rx.Observable
import rx.functions.Func1

class LinkedAccountsStorageSelectorUser : StorageSelectorUser {

    override fun getTypes(): List<StorageSelectorTypes> = listOf(StorageSelectorTypes.LINKED_ACCOUNT)

    override fun getPaymentSourceItem(moneyStorage: MoneyStorage): Observable<PaymentSourceItem>? {
        // `types` is the property form of getTypes(), so only LINKED_ACCOUNT storages are handled
        // and any other type gets null instead of an Observable.
        if (moneyStorage.type !in types) {
            return null
        }
        // combineLatest emits only after both lookups have emitted, and it recombines on any later
        // emission; the storage's parent id selects the card and its own id selects the account.
        return Observable.combineLatest(
            CardWebService.getActiveCardsRequest(SessionHolder.getInstance())
                .map { cards ->
                    CardUtils.find(moneyStorage.parent.id, cards)
                },
            WebService.getAccountsRequest(AccountsResponse.EXPIRE_TIME).map {
                AccountsUtils.getActiveAccounts(it.accounts)
            }.map { accounts ->
                AccountsUtils.find(moneyStorage.id, accounts)
            }
        ) { card, account ->
            if (card != null && account != null) {
                LinkedAccountPaymentSourceItem(card, account)
            } else {
                // A missing card or account yields a null item rather than an error, so
                // subscribers must handle null.
                null
            }
        }
    }

    override fun getSelectionListFragment(
        moneyStorageEntry: MoneyStorageEntry,
        isNotActiveAllowed: Boolean,
        style: StorageSelector.Style
    ): Fragment {
        // The style argument is not used; the same linked-account list is built for every style.
        return CardsListFragment.newSelectLinkedAccInstance(
            moneyStorageEntry,
            isNotActiveAllowed
        )
    }

    override fun getSelectionListFragment(
        preDefinedMoneyStorages: PreDefinedMoneyStorages<*>,
        moneyStorageEntry: MoneyStorageEntry?
    ): Fragment? {
        // This selector offers no fragment for predefined storages.
        return null
    }

    override fun getDefaultPaymentListFragment(
                moneyStorageEntry: MoneyStorageEntry,
                isNotActiveAllowed: Boolean,
                style: StorageSelector.Style,
                selectListener: PaymentSourceItemSelectionListener
    ): Fragment {
        // As with getSelectionListFragment, the style is ignored here.
        return DefaultInstrumentCardsListFragment
            .newLinkedAccInstance(moneyStorageEntry, isNotActiveAllowed, selectListener)
    }

    override fun getPresetPaymentSourceItem(moneyStorageEntry: MoneyStorageEntry): Observable<PaymentSourceItem> {
        return if (moneyStorageEntry.isLinkedAccountsAllowed) {
            CardWebService.getActiveCardsRequest(SessionHolder.getInstance())
                .concatMap(funcFilterCards(moneyStorageEntry))
                .concatMap(funcConcatLinkedAccounts())
        } else {
            // When linked accounts are not allowed, a single null is emitted rather than an empty
            // stream.
            Observable.just(null)
        }
    }

    private fun funcFilterCards(moneyStorageEntry: MoneyStorageEntry): Func1<List<Card>, Observable<Card>> {
        // The cards are emitted one at a time so the next concatMap can handle each card
        // separately and in list order.
        return Func1 { cards ->
            val filteredCards = if (moneyStorageEntry.isCardsAllowed) {
                cards.filter { card -> CardPaymentSourceItem(card).isAllowed(moneyStorageEntry) }
            } else {
                // With cards not allowed, no per-card check applies and every active card passes
                // through.
                cards
            }
            Observable.from(filteredCards)
        }
    }

    private fun funcConcatLinkedAccounts(): Func1<Card, Observable<PaymentSourceItem>> {
        // Observable.just(card) emits once, so combineLatest yields one item per account that
        // findAccounts emits; a card with no matching active account contributes nothing.
        return Func1 { card ->
            Observable.combineLatest(
                Observable.just(card),
                findAccounts(card.linkedAccounts)
            ) { c, a ->
                LinkedAccountPaymentSourceItem(c, a)
            }
        }
    }

    private fun findAccounts(accountIds: List<String>): Observable<Account> {
        // A new accounts request is made for every card, with AccountsResponse.EXPIRE_TIME passed
        // to it.
        return WebService.getAccountsRequest(AccountsResponse.EXPIRE_TIME).map {
            AccountsUtils.getActiveAccounts(it.accounts)
        }.concatMap {
            // Only active accounts whose ids are in the card's list are emitted.
            Observable.from(AccountsUtils.find(accountIds, it))
        }
    }

    override fun getFragmentTitleResID(): Int =
        R.string.linked_accounts

}
