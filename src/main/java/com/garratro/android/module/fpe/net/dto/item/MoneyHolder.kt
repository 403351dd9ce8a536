/*
 * Describes a money source or destination by a Type and an id, together with a display label and a
 * list of Data entries. Data entries can nest further Data in numbers. Type converts to the inputs
 * library's StorageSelectorTypes, and the OperationSourceType extension maps in the other
 * direction, into Type.
 */
package com.garratro.android.module.fpe.net.dto.item

import com.garratro.inputs.dto.OperationSourceType
import com.garratro.inputs.dto.SelectionListEntry
import com.garratro.inputs.dto.StorageSelectorTypes
import com.fasterxml.jackson.annotation.JsonIgnore
import java.io.Serializable

class MoneyHolder(
    var type: Type,
    var id: String
) : Serializable {
    var label: String = ""
    var params: MutableList<Data> = mutableListOf()

    /** The holder's value: the same string as id. */
    @get:JsonIgnore
    var value: String
        get() = id
        set(value) {
            id = value
        }

    /**
     * Takes value before type, the reverse of the primary constructor, and passes value on as id.
     */
    constructor(
        value: String,
        type: Type,
        label: String,
        params: MutableList<Data>
    ) : this(type, value) {
        this.label = label
        this.params = params
    }

    /**
     * Every field has a default, so Kotlin also generates a no-argument constructor. type starts
     * as SelectionListEntry.TYPE_UNKNOWN.
     */
    class Data(
        var code: String = "",
        var value: String = "",
        var label: String = "",
        var description: String = "",
        var ordinalNumber: Int = 0,
        var ext: String = "",
        var barLine: String = "",
        var numbers: MutableList<Data> = mutableListOf(),
        var type: Int = SelectionListEntry.TYPE_UNKNOWN,
        var payAmount : String = ""
    ) : Serializable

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

/**
 * NOT_SPECIFIED returns null. Several sources share a target, so the mapping cannot be reversed
 * exactly: LINKED_ACCOUNT and ACCOUNT both become ACCOUNT_NUMBER, and then ACCOUNT. EXTERNAL_CARD
 * becomes CARD_NUMBER, and then CARD.
 */
fun OperationSourceType.toMoneyHolderType(): MoneyHolder.Type? {
    return when (this) {
        OperationSourceType.NOT_SPECIFIED -> null
        OperationSourceType.CARD -> MoneyHolder.Type.CLIENT_CARD_ID
        OperationSourceType.ACCOUNT -> MoneyHolder.Type.ACCOUNT_NUMBER
        OperationSourceType.PHONE -> MoneyHolder.Type.PHONE_NUMBER
        OperationSourceType.WALLET_ID -> MoneyHolder.Type.CLIENT_WALLET_ID
        OperationSourceType.WALLET_NUMBER -> MoneyHolder.Type.WALLET_NUMBER
        OperationSourceType.LINKED_ACCOUNT -> MoneyHolder.Type.ACCOUNT_NUMBER
        OperationSourceType.EXTERNAL_CARD -> MoneyHolder.Type.CARD_NUMBER
        OperationSourceType.LINKED_EXTERNAL_CARD -> MoneyHolder.Type.LINKED_EXTERNAL_CARD
    }
}
