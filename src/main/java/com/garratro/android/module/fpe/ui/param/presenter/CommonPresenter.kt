/*
 * Base class for parameter presenters: it binds one input view, runs validators against its value,
 * notifies change listeners and links the parameter to a parent input through an Action. attache
 * must be called first, since it sets the view and the Context that most other methods use.
 * Subclasses supply preset parsing, validator registration and value serialization. This class
 * saves and restores state keyed by the parameter id.
 */
package com.garratro.android.module.fpe.ui.param.presenter

import android.content.Context
import android.util.Log
import android.view.View

import com.garratro.android.module.fpe.net.dto.item.param.FPEParam
import com.garratro.android.module.fpe.ui.param.ParamInput
import com.garratro.android.module.fpe.ui.param.presenter.action.Action
import com.garratro.inputs.validators.Validator
import com.garratro.inputs.views.input.InputContract
import com.garratro.outputs.dto.item.Output

import java.util.LinkedList

import ru.garvefen.mobilebanksdk.DI.ErrorHandlerImpl

import rx.subscriptions.CompositeSubscription

abstract class CommonPresenter<InputView : InputContract.View<Value>, Value,
    TValidator : Validator<in Value>, PresetValue>(
    private val param: FPEParam,
    private val errorMessage: String?,
    private val hintUrlString: String?)
    : InputContract.Presenter<InputView, Value, TValidator, PresetValue>, ParamInput {

    /**
     * Set by makeRelations when a supported creator accepts the parent input. In isValid, an
     * action that reports itself not valid makes the field pass.
     */
    protected var action: Action? = null

    /**
     * Set in attache; reading it before then throws UninitializedPropertyAccessException.
     */
    lateinit var parameterView: InputView

    protected val validators: MutableList<TValidator> = ArrayList(3)
    /**
     * Null until attache; validators are skipped while it is null.
     */
    private var context : Context? = null

    private var listeners: LinkedList<ParamInput.OnValueChangeListener> = LinkedList()

    val subscription = CompositeSubscription()
    val errorHandler = ErrorHandlerImpl(context)

    /**
     * makeRelations tries these creators in order. When this is null, no action is ever set.
     */
    open var supportedActions: Array<Action.Creator>? = null


    override fun attache(view : InputView, context: Context) {
        parameterView = view
        this.context = context
        if (hintUrlString != null) {
            view.setHintUrl(hintUrlString)
        }
        // Runs last, so subclass overrides already see the view and the context.
        initWaitActionState()
    }

    override fun getId(): String {
        return param.id
    }

    override fun getView(): View {
        return parameterView.view
    }

    /**
     * Listeners run in the order they were added, and then any error shown on the view is cleared.
     */
    override fun onValueChange() {
        for (listener in listeners) {
            listener.onChange(this)
        }
        //Скрываем ошибку если можно
        parameterView.setError(null)
    }

    override fun addOnValueChangeListener(listener: ParamInput.OnValueChangeListener) {
        listeners.add(listener)
    }

    /**
     * Checks run in this order. Read-only fields pass. A field whose action reports itself not
     * valid passes. An empty source_storage or target_storage field fails. Otherwise both the
     * view's own check and every validator must succeed, and success also clears the shown
     * validation error.
     */
    override fun isValid(): Boolean {
        if (param.readOnly_) {
            return true
        }
        if (action != null && action?.isValid()?.not() == true) {
            return true
        }

        //Если поле хранилища все еще пустое - то считаем такое состояние не валидным
        if ((param.type == "source_storage" || param.type == "target_storage") && parameterView.isEmpty()) {
            return false
        }
        if (parameterView.isValid() && validate(validators, parameterView.value) == null) {
            parameterView.setValidationError(null)
            return true
        }
        return false
    }


    override fun setErrorIfNotValid() {
        // Nothing changes when the view's own check fails. Otherwise a non-empty custom
        // errorMessage replaces the joined validator errors; with no validator errors the view
        // gets null and the error is cleared.
        if (parameterView.isValid()) {
            val error = validate(validators, parameterView.value)
            parameterView.setValidationError(
                if (!error.isNullOrEmpty() && !errorMessage.isNullOrEmpty()) {
                    errorMessage
                } else {
                    error
                })
        }
    }


    /**
     * Puts a newline between messages, so two messages become one string with one newline; a null
     * or empty list gives null.
     */
    private fun concatenate(errorList: List<String>?): String? {
        if (errorList == null || (errorList.isEmpty())) {
            return null
        }
        val buff = StringBuilder()
        for ((first, it) in errorList.withIndex()) {
            if (first != 0) {
                buff.append("\n")
            }
            buff.append(it)
        }
        return buff.toString()
    }

    /**
     * Collects every message from every validator, so one value that breaks several rules reports
     * all of them.
     */
    private fun validate(validators: List<TValidator>?, value: Value): String? {
        if (validators == null){
            return null
        }
        val errors = LinkedList<String>()
        for (validator in validators) {
            if (context != null) {
                val error = validator.validate(context!!, value)
                if (error != null) {
                    errors.addAll(error)
                }
            }
        }
        return concatenate(errors)
    }



    override fun setReadOnly(readOnly: Boolean) {
        parameterView.setReadOnly(readOnly)
    }

    override fun makeRelations(param: ParamInput) {
        // Links only to the input whose id equals this parameter's parentId. The first creator
        // that returns a non-null Action wins; if every creator returns null, action ends up null
        // even if it was set before.
        if (this.param.parentId == param.getId() && supportedActions != null) {
            for (creator in supportedActions!!) {
                action = creator.create(this.param.parentAction, param)
                if (action != null) {
                    break
                }
            }
        }
    }


    override fun saveState(outState : MutableMap<String, Any>) {
        // A null view value is not saved, so a later restore leaves the view as it is.
        val value = parameterView.value
        value?.let { outState[param.id] = value }
    }
    override fun restoreState(inState: Map<String, Any>) {
        val value = inState[param.id]
        if (value != null) {
            // Any failure while assigning the restored value is logged and not rethrown.
            try {
                parameterView.value = value as Value
            }catch (e : Throwable) {
                Log.e("FPEPresenter", "Cannot restore state.", e)
            }
        }
    }

    override fun getHumanValues(): List<Output> {
        return parameterView.getHumanValues()
    }

    override fun validators(): List<TValidator> {
        return validators
    }

    override fun onDetach(){
        // Once an RxJava CompositeSubscription is unsubscribed, it unsubscribes anything added
        // later right away, so the presenter cannot use it again after detach.
        if (subscription.hasSubscriptions()) {
            subscription.unsubscribe()
        }
    }

    /**
     * Empty hooks for subclasses; attache calls initWaitActionState.
     */
    override fun initReadyToActionState() {

    }

    override fun initWaitActionState() {

    }

}
