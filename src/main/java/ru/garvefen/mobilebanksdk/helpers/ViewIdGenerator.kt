/*
 * Hands out view ids by delegating to the platform's View.generateViewId.
 */
package ru.garvefen.mobilebanksdk.helpers

import android.view.View

import java.util.concurrent.atomic.AtomicInteger

object ViewIdGenerator {

    private val nextGeneratedId: AtomicInteger = AtomicInteger(1)

    @JvmStatic
    fun generateViewId(): Int {
        return View.generateViewId()
    }

}
