/*
 * Provides the same expiry-date field as MaterialCardExpirationDateEditView, with the same theme,
 * plus a cards icon.
 */
package com.garratro.inputs.views.input.date

import android.content.Context
import com.garratro.inputs.validators.Validator
import com.garratro.inputs.views.input.InputContract
import ru.garvefen.mobilebanksdk.R
import java.util.Date

class MaterialLoginCardExpirationDateEditView : MaterialCardExpirationDateEditView {

    private val themeResId: Int

    constructor(context: Context, presenter: InputContract.Presenter<in InputContract.View<Date>, Date, Validator<Date>, *>, themeResId: Int) : super(context, presenter, themeResId) {
        this.themeResId = themeResId
        // The icon is set after the parent constructor has already inflated the layout through
        // bindView.
        setIcon(R.drawable.ic_cards, R.color.text_color_enter)
    }
}
