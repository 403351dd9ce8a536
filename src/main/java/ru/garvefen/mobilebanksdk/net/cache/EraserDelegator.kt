/*
 * Runs a keyed set of erasers as one. putEraser adds or replaces an eraser by key, removes the key
 * when given null, and returns itself for chaining. erase runs them in HashMap order, which is
 * unspecified.
 */
package ru.garvefen.mobilebanksdk.net.cache

import java.util.HashMap

class EraserDelegator : Eraser {
    private val delegatees: HashMap<String, Eraser> = HashMap<String, Eraser>()

    fun putEraser(key: String, eraser: Eraser?): EraserDelegator {
        if (eraser == null) delegatees.remove(key)
        else delegatees[key] = eraser
        return this
    }

    override fun erase() {
        for (entry in delegatees.entries) entry.value.erase()
    }
}
