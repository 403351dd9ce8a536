/*
 * A captcha widget that loads a captcha image for an operation, takes the user's answer and checks
 * it with the server. A caller first calls load to store the operation id and change listener;
 * until then, reloading and validating do nothing. While the image loads, the progress view
 * replaces the image and reload button. validate sends the typed text with the stored id and
 * reports the result to a ValidateListener. Server errors go to this widget's own messages or to
 * the shared error handler.
 */
package ru.garvefen.mobilebanksdk.ui.views

import android.content.Context
import android.text.Editable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.annotation.StringRes

import com.garratro.android.pdk.presenter.dto.MainResponse
import com.garratro.inputs.validators.watchers.AfterTextChangedTextWatcher
import com.google.android.material.textfield.TextInputLayout

import ru.garvefen.mobilebanksdk.R
import ru.garvefen.mobilebanksdk.DI.ErrorHandlerImpl
import ru.garvefen.mobilebanksdk.DI.image.ImageWebService
import ru.garvefen.mobilebanksdk.errors.ErrorCode
import ru.garvefen.mobilebanksdk.helpers.TextInputLayoutHelper
import ru.garvefen.mobilebanksdk.net.WebService

import rx.Subscription
import rx.functions.Action1

class CaptchaView : FrameLayout {

    private lateinit var imageCaptcha: ImageView
    private lateinit var buttonReload: View
    private lateinit var progressBar: View
    private lateinit var viewValue: View
    /**
     * Nullable because the layout may lack input_value; showError then falls back to textError.
     */
    private var inputValue: TextInputLayout? = null
    private lateinit var editValue: EditText
    private lateinit var textError: TextView

    private val imageWebService = ImageWebService()
    /**
     * Stays null until load is called; loadInternal and validate return early while it is null.
     */
    private var operationId: String? = null
    private var changeListener: ChangeListener? = null
    /**
     * Holds only the pending verify request from validate, so it can be cancelled on a new
     * validate or on detach.
     */
    private var subscription: Subscription? = null

    private val errorHandler = ErrorHandlerImpl(context)

    /**
     * All four constructors repeat the same setup, so the progress view shows until the first
     * image load finishes.
     */
    constructor(context: Context) : super(context) {
        LayoutInflater.from(context).inflate(R.layout.view_captcha, this)
        bindView()
        showProgress(true)

        // Reload fetches a new image and clears the error and the typed answer. Clearing the text
        // fires the watcher, which reports an empty field to the listener.
        buttonReload.setOnClickListener {
            loadInternal()
            showError(null)
            editValue.setText(null)
        }

        // On each edit, reports whether the field is empty (for example, to enable a submit
        // action) and clears any shown error.
        editValue.addTextChangedListener(object : AfterTextChangedTextWatcher() {
            override fun afterTextChanged(s: Editable) {
                changeListener?.onChange(s.isEmpty())
                showError(null)
            }
        })
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        LayoutInflater.from(context).inflate(R.layout.view_captcha, this)
        bindView()
        showProgress(true)

        buttonReload.setOnClickListener {
            loadInternal()
            showError(null)
            editValue.setText(null)
        }

        editValue.addTextChangedListener(object : AfterTextChangedTextWatcher() {
            override fun afterTextChanged(s: Editable) {
                changeListener?.onChange(s.isEmpty())
                showError(null)
            }
        })
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        LayoutInflater.from(context).inflate(R.layout.view_captcha, this)
        bindView()
        showProgress(true)

        buttonReload.setOnClickListener {
            loadInternal()
            showError(null)
            editValue.setText(null)
        }

        editValue.addTextChangedListener(object : AfterTextChangedTextWatcher() {
            override fun afterTextChanged(s: Editable) {
                changeListener?.onChange(s.isEmpty())
                showError(null)
            }
        })
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int)
            : super(context, attrs, defStyleAttr, defStyleRes) {
        LayoutInflater.from(context).inflate(R.layout.view_captcha, this)
        bindView()
        showProgress(true)

        buttonReload.setOnClickListener {
            loadInternal()
            showError(null)
            editValue.setText(null)
        }

        editValue.addTextChangedListener(object : AfterTextChangedTextWatcher() {
            override fun afterTextChanged(s: Editable) {
                changeListener?.onChange(s.isEmpty())
                showError(null)
            }
        })
    }

    /**
     * Must run before any other method touches the views, because the lateinit fields are unset
     * until then.
     */
    private fun bindView() {
        imageCaptcha = findViewById(R.id.image_captcha)
        buttonReload = findViewById(R.id.button_reload)
        progressBar = findViewById(R.id.progressBar)
        viewValue = findViewById(R.id.view_value)

        inputValue = findViewById(R.id.input_value)
        editValue = findViewById(R.id.edit_value)
        textError = findViewById(R.id.text_error)
    }

    private fun showProgress(isVisible: Boolean) {
        if (isVisible) {
            imageCaptcha.visibility = View.GONE
            buttonReload.visibility = View.GONE
            progressBar.visibility = View.VISIBLE
        } else {
            imageCaptcha.visibility = View.VISIBLE
            buttonReload.visibility = View.VISIBLE
            progressBar.visibility = View.GONE
        }
    }

    /**
     * Stores the id and listener that reload and validate later depend on, then starts the first
     * image load.
     */
    fun load(operationId: String, changeListener: ChangeListener) {
        this.operationId = operationId
        this.changeListener = changeListener
        loadInternal()
    }

    private fun loadInternal() {
        if (operationId == null) {
            return
        }

        showProgress(true)
        // The emitted flag controls whether the answer area is shown once loading ends; a null
        // flag would throw at the !! check.
        imageWebService.loadCaptcha(imageCaptcha, operationId!!).subscribe { b ->
            showProgress(false)
            viewValue.visibility = if (b!!) View.VISIBLE else View.GONE
        }
    }

    fun validate(validateListener: CaptchaView.ValidateListener) {
        // Copied to a local val so the non-null value seen by the check is the one captured by the
        // callbacks.
        val operationId = this@CaptchaView.operationId
        if (operationId == null) {
            return
        }

        // Cancels an earlier verify still in flight, so only the latest answer reaches a listener.
        subscription?.unsubscribe()

        subscription = WebService.getCaptchaVerifyRequest(operationId, editValue.text.toString())
                .subscribe(Action1<Any> { o ->
                    val response = o as MainResponse
                    if (response.isSuccess) {
                        validateListener.onValidateComplete(true, operationId)
                    } else {
                        // The listener is called after the error is shown, so it sees the widget
                        // already in its error state.
                        handleError(response)
                        validateListener.onValidateComplete(false, operationId)
                    }
                }, Action1<Throwable> { throwable ->
                    errorHandler.handle(throwable)
                    validateListener.onValidateComplete(false, operationId)
                })
    }

    /**
     * Drops a pending verify so its callbacks do not touch this view after it leaves the window.
     */
    override fun onDetachedFromWindow() {
        subscription?.unsubscribe()
        super.onDetachedFromWindow()
    }

    /**
     * Two result codes get captcha-specific messages under the input. Every other code goes to the
     * shared error handler.
     */
    internal fun handleError(responce: MainResponse) {
        when (responce.result) {
            ErrorCode.TOO_MANY_CONFIRMATION_ATTEMPTS -> showError(R.string.captcha_too_many_confirmation_attempts)
            ErrorCode.INVALID_CONFIRMATION_CODE -> showError(R.string.captcha_invalid_value)
            else -> errorHandler.handle(responce)
        }
    }

    /**
     * Null clears the error. The message goes to the TextInputLayout if one was bound, otherwise
     * to the plain text view.
     */
    private fun showError(@StringRes stringRes: Int?) {
        if (inputValue == null) {
            showErrorInTextView(stringRes)
        } else {
            showErrorInInput(stringRes)
        }
    }

    private fun showErrorInTextView(@StringRes stringRes: Int?) {
        if (stringRes == null) {
            textError.visibility = View.GONE
        } else {
            textError.visibility = View.VISIBLE
            textError.setText(stringRes)
        }
    }

    private fun showErrorInInput(@StringRes stringRes: Int?) {
        // Turns the resource id into text, because the helper takes a string; null passes through
        // to clear the error.
        val error = if (stringRes == null) null else context.getString(stringRes)
        TextInputLayoutHelper.setError(inputValue, error)
    }

    interface ChangeListener {
        fun onChange(isEmpty: Boolean)
    }

    interface ValidateListener {
        /**
         * The id is passed back so the caller knows which operation the result belongs to.
         */
        fun onValidateComplete(isCaptchaValid: Boolean, operationId: String)
    }
}
