/*
 * Provides an abstract FrameLayout base for inputs backed by a MaterialEditText. It keeps a title,
 * two error messages and a read-only flag, and pushes them onto the edit text and an info icon
 * found among its children by id. The edit text is looked up lazily by getEditText, but setTitle,
 * both error setters, setHint and setReadOnly write through the cached field. They therefore reach
 * the widget only after that lookup has happened, although title and errors are still stored.
 */
package com.garratro.inputs.views.input

import android.content.Context
import android.graphics.PorterDuff
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView

import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.appcompat.content.res.AppCompatResources
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.TooltipCompat
import androidx.core.content.ContextCompat

import com.garratro.inputs.materialedittext.MaterialEditText
import com.garratro.inputs.validators.Validator

import java.io.Serializable

import ru.garvefen.mobilebanksdk.R

abstract class MaterialWithErrorWithTitleEditView<InputView, Value : Any, Id : Serializable>(
    context: Context,
    presenter: InputContract.Presenter<in InputView, Value, out Validator<in Value>, *>
) : FrameLayout(context), WithErrorWithTitleInputContract<Value> {

    /**
     * The unchecked cast drops the in/out variance of the constructor parameter so the presenter
     * can be used with exact InputView and Value types; generic casts are not checked at runtime.
     */
    @Suppress("UNCHECKED_CAST")
    val presenter: InputContract.Presenter<InputView, Value, out Validator<Value>, *> =
        presenter as InputContract.Presenter<InputView, Value, out Validator<Value>, *>

    /**
     * Set by setError and takes precedence over secondError when both are present.
     */
    protected var firstError: String? = null
    /**
     * Set by setValidationError and shown only while firstError is null.
     */
    protected var secondError: String? = null
    private var title: String? = null
    private var editText: MaterialEditText? = null
    private var imageInfoTitle: ImageView? = null

    override fun getView(): View = this

    override fun getTitle(): String? = title

    override fun setTitle(title: String?) {
        this.title = title
        editText?.floatingLabelText = title
    }

    override fun setError(error: String?) {
        firstError = error
        setError()
    }

    override fun setValidationError(error: String?) {
        secondError = error
        setError()
    }

    private fun setError() {
        // For example, setValidationError("Too short") then setError("Server rejected") shows
        // "Server rejected", and a later setError(null) brings "Too short" back.
        editText?.error = firstError ?: secondError
    }

    override fun setInfoDialog(title: String?, message: String) {
        // The info icon is looked up by id on first use and cached.
        if (imageInfoTitle == null) {
            imageInfoTitle = findViewById(R.id.image_info_title)
        }

        imageInfoTitle?.run {
            // A null title gives just the message; otherwise title and message appear on separate
            // lines.
            val tooltipText = title?.let { "$it\n" }.orEmpty() + message
            TooltipCompat.setTooltipText(this, tooltipText)
            // A tap is routed to a long click so the tooltip, which TooltipCompat shows on long
            // press, also opens on a plain tap.
            setOnClickListener {
                it.performLongClick()
            }
            visibility = View.VISIBLE
        }
    }

    /**
     * Caches the first successful lookup; while no child with R.id.edit_text exists it returns
     * null and retries on the next call.
     */
    protected fun getEditText(): AppCompatEditText? {
        if (editText == null)
            editText = findViewById(R.id.edit_text)
        return editText
    }

    /**
     * A non-null id puts the drawable in the left slot, tinted when a color resource is given, and
     * a null id clears all four compound drawables; returns this so calls can be chained.
     */
    fun setIcon(@DrawableRes id: Int?, @ColorRes color: Int? = null): MaterialWithErrorWithTitleEditView<InputView, Value, Id> {
        getEditText()?.let { editText ->
            if (id != null) {
                editText.setCompoundDrawablesWithIntrinsicBounds(
                    AppCompatResources.getDrawable(context, id)?.let {
                        if (color != null) {
                            applyColorFilter(it, ContextCompat.getColor(context, color))
                        } else {
                            it
                        }
                    },
                    null, null, null
                )
            } else {
                editText.setCompoundDrawablesWithIntrinsicBounds(
                    0,
                    0, 0, 0
                )
            }
        }
        return this
    }

    private fun applyColorFilter(drawable: Drawable, @ColorInt color: Int): Drawable =
        drawable.mutate().apply {
            setColorFilter(color, PorterDuff.Mode.SRC_IN)
        }

    fun setHint(hint: String?): MaterialWithErrorWithTitleEditView<InputView, Value, Id> {
        editText?.hint = hint
        return this
    }

    /**
     * Fixed defaults: the field never reports itself empty or invalid here.
     */
    override fun isEmpty(): Boolean = false

    override fun isValid(): Boolean = true

    override fun setHintUrl(hintUrl: String) {}

    private var isReadOnly: Boolean = false

    override fun isReadOnly(): Boolean = isReadOnly

    /**
     * Only true touches the edit text, removing focus and click handling and its key listener so
     * typing is blocked; false only updates the flag.
     */
    override fun setReadOnly(value: Boolean) {
            isReadOnly = value
            if (value) {
                editText?.isFocusable = false
                editText?.isClickable = false
                editText?.keyListener = null
            }
        }
}
