/*
 * Turns a card-availability flag into an array of MoneyStorageEntry card types. NONE yields an
 * empty array, and ALL takes its list from CardType.ALL().
 */
package com.garratro.android.module.fpe.net.dto.item

import ru.garvefen.mobilebanksdk.modulity.facilities.MoneyStorageEntry

enum class HasCards {
    NONE,
    DEBIT,
    CREDIT,
    ALL;

    fun toCardType(): Array<MoneyStorageEntry.CardType> {
        return when (this) {
            NONE -> arrayOf()
            DEBIT -> arrayOf(MoneyStorageEntry.CardType.DEBIT)
            CREDIT -> arrayOf(MoneyStorageEntry.CardType.CREDIT)
            ALL -> MoneyStorageEntry.CardType.ALL()
        }
    }
}
