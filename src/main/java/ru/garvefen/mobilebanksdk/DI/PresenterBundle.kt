/*
 * Serializable base whose subclasses push their stored data into a presenter.
 */
package ru.garvefen.mobilebanksdk.DI

import com.garratro.android.pdk.presenter.interfaces.CommonPresenter
import java.io.Serializable

abstract class PresenterBundle : Serializable {
    abstract fun setData(presenter: CommonPresenter)
}
