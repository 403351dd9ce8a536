/*
 * Holds one OkHttpClient built by OkHttpClientBuilder in a lazily created singleton; reset() swaps
 * in a new holder with a freshly built client.
 */
package ru.garvefen.mobilebanksdk.holders;

import com.squareup.okhttp.OkHttpClient;

import ru.garvefen.mobilebanksdk.net.impl.OkHttpClientBuilder;

public class HttpClientHolder {

    private static HttpClientHolder mInstance;

    private OkHttpClient okHttpClient;

    public static HttpClientHolder get() {
        if (mInstance == null) {
            reset();
        }
        return mInstance;
    }

    private HttpClientHolder() {
        okHttpClient = new OkHttpClientBuilder().build();
    }

    public OkHttpClient getOkHttpClient(){
        return okHttpClient;
    }

    /**
     * Callers that kept the previous client still hold it; only later get() calls see the new
     * instance.
     */
    public static void reset(){
        mInstance = new HttpClientHolder();
    }
}
