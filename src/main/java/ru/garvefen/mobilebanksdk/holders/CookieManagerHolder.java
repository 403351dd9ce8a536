/*
 * Keeps one java.net.CookieManager in a lazily created singleton, so every caller of
 * get().getCookieManager() after the first creation shares the same cookie store.
 */
package ru.garvefen.mobilebanksdk.holders;

import java.net.CookieManager;

public class CookieManagerHolder {

    private static CookieManagerHolder mInstance;

    private CookieManager cookieManager;

    public static CookieManagerHolder get() {
        if (mInstance == null) {
            mInstance = new CookieManagerHolder();
        }
        return mInstance;
    }

    private CookieManagerHolder() {
        cookieManager = new CookieManager();
    }

    public CookieManager getCookieManager(){
        return cookieManager;
    }


}
