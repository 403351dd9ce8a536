package ru.garvefen.mobilebanksdk.net.cache;

import com.garratro.android.pdk.presenter.dto.CommonResponse;

import java.util.HashMap;
import java.util.Map;

/**
 * Keeps the last response per response class and tag, with the time it was stored. The entries
 * are static, so every instance shares them for the life of the process. Requests run on several
 * executor threads, so every access takes the lock of the shared map.
 */
public class StaticWebRequestCache implements WebRequestCache {

    private static final Map<Class<?>, Map<String, Entry>> entries = new HashMap<>();

    private static class Entry {
        final Object data;
        final long time;

        Entry(Object data, long time) {
            this.data = data;
            this.time = time;
        }
    }

    /**
     * Drops every entry of the type, whatever its tag.
     */
    @Override
    public <T extends CommonResponse> void remove(Class<T> type) {
        synchronized (entries) {
            entries.remove(type);
        }
    }

    /**
     * Drops only the entry stored under this tag; a null tag is the untagged entry.
     */
    @Override
    public <T extends CommonResponse> void remove(Class<T> type, String tag) {
        synchronized (entries) {
            Map<String, Entry> byTag = entries.get(type);
            if (byTag != null) {
                byTag.remove(tag);
            }
        }
    }

    @Override
    public void remove() {
        synchronized (entries) {
            entries.clear();
        }
    }

    /**
     * The stored response if it is younger than maxCacheTime milliseconds, else null.
     * CacheTime.ALWAYS_EXPIRED (0) never returns one, CacheTime.ALWAYS_RETURN always does.
     */
    @Override
    public <T> T get(Class<T> type, String tag, long maxCacheTime) {
        synchronized (entries) {
            Map<String, Entry> byTag = entries.get(type);
            Entry entry = byTag == null ? null : byTag.get(tag);
            if (entry == null || System.currentTimeMillis() - entry.time >= maxCacheTime) {
                return null;
            }
            return type.cast(entry.data);
        }
    }

    /**
     * Stored under the data's own class; a null response is not stored.
     */
    @Override
    public <T> void add(T data, String tag) {
        if (data == null) {
            return;
        }
        synchronized (entries) {
            Map<String, Entry> byTag = entries.get(data.getClass());
            if (byTag == null) {
                byTag = new HashMap<>();
                entries.put(data.getClass(), byTag);
            }
            byTag.put(tag, new Entry(data, System.currentTimeMillis()));
        }
    }
}
