/*
 * Fetches image bytes for an ImageView off the main thread and hands them to an ImageSetter on the
 * main thread. It uses the file cache first and calls the subclass's load on a miss. The returned
 * subject reports true on success or false on any failure and completes in both cases, so callers
 * never receive onError.
 */
package ru.garvefen.mobilebanksdk.DI.image

import android.util.Log
import android.widget.ImageView
import java.io.IOException
import ru.garvefen.mobilebanksdk.net.rest.ApiPath
import rx.Observable
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers
import rx.subjects.ReplaySubject

abstract class ImageLoader(private val imageSetter: ImageSetter) {
    private val TAG = "ImageLoader"

    private val cache = FileResourceCache()

    fun loadAsync(view: ImageView, method: ApiPath, params: Map<String, String>? = null, cacheTag: String? = null): Observable<Boolean> {
        // ReplaySubject keeps the result for late subscribers, because the load below starts
        // before the caller can subscribe.
        val subject = ReplaySubject.create<Boolean>()
        val safeParams = params ?: emptyMap()
        imageSetter.beforeLoad(view)
        val bytesObservable = Observable.create<ByteArray> { subscriber ->
            try {
                val cachedBytes = cache.get(cacheTag)
                subscriber.onNext(if (cachedBytes == null) load(method, safeParams) else cachedBytes)
                subscriber.onCompleted()
            } catch (e: Throwable) {
                subscriber.onError(e)
            }
        }.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext { bytes -> cache.save(cacheTag, bytes) }
        bytesObservable.subscribe({ bytes ->
            imageSetter.afterLoad(view, bytes)
            subject.onNext(true)
            subject.onCompleted()
            Log.v(TAG, "Response URl:" + method.path + " Params:" + safeParams + " Size:" + bytes.size + " bytes")
        }) { throwable ->
            imageSetter.afterLoad(view, null)
            subject.onNext(false)
            subject.onCompleted()
            Log.e(TAG, "Error while imageView loading. URl:" + method.path + " Params:" + safeParams, throwable)
        }
        return subject
    }


    @Throws(IOException::class)
    protected abstract fun load(method: ApiPath, params: Map<String, String>): ByteArray?
}
