package ru.garvefen.mobilebanksdk.net.impl;

import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.OkUrlFactory;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.URL;

import org.springframework.http.client.SimpleClientHttpRequestFactory;
import org.springframework.util.Assert;

import ru.garvefen.mobilebanksdk.holders.HttpClientHolder;

public class CustomOkHttpClientFactory extends SimpleClientHttpRequestFactory {

    private OkHttpClient okHttpClient;

    /**
     * Create a standard {@link HttpURLConnection} via {@link OkHttpClient}.
     *
     * @param url   URL for the connection
     * @param proxy The HTTP Proxy server used for the connection
     * @return new Connection object
     * @throws IOException
     */
    @Override
    protected HttpURLConnection openConnection(URL url, Proxy proxy)
            throws IOException {

        // The proxy is set directly on the client returned by HttpClientHolder, so it affects that
        // client, not a copy.
        okHttpClient = HttpClientHolder.get().getOkHttpClient();
        if (proxy != null) {
            okHttpClient.setProxy(proxy);
        }
        HttpURLConnection connection = new OkUrlFactory(okHttpClient).open(url);
        // Throws IllegalArgumentException if the opened connection is not an HttpURLConnection.
        Assert.isInstanceOf(HttpURLConnection.class, connection);
        return connection;
    }
}
