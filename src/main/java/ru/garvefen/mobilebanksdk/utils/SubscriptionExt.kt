/*
 * Lets a Subscription register itself with a presenter, fragment or activity in a call chain,
 * passing itself to that container's addSubscription.
 */
package ru.garvefen.mobilebanksdk.utils

import com.garratro.android.pdk.presenter.interfaces.CommonPresenter
import com.garratro.android.pdk.presenter.lifecycleview.CommonActivity
import com.garratro.android.pdk.presenter.lifecycleview.CommonFragment
import rx.Subscription

fun Subscription.addSubscription(container: CommonPresenter) {
    container.addSubscription(this)
}

fun Subscription.addSubscription(container: CommonFragment) {
    container.addSubscription(this)
}

fun Subscription.addSubscription(container: CommonActivity) {
    container.addSubscription(this)
}
