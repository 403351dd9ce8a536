/*
 * Adds attaching and detaching a view; "in V" lets a Presenter<CommonView> serve where a narrower
 * view type is expected.
 */
package com.garratro.android.pdk.presenter.interfaces

interface Presenter<in V : CommonView> : CommonPresenter {
    fun attachView(view: V)
    fun detachView()
}
