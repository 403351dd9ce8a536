/*
 * Provides the same image picker as its parent, drawn from a separate login layout; all of the
 * picking, scaling and encoding behavior is inherited unchanged.
 */
package com.garratro.inputs.views.input.resource

import android.content.Context
import android.view.LayoutInflater

import com.garratro.inputs.validators.Validator
import com.garratro.inputs.views.input.InputContract
import com.garratro.inputs.views.input.InputInstruments

import ru.garvefen.mobilebanksdk.R

/**
 * Контрол для отображения элемента выбора и хранения изображения для логина.
 */
class LoginImageResourceInputView(
    context: Context,
    presenter: InputContract.Presenter<in InputContract.View<ByteArray>, ByteArray, Validator<ByteArray>, *>,
    instruments: InputInstruments
) : ImageResourceInputView(context, presenter, instruments) {

    /**
     * Runs from the parent's init. Like the parent version, it must assign imageView from the
     * layout and attach the click handler, or the inherited code will fail.
     */
    override fun bindView() {
        LayoutInflater.from(context).inflate(R.layout.view_input_login_resource_image, this)

        imageView = findViewById(R.id.image)
        imageView.setOnClickListener { onImageViewClick() }
    }
}
