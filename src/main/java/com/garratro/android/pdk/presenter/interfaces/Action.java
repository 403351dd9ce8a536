/*
 * Serializable one-argument callback that receives a single value of type T.
 */
package com.garratro.android.pdk.presenter.interfaces;

import java.io.Serializable;

public interface Action<T> extends Serializable {

    void action(T data);
}
