package com.garratro.inputs.validators.watchers

import android.text.TextWatcher

/**
 * A [TextWatcher] whose subclasses only need afterTextChanged; the other two callbacks do nothing.
 */
abstract class AfterTextChangedTextWatcher : TextWatcher {

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
    }
}
