/*
 * Lifecycle callbacks, back-press handling and RxJava subscription management shared by
 * presenters.
 */
package com.garratro.android.pdk.presenter.interfaces

import rx.Subscription

interface CommonPresenter {
    fun addSubscription(s: Subscription)
    fun onResume()
    fun onBackPressed(): Boolean
    fun onViewCreated()
    fun onDestroyView()
    fun onPause()
    fun unsubscribeCurrentSubscriptions()
}
