/*
 * Default presenter that holds one view at a time and groups RxJava subscriptions in a composite.
 * Its lifecycle hooks are empty, for subclasses to override.
 */
package com.garratro.android.pdk.presenter.interfaces

import rx.Subscription
import rx.subscriptions.CompositeSubscription

open class BasePresenter<V : CommonView> : Presenter<V> {

    private var _view: V? = null

    private var compositeSubscription = CompositeSubscription()

    val view: V
        get() = if (isViewAttached()) _view!! else throw NullPointerException("View is unavailable")

    override fun attachView(view: V) {
        // While a view is attached, further attach calls are ignored, so the first view stays
        // attached.
        if (!isViewAttached()) {
            _view = view
            _view!!.setPresenter(this)
        }
    }

    override fun detachView() {
        _view = null
    }

    private fun isViewAttached(): Boolean = _view != null

    override fun onResume() {
    }

    override fun onViewCreated() {
    }

    override fun onDestroyView() {
        compositeSubscription.unsubscribe()
    }

    override fun onPause() {
    }

    override fun addSubscription(s: Subscription) {
        compositeSubscription.add(s)
    }

    override fun unsubscribeCurrentSubscriptions() {
        compositeSubscription.unsubscribe()
        // A new composite is needed because an unsubscribed CompositeSubscription unsubscribes
        // anything added to it at once.
        compositeSubscription = CompositeSubscription()
    }

    override fun onBackPressed(): Boolean = false
}
