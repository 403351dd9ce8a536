/*
 * Holds one shared InputViewFactoryUser that pairs the name "alp_login" with the login input view
 * factory.
 */
package ru.garvefen.module.bank.alp.modulity.inputs

import com.garratro.inputs.views.input.InputViewFactoryUser
import ru.garvefen.module.bank.alp.views.inputs.factories.AlpLoginInputViewFactory

object AlpInputViewFactoryList {
    private val loginInputViewFactoryUser = object : InputViewFactoryUser {
        override fun getFactoryName(): String = "alp_login"
        // Every getFactory call builds a new factory instance; only the wrapper object itself is
        // shared.
        override fun getFactory(): AlpLoginInputViewFactory = AlpLoginInputViewFactory()
    }

    fun getLoginInputViewFactoryUser(): InputViewFactoryUser = loginInputViewFactoryUser
}
