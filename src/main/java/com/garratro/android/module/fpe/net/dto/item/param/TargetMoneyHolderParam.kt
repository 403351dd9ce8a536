/*
 * Describes a recipient field and converts its settings into a TARGET MoneyStorageEntry on each
 * read of moneyStorage. The getter combines the account, card and phone-number options from
 * settings with accessAttributes through MoneyStorageEntry.Builder.
 */
package com.garratro.android.module.fpe.net.dto.item.param

import com.garratro.android.module.fpe.net.dto.item.HasAccounts
import com.garratro.android.module.fpe.net.dto.item.HasCards
import com.garratro.android.module.fpe.net.dto.item.MoneyHolder
import com.garratro.inputs.views.entity.StorageInputProperties
import com.fasterxml.jackson.annotation.JsonIgnore

import java.io.Serializable

import ru.garvefen.mobilebanksdk.modulity.facilities.MoneyStorageEntry

class TargetMoneyHolderParam : FPEParam(), StorageInputProperties {
    override var type = "target_storage"
    var value: MoneyHolder? = null
    var settings: Settings = Settings()
    /**
     * Spread into setAccessAttributes; the empty default passes none.
     */
    var accessAttributes: Array<String> = emptyArray()


    class Settings : Serializable {
        var required: Boolean = false
        var readonly: Boolean = false
        // A single enum value, unlike the comma-separated string of the source param.
        var hasAccounts: HasAccounts = HasAccounts.NONE
        var hasCards: HasCards = HasCards.NONE
        var hasPhoneNumber: Boolean = false
        var hasOtherAccount: Boolean = false
        var hasOtherCard: Boolean = false
        var hasExternalCards: Boolean = false

        var internalMask: String? = null
        var externalMask: String? = null
        var phoneNumberInternalMask: String = ""
        var pattern: String? = null
        var phoneNumberPattern: String? = null
        var minLength: Int = 0
        var maxLength: Int = 0
        var accountNumberMinLength: Int = Int.MIN_VALUE
        // If left unset, Int.MAX_VALUE is passed to setAccountNumberMaxLength.
        var accountNumberMaxLength: Int = Int.MAX_VALUE
        var idKey: String = ""
        var typeKey: String = ""
    }

    override val moneyStorage: MoneyStorageEntry
        @JsonIgnore
        get() {
            return MoneyStorageEntry.Builder().apply {
                setStorageType(MoneyStorageEntry.StorageType.TARGET)
                setAccessAttributes(*accessAttributes)
                // NONE disables accounts; any other value is expanded into its account types.
                if (settings.hasAccounts == HasAccounts.NONE) {
                    setAccountsAllowed(false)
                } else {
                    setAccountTypes(*settings.hasAccounts.toAccountType())
                }
                // Manual account and card entry are set independently of whether accounts or cards
                // are allowed.
                setAccountManualInput(settings.hasOtherAccount)
                setAccountNumberMaxLength(settings.accountNumberMaxLength)
                setCardManualInput(settings.hasOtherCard)
                if (settings.hasCards == HasCards.NONE) {
                    setCardsAllowed(false)
                } else {
                    addCardTypes(*settings.hasCards.toCardType())
                    // REGULAR and VIRTUAL are always added when cards are allowed;
                    // hasExternalCards decides whether EXTERNAL is added or excluded.
                    addCardCategories(MoneyStorageEntry.CardCategory.REGULAR)
                    addCardCategories(MoneyStorageEntry.CardCategory.VIRTUAL)
                    if (settings.hasExternalCards) {
                        addCardCategories(MoneyStorageEntry.CardCategory.EXTERNAL)
                    } else {
                        excludeCardCategories(MoneyStorageEntry.CardCategory.EXTERNAL)
                    }
                }

                // The phone mask and pattern are passed even when hasPhoneNumber is false, and
                // phoneNumberPattern may be null.
                setByPhoneNumberAllowed(settings.hasPhoneNumber)
                setPhoneNumberInternalMask(settings.phoneNumberInternalMask)
                setPhoneNumberPattern(settings.phoneNumberPattern)
            }.create()
        }
}
