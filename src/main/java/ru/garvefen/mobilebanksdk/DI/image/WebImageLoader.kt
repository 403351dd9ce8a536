/*
 * Fetches image bytes synchronously with an HTTP GET. The API path and parameters become a URL on
 * the configured protocol and host, the request runs on the shared OkHttp client, and the whole
 * body is read into memory.
 */
package ru.garvefen.mobilebanksdk.DI.image

import android.util.Log

import com.squareup.okhttp.Request

import java.io.IOException

import org.apache.commons.io.IOUtils
import org.springframework.util.LinkedMultiValueMap

import ru.garvefen.mobilebanksdk.holders.HttpClientHolder
import ru.garvefen.mobilebanksdk.net.rest.ApiPath
import ru.garvefen.mobilebanksdk.net.rest.RestServiceManager
import ru.garvefen.mobilebanksdk.settings.ApplicationPropertiesHelper

class WebImageLoader(imageSetter: ImageSetter) : ImageLoader(imageSetter) {
    private val tag = "WebImageLoader"

    /**
     * These are read once at construction, so later changes to these settings reach only loaders
     * built afterwards.
     */
    private val protocol = ApplicationPropertiesHelper.getProtocol()
    private val host = ApplicationPropertiesHelper.getHost()

    @Throws(IOException::class)
    override fun load(method: ApiPath, params: Map<String, String>): ByteArray {
        val responseStream = kotlin.run {
            val formedParams = LinkedMultiValueMap<String, String>()

            params.entries.forEach {
                // Each parameter becomes a one-element list, as the multi-value map expects.
                formedParams.put(it.key, listOf(it.value))
            }

            var url = RestServiceManager.prepareUrl(
                    protocol,
                    host,
                    method.path
            )

            url = RestServiceManager.addGetParams(formedParams, url, null, false)

            Log.v(tag, "Request URL " + url)

            val req = Request.Builder().url(url).build()

            val response = HttpClientHolder.get().okHttpClient.newCall(req).execute()
            // The body is closed before throwing so the connection is released. Callers get an
            // IOException carrying the status code, for example 404.
            if (!response.isSuccessful) {
                response.body().close()
                throw IOException("Unexpected response code " + response.code())
            }
            response.body()
        }

        // use closes the successful body once all its bytes are copied, even if reading fails.
        return responseStream.use { IOUtils.toByteArray(it.byteStream()) }
    }
}
