/*
 * Shows an error on a card number field when its digits fail the Luhn checksum, and passes an
 * empty message to the helper when they pass.
 */
package ru.garvefen.mobilebanksdk.ui.watchers

import android.text.Editable
import com.garratro.inputs.validators.watchers.AfterTextChangedTextWatcher
import com.google.android.material.textfield.TextInputLayout
import ru.garvefen.mobilebanksdk.R
import ru.garvefen.mobilebanksdk.helpers.TextInputLayoutHelper

class LuhnErrorWatcher(private val mTextInputLayout: TextInputLayout) : AfterTextChangedTextWatcher() {
    override fun afterTextChanged(s: Editable) {
        if (!luhnAlgorithm(s.toString())) {
            TextInputLayoutHelper.setError(mTextInputLayout, mTextInputLayout.context.getString(R.string.luhn_invalid_card_number))
        } else {
            TextInputLayoutHelper.setError(mTextInputLayout, "")
        }
    }

    companion object {
        fun luhnAlgorithm(cardNumber: String): Boolean {
            val num = cardNumber.replace(" ", "").map { Character.getNumericValue(it) }.toMutableList()
            // Doubles every second digit from the right, starting next to the last one; a result
            // above 9 becomes its digit sum, so 7 gives 14, which becomes 5.
            for (i in (num.size - 2) downTo 0 step 2) {
                val double: Int = num[i].times(2)
                num[i] = if (double > 9) (double % 10) + 1 else double
            }
            return num.sum() % 10 == 0
        }
    }
}
