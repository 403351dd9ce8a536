/*
 * Describes a visible input for choosing a money storage. It carries a placeholder and
 * StorageOptionsEntry settings, which StorageInputProperties reads as a MoneyStorageEntry.
 */
package com.garratro.inputs.dto.input

import com.garratro.inputs.views.entity.StorageInputProperties
import ru.garvefen.mobilebanksdk.dto.item.StorageOptionsEntry
import ru.garvefen.mobilebanksdk.modulity.facilities.MoneyStorageEntry

class StorageInput(
        id: String,
        stereotype: String? = null,
        label: String? = null,
        description: String? = null,
        errorMessage: String? = null,
        required: Boolean = false,
        defaultValue: String? = null,
        hintUrl: String? = null,
        readOnly: Boolean = false,
        var placeholder: String? = null,
        var storageOpts: StorageOptionsEntry = StorageOptionsEntry()
) : VisibleInput(id, stereotype, label, description, errorMessage, required, defaultValue, hintUrl, readOnly), StorageInputProperties {

    /**
     * Converts storageOpts on each read, passing null to the conversion. storageOpts defaults to a
     * StorageOptionsEntry and is non-nullable, so the conversion always has a receiver.
     */
    override val moneyStorage: MoneyStorageEntry get() = storageOpts.toMoneyStorageEntry(null)
}
