/*
 * Holds one InputViewFactoryUser for each of five view factories, pairing each factory's
 * constructor with that factory's NAME constant. getFactory builds a new factory instance on every
 * call, while the name is read once, when each object is created.
 */
package com.garratro.inputs.views.input

object CommonInputViewFactoryList {

    val simpleInputViewFactoryUser: InputViewFactoryUser =
        object : InputViewFactoryUser {
            override fun getFactory() = SimpleInputViewFactory()
            override fun getFactoryName() = factoryName
            // Declared after the getters but still initialized when the object is constructed,
            // before any of its methods can be called.
            private val factoryName = SimpleInputViewFactory.NAME
        }

    val loginInputViewFactoryUser: InputViewFactoryUser =
        object : InputViewFactoryUser {
            override fun getFactory() = LoginInputViewFactory()
            override fun getFactoryName() = factoryName
            private val factoryName = LoginInputViewFactory.NAME
        }

    val walletLoginInputViewFactoryUser: InputViewFactoryUser =
        object : InputViewFactoryUser {
            override fun getFactory() = WalletLoginInputViewFactory()
            override fun getFactoryName() = factoryName
            private val factoryName = WalletLoginInputViewFactory.NAME
        }

    val materialLoginInputViewFactoryUser: InputViewFactoryUser =
        object : InputViewFactoryUser {
            override fun getFactory() = MaterialLoginInputViewFactory()
            override fun getFactoryName() = factoryName
            private val factoryName = MaterialLoginInputViewFactory.NAME
        }

    val materialInputViewFactoryUser: InputViewFactoryUser =
        object : InputViewFactoryUser {
            override fun getFactory() = MaterialInputViewFactory()
            override fun getFactoryName() = factoryName
            private val factoryName = MaterialInputViewFactory.NAME
        }
}
