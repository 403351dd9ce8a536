/*
 * Removes every character that is not a letter or digit each time the text changes.
 */
package com.garratro.inputs.validators.watchers

import android.text.Editable

internal class AlphaNumTextWatcher : AfterTextChangedTextWatcher() {

    private var isEditing = false

    override fun afterTextChanged(s: Editable?) {

        if (s == null || s.isEmpty()) {
            return
        }

        // Deleting inside validate fires afterTextChanged again, and this flag makes that nested
        // call return at once.
        if (isEditing) {
            return
        }

        isEditing = true

        validate(s)

        isEditing = false
    }

    fun validate(s: Editable) {
        var i = 0

        while (i < s.length) {
            if (!s[i].isLetterOrDigit()) {
                s.delete(i, i + 1)
                // No i++ here, because the next character has moved into index i.
                continue
            }
            i++
        }

    }
}
