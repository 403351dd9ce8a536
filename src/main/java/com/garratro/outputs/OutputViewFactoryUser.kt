/*
 * Pairs a factory name with a builder that takes a CurrencyFormat; OutputFactory.newInstance
 * selects users by this name.
 */
package com.garratro.outputs

interface OutputViewFactoryUser {
    val factoryName: String

    fun getFactory(format: CurrencyFormat): OutputViewFactory
}
