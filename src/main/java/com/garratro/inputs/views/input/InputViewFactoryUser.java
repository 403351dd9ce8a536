package com.garratro.inputs.views.input;

/**
 * Marks widgets which can bind to different implementations of {@link InputViewFactory}.
 */
public interface InputViewFactoryUser {
    /**
     * @return name (the `NAME` constant) of the {@link InputViewFactory} implementation, to which this instance should bind.
     */
    String getFactoryName();

    /**
     * Injected instance, corresponding to {@link #getFactoryName()}.
     */
    InputViewFactory getFactory();
}
