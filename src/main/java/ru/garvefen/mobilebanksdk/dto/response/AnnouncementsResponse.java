/*
 * Carries the banner announcements returned by the server on top of the inherited result and
 * description.
 */
package ru.garvefen.mobilebanksdk.dto.response;

import java.util.Collections;
import java.util.List;

import ru.garvefen.mobilebanksdk.dto.item.BannerAnnouncement;

public class AnnouncementsResponse extends MainResponse {

    /**
     * Defaults to the immutable empty list, so a reply without banners still gives callers a
     * non-null list to iterate.
     */
    private List<BannerAnnouncement> bannerAnnouncements = Collections.emptyList();

    public List<BannerAnnouncement> getBannerAnnouncements() {
        return bannerAnnouncements;
    }

    public void setBannerAnnouncements(List<BannerAnnouncement> bannerAnnouncements) {
        this.bannerAnnouncements = bannerAnnouncements;
    }
}
