/*
 * Picks which money sources a transfer may be paid from, keyed by a mapped operation id. Three
 * known ids each build their own MoneyStorageEntry, and every other id gets the entry passed in as
 * default.
 */
package ru.garvefen.module.components.payment

import ru.garvefen.mobilebanksdk.dto.AccessAttributesSet
import ru.garvefen.mobilebanksdk.modulity.facilities.MoneyStorageEntry

class TransferAsPaymentCreator(private val mappedId: String?, private val default: MoneyStorageEntry) : MoneyStorageEntry.Creator {
    companion object {
        val transferToCash = "transfer_to_cash"
        val transferToWallet = "transfer_to_wallet"
        val transferNBCFast = "nbc_fast_transfer"
    }

    override fun get(): MoneyStorageEntry {
        // A null id is matched as an empty string, which equals none of the three constants and so
        // yields default.
        return when (mappedId ?: "") {
            // Each branch spreads a fresh copy of PAYMENT_SOURCE, so the builder never holds the
            // shared array.
            transferToCash -> MoneyStorageEntry.Builder()
                    .setAccountsAllowed(true)
                    .setAccessAttributes(*AccessAttributesSet.PAYMENT_SOURCE.copyOf())
                    .create()
            transferToWallet -> MoneyStorageEntry.Builder()
                    .setAccountsAllowed(true)
                    .setCardsAllowed(true)
                    .setWalletsAllowed(true)
                    .setAccessAttributes(*AccessAttributesSet.PAYMENT_SOURCE.copyOf())
                    .create()
            transferNBCFast -> MoneyStorageEntry.Builder()
                .setAccountTypes(MoneyStorageEntry.AccountType.CHECKING, MoneyStorageEntry.AccountType.DEPOSIT)
                .setAccessAttributes(*AccessAttributesSet.PAYMENT_SOURCE.copyOf())
                .create()
            else -> default
        }
    }
}
