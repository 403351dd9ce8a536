/*
 * Erases the cache entry for one payment source, keyed by its source ID and type; a null item
 * erases nothing.
 */
package ru.garvefen.mobilebanksdk.net.cache

import ru.garvefen.mobilebanksdk.modulity.facilities.PaymentSourceItem

class ByPaymentSourceItemEraser(item: PaymentSourceItem?) : Eraser {
    private val item: PaymentSourceItem?

    init {
        this.item = item
    }

    override fun erase() {
        if (item == null) return
        Cache.remove(item.sourceID, item.sourceType)
    }
}
