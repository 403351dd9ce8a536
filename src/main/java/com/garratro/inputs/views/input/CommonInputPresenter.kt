/*
 * Base presenter that binds an input view to a list of validators and reports value changes to one
 * listener. attache must run first: it sets the lateinit view that every other method reads, and
 * the context without which validation collects no messages. Validation gathers messages from each
 * validator in order, joins them with newlines and shows them as one validation error, unless a
 * configured error message replaces them. Errors from outside are shown only when their id matches
 * this input's id.
 */
package com.garratro.inputs.views.input

import android.content.Context
import android.view.View
import com.garratro.inputs.dto.ErrorDetails
import com.garratro.inputs.validators.Validator
import com.garratro.inputs.views.transfer.ParameterInput
import com.garratro.outputs.dto.item.Output
import java.util.ArrayList
import java.util.LinkedList

abstract class CommonInputPresenter<InputView : InputContract.View<Value>, Value, TValidator : Validator<in Value>>(
    private val id_: String,
    protected val errorMessage: String?,
    private val hintUrlString: String?,
) : InputContract.Presenter<InputView, Value, TValidator, String>, ParameterInput {

    /**
     * Only one listener is held; setting a new one replaces the previous one.
     */
    private var listener: ParameterInput.OnValueChangeListener? = null
    protected lateinit var parameterView: InputView
    /**
     * Protected and mutable; validate runs its entries in list order.
     */
    protected val validators: MutableList<TValidator> = ArrayList(3)
    private var context: Context? = null

    override fun attache(view: InputView, context: Context) {
        parameterView = view
        this.context = context

        // A null or empty hint URL leaves the view's hint untouched.
        hintUrlString?.let {
            if (it.isNotEmpty()) view.setHintUrl(it)
        }
    }

    override fun onDetach() {}

    override fun getId(): String = id_

    override fun getView(): View {
        return parameterView.getView()
    }

    override fun getHumanValues(): List<Output> {
        return parameterView.getHumanValues()
    }

    override fun onValueChange() {
        listener?.onChange(this)
        // Any edit clears the shown error, so a message about the old value does not stay on
        // screen.
        parameterView.setError(null)
    }

    override fun setOnValueChangeListener(listener: ParameterInput.OnValueChangeListener) {
        this.listener = listener
    }

    /**
     * Both the view's own check and an empty validator result are needed. A passing validator run
     * also clears any earlier validation error, while a failing run leaves the display to
     * setErrorIfNotValid.
     */
    override fun isValid(): Boolean {
        val validationError = validate(validators, parameterView.getValue())
        if (validationError == null) {
            parameterView.setValidationError(null)
        }
        return parameterView.isValid() && validationError == null
    }

    override fun setErrorIfNotValid() {
        // Validator errors are only shown while the view itself reports a valid state
        if (!parameterView.isValid()) return

        // With two validators returning "Too short" and "No digits", error becomes "Too short\nNo
        // digits"; a non-empty errorMessage is then shown instead.
        var error = validate(validators, parameterView.getValue())
        if (error.isNullOrEmpty().not()) {
            // A configured error message replaces the validator messages
            if (errorMessage?.isNotEmpty() == true) {
                error = errorMessage
            }
        }
        parameterView.setValidationError(error)
    }

    /**
     * Claims the error only when its id equals this input's id; otherwise returns false and leaves
     * the view unchanged.
     */
    override fun setError(error: ErrorDetails): Boolean {
        return if (getId() == error.id) {
            parameterView.setError(error.message)
            true
        } else {
            false
        }
    }

    /**
     * Returns null for a null or empty list, otherwise the entries joined by newlines. A null
     * entry is appended as the text "null".
     */
    private fun concatenate(values: List<String?>?): String? {
        return when {
            values.isNullOrEmpty() -> null
            else -> {
                val stringBuilder = StringBuilder()
                for (i in values.indices) {
                    if (i != 0) stringBuilder.append("\n")
                    stringBuilder.append(values[i])
                }
                return stringBuilder.toString()
            }
        }
    }

    override fun setReadOnly(readOnly: Boolean) {
        parameterView.setReadOnly(readOnly)
    }

    /**
     * Returns the same mutable list the presenter validates with, not a copy.
     */
    override fun validators(): List<TValidator> {
        return validators
    }

    private fun validate(
        validators: List<TValidator>?,
        value: Value
    ): String? {
        return when {
            validators == null -> null
            else -> run {
                val result: MutableList<String?> = LinkedList()
                for (validator in validators) {
                    // When no context is attached, no validator runs and the result stays empty,
                    // so validation passes.
                    context?.let {
                        val messages = validator.validate(it, value)
                        if (messages != null) {
                            result.addAll(messages)
                        }
                    }
                }
                // An empty result gives null, which isValid and setErrorIfNotValid treat as no
                // error.
                concatenate(result)
            }
        }
    }
}
