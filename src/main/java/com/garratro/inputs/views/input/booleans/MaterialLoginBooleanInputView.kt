/*
 * A checkbox input using a material login layout with a description line and a hint image. The
 * description is drawn fully underlined, so it reads as a link. Tapping it is forwarded to the
 * hint image, so it does whatever the hint image's click listener does.
 */
package com.garratro.inputs.views.input.booleans

import android.content.Context
import android.text.SpannableString
import android.text.style.UnderlineSpan
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.TextView
import com.garratro.inputs.validators.Validator
import com.garratro.inputs.views.input.InputContract
import ru.garvefen.mobilebanksdk.R

class MaterialLoginBooleanInputView(context: Context, presenter: InputContract.Presenter<in InputContract.View<Boolean>, Boolean, Validator<Boolean>, *>):
        BooleanInputView(context, presenter) {

    private var descriptionView: TextView? = null
    /**
     * This is separate from the base class's private imageHint, though both refer to the child
     * with id img_hint.
     */
    private var imageHint: ImageView? = null

    /**
     * Bind view for inflating
     */
    override fun bindView() {
        LayoutInflater.from(context).inflate(R.layout.view_input_material_login_boolean,this )
        check = findViewById(R.id.check)
        descriptionView = findViewById(R.id.text_description)
        imageHint = findViewById(R.id.img_hint)
        // performClick runs the hint image's current listener, such as the URL opener set by
        // setHintUrl in the base class.
        descriptionView?.setOnClickListener {
            imageHint?.performClick()
        }
    }

    var description: String? = null
        set(value) {
            field = value
            // A null description becomes an empty string, so the span then covers zero characters.
            val styledString = SpannableString(value.orEmpty())
            // The underline runs from index 0 to the end of the text. For "Terms", that is
            // characters 0 to 5.
            styledString.setSpan(
                UnderlineSpan(),
                0,
                styledString.length,
                0
            )
            descriptionView?.text = styledString
        }
}
