/*
 * Builds a new OkHttpClient on each build() call. It uses a TLSv1.2 context trusting the holder's
 * trust manager, wrapped in NoSSLv3SocketFactory, and shares one ACCEPT_ALL cookie manager as both
 * the client's handler and the process-wide default. Both timeouts are 60 seconds, and full body
 * logging is on only in debug builds.
 */
package ru.garvefen.mobilebanksdk.net.impl;

import android.util.Log;

import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.logging.HttpLoggingInterceptor;

import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;

import ru.garvefen.mobilebanksdk.BaseBankApplication;
import ru.garvefen.mobilebanksdk.holders.CookieManagerHolder;
import ru.garvefen.mobilebanksdk.holders.TrustManagerHolder;

public class OkHttpClientBuilder {
    private CookieManagerHolder cookieManagerHolder;
    private OkHttpClient okHttpClient;
    private CookieManager cookieManager;

    public OkHttpClientBuilder() {
    }

    public OkHttpClient build() {
        cookieManagerHolder = CookieManagerHolder.get();
        cookieManager = cookieManagerHolder.getCookieManager();
        // The fields are overwritten on every call, so each call returns a fresh client while the
        // cookie manager comes from the shared holder.
        okHttpClient = new OkHttpClient();

        try {
            SSLContext sslContext = SSLContext.getInstance("TLSv1.2");
            // Null key managers mean no client certificate is offered; a null SecureRandom lets
            // the platform pick its default.
            sslContext.init(null, new TrustManager[]{TrustManagerHolder.get().getTrustManager()}, null);
            NoSSLv3SocketFactory sslSocketFactory = new NoSSLv3SocketFactory(sslContext.getSocketFactory());
            okHttpClient.setSslSocketFactory(sslSocketFactory);
        } catch (NoSuchAlgorithmException | KeyManagementException e) {
            // If the TLSv1.2 context cannot be created or initialised, only a stack trace is
            // printed and the client keeps OkHttp's default socket factory.
            e.printStackTrace();
        }
        okHttpClient.setFollowSslRedirects(true);
        // Setting the default handler makes every java.net connection in the process use this same
        // cookie store, not just this client.
        CookieHandler.setDefault(cookieManager);
        cookieManager.setCookiePolicy(CookiePolicy.ACCEPT_ALL);

        okHttpClient.setCookieHandler(cookieManager);
        okHttpClient.setConnectTimeout(60000, TimeUnit.MILLISECONDS);
        okHttpClient.setReadTimeout(60000, TimeUnit.MILLISECONDS);
        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor(message -> Log.d("okHttp", message));
        // BODY level logs full headers and bodies under the "okHttp" tag, but the interceptor is
        // added only when the app reports debug mode.
        loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
        if (BaseBankApplication.getApp().isDebug())
            okHttpClient.interceptors().add(loggingInterceptor);
        return okHttpClient;
    }


}
