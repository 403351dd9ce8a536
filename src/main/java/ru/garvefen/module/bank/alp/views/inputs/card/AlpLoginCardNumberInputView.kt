/*
 * Extends the card-number login field with a locale-specific layout and a text size that is
 * recalculated as the input changes. After the base binding, the Arabic (Algeria) locale forces
 * left-to-right text aligned to the end. After each text change, the size is recomputed from a
 * cached starting size with MIN_FONT_SIZE as the other bound.
 */
package ru.garvefen.module.bank.alp.views.inputs.card

import android.content.Context
import android.text.Editable
import android.view.Gravity
import android.view.View
import com.garratro.inputs.validators.EditTextValidator
import com.garratro.inputs.views.input.InputContract
import com.garratro.inputs.views.input.string.LoginCardNumberInputView
import com.garratro.inputs.views.input.string.StringInputContract
import java.util.Locale
import ru.garvefen.mobilebanksdk.BaseBankApplication
import ru.garvefen.module.bank.alp.R
import ru.garvefen.module.bank.alp.ext.updateTextSize

class AlpLoginCardNumberInputView(
    context: Context,
    presenter: InputContract.Presenter<in StringInputContract.View, String, EditTextValidator, *>
) : LoginCardNumberInputView(context, presenter) {

    /**
     * Resolved on first access and then cached, so the pixel size of text_size_big is looked up
     * only once per view and serves as the starting size for every resize.
     */
    private val initialTextSize: Float by lazy {
        resources.getDimensionPixelSize(R.dimen.text_size_big).toFloat()
    }

    override fun bindView() {
        super.bindView()

        // In the Arabic (Algeria) locale the card number is kept left-to-right and aligned to the end
        if (BaseBankApplication.getLocale() == LOCALE_ALGERIA) {
            editValue.textDirection = View.TEXT_DIRECTION_LTR
            editValue.gravity = Gravity.END or Gravity.CENTER_VERTICAL
        }
    }

    override fun onAfterTextChanged(s: Editable) {
        super.onAfterTextChanged(s)
        // Runs after the base handling on every change, passing the same cached starting size and
        // MIN_FONT_SIZE to updateTextSize each time.
        editValue.updateTextSize(s, initialTextSize, MIN_FONT_SIZE)
    }

    companion object {
        private const val MIN_FONT_SIZE = 12
        /**
         * Locale equality compares language, country, script, variant and extensions together, so
         * only a plain ar-DZ locale matches, and other Arabic locales keep the default layout.
         */
        private val LOCALE_ALGERIA = Locale("ar", "DZ")
    }
}
