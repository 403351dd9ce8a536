/*
 * Declares a single hook for handing over an RxJava Subscription.
 */
package com.garratro.android.pdk.presenter.interfaces

import rx.Subscription

interface RxComposable {
    fun addSubscription(s: Subscription)
}
