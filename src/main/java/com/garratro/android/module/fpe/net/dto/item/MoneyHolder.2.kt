package com.garratro.android.module.fpe.net.dto.item

import com.garratro.inputs.dto.OperationSourceType
import com.garratro.inputs.dto.SelectionListEntry
import java.io.Serializable

class MoneyHolder(
	var value: String,
	var type: Type,
	var label: String,
	var params: MutableList<Data>
) : Serializable {
	/**
	 * Data can nest further Data through numbers, forming a tree. Every field has a default, so an
	 * empty instance can be built.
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
		CLIENT_CARD_ID,
		ACCOUNT_NUMBER,
		PHONE_NUMBER,
		CLIENT_WALLET_ID,
		WALLET_NUMBER,
		CARD_NUMBER,
		LINKED_EXTERNAL_CARD
	}
}

/**
 * NOT_SPECIFIED gives null, so callers must handle a missing type. ACCOUNT and LINKED_ACCOUNT both
 * map to ACCOUNT_NUMBER, so the mapping cannot be reversed. With no else branch, a new
 * OperationSourceType constant will not compile until it is mapped here.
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
