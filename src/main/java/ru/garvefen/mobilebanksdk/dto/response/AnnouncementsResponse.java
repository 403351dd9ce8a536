/*
 * Holds the banner announcements returned by the server.
 */
package ru.garvefen.mobilebanksdk.dto.response;

import com.garratro.android.pdk.presenter.dto.MainResponse;

import java.util.Collections;
import java.util.List;

import ru.garvefen.mobilebanksdk.dto.item.Announcement;

public class AnnouncementsResponse extends MainResponse {

    /**
     * Starts as Collections.emptyList, so a response without this key yields an empty list rather
     * than null; that default list rejects additions.
     */
    private List<Announcement> bannerAnnouncements = Collections.emptyList();

    public List<Announcement> getBannerAnnouncements() {
        return bannerAnnouncements;
    }

    public void setBannerAnnouncements(List<Announcement> bannerAnnouncements) {
        this.bannerAnnouncements = bannerAnnouncements;
    }
}
