/*
 * Adds a required money storage entry to the shared input properties.
 */
package com.garratro.inputs.views.entity

import ru.garvefen.mobilebanksdk.modulity.facilities.MoneyStorageEntry

interface StorageInputProperties : InputProperties {
    val moneyStorage: MoneyStorageEntry
}
