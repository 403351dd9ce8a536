/*
 * Sorts each text edit into an Add, Remove or Replace and keeps it in lastAction for subclasses.
 * beforeTextChanged clears the old value and records pure deletions while the old text is still
 * present. onTextChanged then records insertions and replacements, so lastAction is set before
 * afterTextChanged runs.
 */
package com.garratro.inputs.validators.watchers

import android.util.Log

abstract class ActionsTextWatcher: AfterTextChangedTextWatcher() {

    val TAG = "ActionsTextWatcher"

    var lastAction : Action? = null
        private set(value) {
            field = value
            Log.d(TAG, "lastAction=$value")
        }

    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
        super.beforeTextChanged(s, start, count, after)
        // Cleared first so an edit that fits no case, such as count 0 and after 0, leaves null.
        lastAction = null
        if (count > 0 && after == 0) {
            lastAction = Remove(s, start, count)
        }

        Log.v(TAG, "beforeTextChanged s=$s, start=$start, count=$count, after=$after")
    }

    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
        super.onTextChanged(s, start, before, count)
        if (count > 0 && before == 0) {
            lastAction = Add(s, start, count)
        } else if (count > 0 && before > 0) {
            lastAction = Replace(s, start, count, before)
        }
        if (lastAction != null) {
            Log.v(TAG, "onTextChanged s=$s, start=$start, count=$count, before=$before")
        }
    }
}
