package com.garratro.android.module.fpe.net.dto.item

import com.garratro.inputs.dto.StorageSelectorTypes
import com.fasterxml.jackson.annotation.JsonIgnore

/**
 * type tells how id is read, e.g. as a client card id or as a raw card number.
 */
internal class MoneyHolder(
    var type: Type,
    var id: String
) {
    enum class Type {
        ACCOUNT_NUMBER,
        CLIENT_CARD_ID,     // карта
        CARD_NUMBER,        // по номеру карты
        PHONE_NUMBER,       // телефон
        CLIENT_WALLET_ID,   // кошилек
        WALLET_NUMBER,      // кошилек по внешнему номеру
        LINKED_EXTERNAL_CARD // Внешняя карта
        ;
        @JsonIgnore
        fun toStorageSelectorTypes(): StorageSelectorTypes? {
            return when (this) {
                ACCOUNT_NUMBER -> StorageSelectorTypes.ACCOUNT
                CLIENT_CARD_ID -> StorageSelectorTypes.CARD
                CARD_NUMBER -> StorageSelectorTypes.CARD
                PHONE_NUMBER -> StorageSelectorTypes.PHONE
                CLIENT_WALLET_ID -> StorageSelectorTypes.WALLET
                WALLET_NUMBER -> null
                LINKED_EXTERNAL_CARD -> StorageSelectorTypes.LINKED_EXTERNAL_CARD
            }
        }
    }
}
