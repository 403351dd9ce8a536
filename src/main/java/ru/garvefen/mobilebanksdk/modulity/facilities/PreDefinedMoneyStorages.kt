/*
 * Serializable holder that pairs a fixed list of storages with the StorageSelectorTypes value
 * describing them. Instances come only from the companion factories, which tie Card lists to CARD
 * and Account lists to ACCOUNT.
 */
package ru.garvefen.mobilebanksdk.modulity.facilities

import com.garratro.inputs.dto.Identifiable
import com.garratro.inputs.dto.StorageSelectorTypes
import java.io.Serializable
import ru.garvefen.mobilebanksdk.dto.item.Account
import ru.garvefen.mobilebanksdk.dto.item.Card

class PreDefinedMoneyStorages<T> : Serializable
        where T: Serializable, T: Identifiable {

    val type: StorageSelectorTypes
    val storages: List<T>

    // Private, so callers cannot pair a list with a mismatched type; the given list is kept as is,
    // not copied.
    private constructor(storages: List<T>, type: StorageSelectorTypes) {
        this.storages = storages
        this.type = type
    }

    companion object {

        fun createForCards(storages: List<Card>): PreDefinedMoneyStorages<Card> =
            PreDefinedMoneyStorages(storages, StorageSelectorTypes.CARD)

        fun createForAccounts(storages: List<Account>): PreDefinedMoneyStorages<Account> =
            PreDefinedMoneyStorages(storages, StorageSelectorTypes.ACCOUNT)
    }
}
