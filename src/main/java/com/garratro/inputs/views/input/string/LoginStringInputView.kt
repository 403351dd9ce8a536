/*
 * String input for login forms that adds an icon beside the field. bindView inflates the login
 * layout and binds editValue and icon, which every override must also bind before setIcon is
 * called.
 */
package com.garratro.inputs.views.input.string

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import com.garratro.inputs.validators.EditTextValidator
import com.garratro.inputs.views.input.InputContract
import ru.garvefen.mobilebanksdk.R

open class LoginStringInputView(
    context: Context,
    presenter: InputContract.Presenter<in StringInputContract.View, String, EditTextValidator, *>) : StringInputView(context, presenter) {

    lateinit var icon: ImageView

    override fun bindView() {
        LayoutInflater.from(context).inflate(R.layout.view_input_login_string, this)
        editValue = findViewById(R.id.edit_value)
        icon = findViewById(R.id.icon)
    }

    /**
     * A null resource id hides the icon with GONE so it takes no space, and any id shows it.
     * Returns this for chaining.
     */
    fun setIcon(resId: Int?) = this.apply {
        resId?.let {
            icon.setImageResource(it)
            icon.visibility = View.VISIBLE
        } ?: run {
            icon.visibility = View.GONE
        }
    }
}
