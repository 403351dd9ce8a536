/*
 * Adapts RxJava Single subscriptions to callback-style handlers. subscribeExt wraps the success
 * and error callbacks in a Subscriber. subscribeWithAutoErrorHandling builds on it so that any
 * error hides the view's progress and goes to the view's errorHandler.
 */
package ru.garvefen.mobilebanksdk.utils

import com.garratro.android.pdk.presenter.interfaces.CommonView
import java.lang.ref.WeakReference
import rx.Single
import rx.Subscriber
import rx.Subscription
import rx.functions.Action1

fun <T> Single<T>.subscribeExt(
    onSuccess: Action1<in T>,
    onError: Action1<Throwable>,
): Subscription {
    return subscribe(object : Subscriber<T>() {
        override fun onCompleted() {

        }

        override fun onNext(t: T) {
            onSuccess.call(t)
        }

        override fun onError(e: Throwable) {
            onError.call(e)
        }
    })
}

fun <T> Single<T>.subscribeWithAutoErrorHandling(
    onSuccess: (T) -> Unit,
    commonView: CommonView,
): Subscription {
    // Weak reference so a pending subscription does not keep the view alive
    val commonViewWeakRef = WeakReference(commonView)

    return subscribeExt(
        { onSuccess(it) },
        {
            // If the view has already been garbage-collected, the error is dropped silently and
            // nothing else happens.
            commonViewWeakRef.get()?.apply {
                hideProgress()
                errorHandler.handle(it)
            }
        }
    )
}
