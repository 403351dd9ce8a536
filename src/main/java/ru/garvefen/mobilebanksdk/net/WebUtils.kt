/*
 * Runs blocking web calls as Rx Singles on a shared pool of five threads, stores each value they
 * produce in a shared cache, and turns unsuccessful MainResponse results into exceptions. A call
 * is wrapped by single and then passed through getSingleTransformer. That transformer moves the
 * work onto the pool, caches values, logs errors and delivers results on the Android main thread.
 * The result-check actions throw when a response is not successful, which fails the chain they run
 * in.
 */
package ru.garvefen.mobilebanksdk.net

import android.util.Log
import com.garratro.android.pdk.presenter.dto.CommonPayloadResponse
import com.garratro.android.pdk.presenter.dto.MainResponse
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import kotlin.jvm.JvmStatic
import ru.garvefen.mobilebanksdk.dto.response.CustomScenarioResponse
import ru.garvefen.mobilebanksdk.errors.ErrorCode
import ru.garvefen.mobilebanksdk.net.cache.WebRequestCache
import ru.garvefen.mobilebanksdk.net.cache.WebRequestCacheFactory
import ru.garvefen.mobilebanksdk.utils.exception.PayloadRequestException
import ru.garvefen.mobilebanksdk.utils.exception.RequestException
import rx.Notification
import rx.Single
import rx.android.schedulers.AndroidSchedulers
import rx.functions.Action1
import rx.schedulers.Schedulers

/**
 * Очередь выполнения веб-запросов и вспомогательный класс.
 *
 *
 * Дополнительно:
 *
 *  * хранение результатов последних запросов для каждого конкретного запроса
 *
 */
object WebUtils {

    /**
     * The pool is fixed at five threads, so at most five requests run at once and the rest wait in
     * the queue.
     */
    @JvmStatic
    val executor: ExecutorService = Executors.newFixedThreadPool(5)

    @JvmStatic
    val cache: WebRequestCache = WebRequestCacheFactory.instantiate()


    /**
     * This is the Java-facing form: Function.invoke may throw checked exceptions, and any
     * Throwable is delivered through onError.
     */
    @JvmStatic
    fun <Response> single(function: Function<Response>): Single<Response> {
        return Single.create { subscriber ->
            try {
                subscriber.onSuccess(function.invoke())
            } catch (throwable: Throwable) {
                subscriber.onError(throwable)
            }
        }
    }

    fun <Response> single(call: () -> Response): Single<Response> {
        return Single.create { subscriber ->
            try {
                subscriber.onSuccess(call())
            } catch (throwable: Throwable) {
                subscriber.onError(throwable)
            }
        }
    }

    @JvmStatic
    fun <Response> getSingleTransformer(cacheTag: String? = null): Single.Transformer<Response, Response?> {
        return Single.Transformer<Response, Response?> { responseSingle ->
            responseSingle.subscribeOn(Schedulers.from(executor))
                    .doOnEach { notification ->
                        if (notification.hasValue()) {
                            // Only notifications that carry a value are cached; errors are only
                            // logged, so a failed request adds nothing to the cache.
                            cache.add(notification.value, cacheTag)
                        }
                    }
                    .doOnError { e -> Log.e("WebRequest", "Request error: ", e) }
                    .observeOn(AndroidSchedulers.mainThread())
        }
    }

    /**
     * Returns PayloadRequestException when a CustomScenarioResponse is successful or has the
     * CUSTOM_PAYMENT_EXCEPTION result, and its CommonPayloadResponse is not successful. Otherwise
     * it returns RequestException for an unsuccessful response, and null for a null or successful
     * one.
     */
    private fun createResultErrorException(response: MainResponse?): RuntimeException? {
        if (response is CustomScenarioResponse) {
            val customScenarioResponse = response as CustomScenarioResponse
            if (customScenarioResponse.isSuccess || customScenarioResponse.result == ErrorCode.CUSTOM_PAYMENT_EXCEPTION) {
                val payloadResponse = customScenarioResponse.getResponseInstance<CommonPayloadResponse>(CommonPayloadResponse::class.java)
                if (payloadResponse != null && !payloadResponse.isSuccess) {
                    return PayloadRequestException(payloadResponse)
                }
            }
        }
        // A custom response whose payload is missing or successful also reaches this check, so it
        // still gives RequestException if its own isSuccess is false.
        return if (response != null && !response.isSuccess) {
            RequestException(response)
        } else null
    }

    /**
     * Самодельный вариант Func0, допускающий исключения при вызове.
     */
    interface Function<T> {
        @Throws(Exception::class)
        fun invoke(): T
    }

    @JvmStatic
    fun <Response : MainResponse?> createResponseResultErrorExceptionAction(): Action1<Response> {
        return Action1 { response ->
            val error = createResultErrorException(response)
            if (error != null) {
                throw error
            }
        }
    }


    /**
     * Error and completion notifications carry no value, so null reaches the check and nothing is
     * thrown.
     */
    fun <Response : MainResponse?> createResponseResultErrorExceptionActionN(): Action1<Notification<out Response>> {
        return Action1 { notification ->
            val error = createResultErrorException(notification.value)
            if (error != null) {
                throw error
            }
        }
    }

}
