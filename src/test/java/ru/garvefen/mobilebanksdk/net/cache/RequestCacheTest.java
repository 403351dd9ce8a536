/*
 * Tests the response cache: entries are stored by class and optional tag and looked up under a
 * CacheTime freshness rule. They can be removed by class and tag, by class alone, or all at once.
 * A fresh StaticWebRequestCache sees what another instance stored, so the storage is shared, and
 * @After empties it between tests. A further test checks that EraserDelegator keeps one eraser per
 * key.
 */
package ru.garvefen.mobilebanksdk.net.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import com.garratro.android.pdk.presenter.dto.CommonPayloadResponse;
import com.garratro.android.pdk.presenter.dto.MainResponse;

import org.junit.After;
import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

/** The cache of server responses (WebUtils.cache) and the erasers that clear parts of it. */
public class RequestCacheTest {

    private final WebRequestCache cache = new StaticWebRequestCache();

    @After
    public void clear() {
        // Without this, entries from one test would still be in the shared storage for the next.
        cache.remove();
    }

    @Test
    public void responseIsFoundByClassAndTagWhileFresh() {
        MainResponse cards = new MainResponse();
        cache.add(cards, "card_detail_1");

        // A new instance returns the very same object, which shows the storage is shared rather
        // than held per instance.
        assertSame(cards, new StaticWebRequestCache().get(MainResponse.class, "card_detail_1", CacheTime.FIVE_MINUTES));
        assertNull(cache.get(MainResponse.class, "card_detail_2", CacheTime.FIVE_MINUTES));
        // A null tag does not match an entry stored under a tag.
        assertNull(cache.get(MainResponse.class, null, CacheTime.FIVE_MINUTES));
        // ALWAYS_EXPIRED hides even an entry added a moment ago. ALWAYS_RETURN, used below,
        // ignores age.
        assertNull(cache.get(MainResponse.class, "card_detail_1", CacheTime.ALWAYS_EXPIRED));
    }

    @Test
    public void removingByTagKeepsTheOtherTagsAndRemovingByClassDropsAll() {
        cache.add(new MainResponse(), "a");
        cache.add(new MainResponse(), "b");
        CommonPayloadResponse other = new CommonPayloadResponse();
        cache.add(other, null);

        cache.remove(MainResponse.class, "a");
        assertNull(cache.get(MainResponse.class, "a", CacheTime.ALWAYS_RETURN));
        assertEquals(MainResponse.class, cache.get(MainResponse.class, "b", CacheTime.ALWAYS_RETURN).getClass());

        cache.remove(MainResponse.class);
        assertNull(cache.get(MainResponse.class, "b", CacheTime.ALWAYS_RETURN));
        // Removing by class spares entries of other classes, including one stored with a null tag.
        assertSame(other, cache.get(CommonPayloadResponse.class, null, CacheTime.ALWAYS_RETURN));
    }

    @Test
    public void delegatorRunsEachEraserOnceAndANullEraserTakesTheKeyOut() {
        List<String> erased = new ArrayList<>();
        EraserDelegator delegator = new EraserDelegator()
                .putEraser("card", () -> erased.add("card"))
                .putEraser("account", () -> erased.add("account"))
                .putEraser("card", () -> erased.add("card again"))
                .putEraser("account", null);

        delegator.erase();

        // Putting a key again replaces its eraser and putting null removes the key, so only the
        // last card eraser runs.
        assertEquals(List.of("card again"), erased);
    }
}
