/*
 * Maps a flag for a non-owned account to the MoneyStorageEntry kind used to enter it.
 */
package com.garratro.android.module.fpe.net.dto.item

import com.fasterxml.jackson.annotation.JsonIgnore
import ru.garvefen.mobilebanksdk.modulity.facilities.MoneyStorageEntry

internal enum class HasOtherAccount {
    NONE,
    OTHER_ACCOUNT,
    EXTERNAL_ACCOUNT;

    @JsonIgnore
    fun toOtherAccountType(): MoneyStorageEntry.OtherAccountType? {
        return when (this) {
            OTHER_ACCOUNT -> MoneyStorageEntry.OtherAccountType.ACCOUNT_NUMBER
            EXTERNAL_ACCOUNT -> MoneyStorageEntry.OtherAccountType.EXTERNAL_ACCOUNT_NUMBER
            NONE -> MoneyStorageEntry.OtherAccountType.CARD_NUMBER
        }
    }
}
