/*
 * Holds the list of card limits and publishes a one-hour cache lifetime and a cache key pattern
 * for it.
 */
package ru.garvefen.mobilebanksdk.dto.response;

import com.garratro.android.pdk.presenter.dto.MainResponse;

import java.util.ArrayList;
import java.util.List;

import ru.garvefen.mobilebanksdk.dto.item.CardLimit;
import ru.garvefen.mobilebanksdk.net.cache.CacheTime;

public class CardLimitsResponse extends MainResponse {

    public static final long EXPIRE_TIME = CacheTime.HOUR;

    /**
     * Pattern for a per-card cache key with one %s placeholder; formatting it with 42 gives
     * card_limits_42.
     */
    public static final String CACHE_TAG = "card_limits_%s";

    /**
     * Starts as an empty mutable list, so a response without limits returns an empty list rather
     * than null.
     */
    private List<CardLimit> limits = new ArrayList<>();

    public List<CardLimit> getLimits() {
        return limits;
    }

    public void setLimits(List<CardLimit> limits) {
        this.limits = limits;
    }
}
