/*
 * Turns an account-availability flag into the array of MoneyStorageEntry account types it covers.
 * NONE yields an empty array.
 */
package com.garratro.android.module.fpe.net.dto.item

import com.fasterxml.jackson.annotation.JsonIgnore
import ru.garvefen.mobilebanksdk.modulity.facilities.MoneyStorageEntry

enum class HasAccounts {
    NONE,
    CHECKING,
    DEPOSIT,
    CREDIT,
    ALL;

    @JsonIgnore
    fun toAccountType(): Array<MoneyStorageEntry.AccountType> {
        return when (this) {
            NONE -> arrayOf()
            CHECKING -> arrayOf(MoneyStorageEntry.AccountType.CHECKING)
            DEPOSIT -> arrayOf(MoneyStorageEntry.AccountType.DEPOSIT)
            CREDIT -> arrayOf(MoneyStorageEntry.AccountType.CREDIT)
            ALL -> arrayOf(MoneyStorageEntry.AccountType.ALL_FINANCE)
        }
    }
}
