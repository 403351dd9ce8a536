package ru.garvefen.mobilebanksdk.utils

import com.garratro.android.pdk.presenter.interfaces.CommonView
import java.lang.ref.WeakReference
import rx.Observable
import rx.Subscription

/**
 * Subscribe with automatic error handling with the common view
 *
 * @param onSuccess success consumer
 * @param commonView view which hides progress and handles errors
 * @return Subscription Observable's subscription
 */
fun <T> Observable<T>.subscribeWithAutoErrorHandling(
        onSuccess: (T) -> Unit,
        commonView: CommonView): Subscription {
    // Held weakly so a pending subscription does not keep the view alive. Once the view is
    // collected, errors are dropped.
    val weakReference = WeakReference(commonView)

    // Only errors reach the view. The success path does not hide progress.
    return subscribe({ result -> onSuccess(result) },
            { t ->
                weakReference.get()?.run {
                    hideProgress()
                    errorHandler.handle(t)
                }
            })
}
