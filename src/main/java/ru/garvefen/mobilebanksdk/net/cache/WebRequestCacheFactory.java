/*
 * Returns a new StaticWebRequestCache as the WebRequestCache implementation on every call.
 */
package ru.garvefen.mobilebanksdk.net.cache;

public class WebRequestCacheFactory {
    public static WebRequestCache instantiate() {
        return new StaticWebRequestCache();
    }
}
