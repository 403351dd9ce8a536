/*
 * Holds three ready-made OutputViewFactoryUser objects, each pairing a factory's NAME with a
 * builder for that factory. OutputFactory.newInstance compares factoryName against the requested
 * name among the users ModulesManager returns.
 */
package com.garratro.outputs

object CommonOutputViewFactoryList {
    val simpleOutputFactoryUser: OutputViewFactoryUser = object : OutputViewFactoryUser {
        override val factoryName: String = SimpleOutputFactory.NAME
        // Each call builds a new factory around the given format, so callers get no shared
        // instance.
        override fun getFactory(format: CurrencyFormat) = SimpleOutputFactory(format)
    }

    val materialOutputFactoryUser : OutputViewFactoryUser = object : OutputViewFactoryUser {
        override val factoryName: String = MaterialOutputFactory.NAME
        override fun getFactory(format: CurrencyFormat) = MaterialOutputFactory(format)
    }

    val secondaryInformationOutputFactoryUser : OutputViewFactoryUser = object : OutputViewFactoryUser {
        override val factoryName: String = SecondaryInformationOutputFactory.NAME
        override fun getFactory(format: CurrencyFormat) = SecondaryInformationOutputFactory(format)
    }

}
