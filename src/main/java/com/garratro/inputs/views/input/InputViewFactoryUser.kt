package com.garratro.inputs.views.input

/**
 * Marks widgets which can bind to different implementations of [InputViewFactory].
 */
interface InputViewFactoryUser {
    /**
     * @return name (the `NAME` constant) of the [InputViewFactory] implementation, to which this instance should bind.
     */
    val factoryName: String

    /**
     * Injected instance, corresponding to [factoryName].
     */
    val factory: InputViewFactory?
}
