/*
 * Describes a source-of-funds form field and converts its settings into a MoneyStorageEntry. The
 * moneyStorage getter reads settings, selectedCurrencies and accessAttributes on each access and
 * builds a new SOURCE entry through MoneyStorageEntry.Builder. Account types come from the
 * comma-separated hasAccounts string through parseStringToAccountTypes, and card options come from
 * hasCards and hasExternalCards.
 */
package com.garratro.android.module.fpe.net.dto.item.param

import android.util.Log

import com.garratro.android.module.fpe.net.dto.item.HasAccounts
import com.garratro.android.module.fpe.net.dto.item.HasCards
import com.garratro.android.module.fpe.net.dto.item.MoneyHolder
import com.garratro.inputs.views.entity.StorageInputProperties
import com.fasterxml.jackson.annotation.JsonIgnore
import com.fasterxml.jackson.annotation.JsonProperty

import java.io.Serializable

import ru.garvefen.mobilebanksdk.helpers.Currency
import ru.garvefen.mobilebanksdk.modulity.facilities.MoneyStorageEntry

class SourceMoneyHolderParam : FPEParam(), StorageInputProperties {
    override var type = "source_storage"
    var value: MoneyHolder? = null
    var settings: Settings = Settings()

    /**
     * Each code goes through Currency.identify when moneyStorage is built.
     */
    var selectedCurrencies: List<String> = emptyList()
    /**
     * Returns the enum constant whose name equals type exactly, or null when enumValueOf throws
     * for an unknown name.
     */
    inline fun <reified T : Enum<T>> valueOf(type: String): T? {
        return try {
            enumValueOf<T>(type)
        } catch (e: Exception) {
            null
        }
    }


    // Parses a comma-separated list of HasAccounts names and returns the account types of all valid ones
    private fun parseStringToAccountTypes(hasAccounts: String): Array<MoneyStorageEntry.AccountType> {

        // Names are trimmed, so "A, B" and "A,B" parse alike. Unknown names map to null and are
        // dropped. If no name is valid, including an empty string, the result is empty.
        return hasAccounts.split(",").map {
            val tt = it.trim()
            try {
                HasAccounts.valueOf(tt)
            } catch (e: Exception) {
                null
            }
        }.map {
            // Each valid name yields an array of account types, which is later flattened and
            // deduplicated; the log prints that array's class name.
            it?.toAccountType().apply {
                Log.d("MyDebug", "parseStringToAccountTypes: ${this?.javaClass?.simpleName} : $this")
            }
        }.filterNotNull().flatMap { it.asList() }.distinct().toTypedArray()

    }

    /**
     * hasAccounts is a String here, so one value can list several HasAccounts names.
     */
    class Settings : Serializable {
        var required: Boolean = false
        var readonly: Boolean = false
        var hasAccounts: String = HasAccounts.NONE.toString()
        var hasCards: HasCards = HasCards.NONE
        /**
         * Pins the JSON key, which Jackson would otherwise derive from the is-prefixed getter.
         */
        @JsonProperty("isDebitAllowed")
        var isDebitAllowed: Boolean = false
        var hasExternalCards: Boolean = false
        var idKey: String = ""
        var typeKey: String = ""
    }

    override val moneyStorage: MoneyStorageEntry
        @JsonIgnore
        get() {
            return MoneyStorageEntry.Builder().apply {
                setStorageType(MoneyStorageEntry.StorageType.SOURCE)
                setAccessAttributes(*accessAttributes)

                // Only the exact NONE name skips parsing; a string whose names are all unknown
                // parses to an empty array and disables accounts too.
                if (settings.hasAccounts == HasAccounts.NONE.toString()) {
                    setAccountsAllowed(false)
                } else {
                    val accountTypes = parseStringToAccountTypes(settings.hasAccounts)
                    if (accountTypes.isEmpty()) setAccountsAllowed(false) else setAccountTypes(*accountTypes)
                }

                setIsDebitAllowed(settings.isDebitAllowed)
                // hasExternalCards also decides the EXTERNAL card category below.
                setCardManualInput(settings.hasExternalCards)

                setCurrencies(*selectedCurrencies.map { Currency.identify(it) }.toTypedArray())


                if (settings.hasCards == HasCards.NONE) {
                    setCardsAllowed(false)
                } else {
                    addCardTypes(*settings.hasCards.toCardType())
                    // ALL is added before the individual categories; without hasExternalCards,
                    // EXTERNAL is then excluded.
                    addCardCategories(*MoneyStorageEntry.CardCategory.ALL())


                    addCardCategories(MoneyStorageEntry.CardCategory.REGULAR)
                    addCardCategories(MoneyStorageEntry.CardCategory.VIRTUAL)
                    if (settings.hasExternalCards) {
                        addCardCategories(MoneyStorageEntry.CardCategory.EXTERNAL)
                    } else {
                        excludeCardCategories(MoneyStorageEntry.CardCategory.EXTERNAL)
                    }

                }
            }.create()
        }
    /**
     * Spread into setAccessAttributes on every build; the empty default passes none.
     */
    var accessAttributes: Array<String> = emptyArray()
}
