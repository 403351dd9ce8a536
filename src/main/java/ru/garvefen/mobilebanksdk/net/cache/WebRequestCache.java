/*
 * Stores responses under a tag and fetches them by type, tag and maximum age, with three overloads
 * for removal.
 */
package ru.garvefen.mobilebanksdk.net.cache;

import com.garratro.android.pdk.presenter.dto.CommonResponse;

public interface WebRequestCache {
    <T extends CommonResponse> void remove(Class<T> type);

    <T extends CommonResponse> void remove(Class<T> type, String tag);

    void remove();

    <T> T get(Class<T> type, String tag, long maxCacheTime);

    <T> void add(T data, String tag);
}
