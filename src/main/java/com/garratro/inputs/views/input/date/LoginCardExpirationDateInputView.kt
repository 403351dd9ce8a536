/*
 * A card expiry field with the login layout and a card icon. It overrides bindView, which the
 * superclass constructor calls, so icon is bound before this constructor's body sets the image and
 * visibility.
 */
package com.garratro.inputs.views.input.date

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import com.garratro.inputs.validators.Validator
import com.garratro.inputs.views.input.InputContract
import java.util.Date
import ru.garvefen.mobilebanksdk.R

class LoginCardExpirationDateInputView : CardExpirationDateInputView {
    lateinit var icon: ImageView

    constructor(
        context: Context,
        presenter: InputContract.Presenter<in InputContract.View<Date>, Date, Validator<Date>, *>
    ) : super(context, presenter) {

        // Runs after all superclass setup, including the listeners.
        icon.setImageResource(R.drawable.ic_cards)
        icon.visibility = View.VISIBLE

    }

    override fun bindView() {
        // Must still assign editValue, because the superclass constructor configures it right
        // after bindView.
        LayoutInflater.from(context).inflate(R.layout.view_input_login_string, this)
        editValue = findViewById(R.id.edit_value)
        icon = findViewById(R.id.icon)
    }
}
