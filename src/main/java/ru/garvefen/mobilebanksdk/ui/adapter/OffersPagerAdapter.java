/*
 * ViewPager adapter that builds one OffersItemFragment for each OfferInformation entry and passes
 * the two display flags to each. As a FragmentStatePagerAdapter it can destroy pages and create
 * them again later through getItem.
 */
package ru.garvefen.mobilebanksdk.ui.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.List;

import ru.garvefen.mobilebanksdk.dto.item.OfferInformation;
import ru.garvefen.mobilebanksdk.fragments.OffersItemFragment;

/**
 * Adapter for viewpager that construct {@link OffersItemFragment}
 */
public class OffersPagerAdapter extends FragmentStatePagerAdapter {

    /**
     * Held by reference; getCount reads its size each time, so the list must not change without
     * the pager being told.
     */
    private final List<OfferInformation> news;

    /**
     * Both flags are read only when getItem creates a fragment, so set them before the pager first
     * builds its pages.
     */
    private boolean displayOnlyImage = false;
    private boolean displayFullWidthImage = false;

    public OffersPagerAdapter(FragmentManager fragmentManager, List<OfferInformation> news) {
        super(fragmentManager);
        this.news = news;
    }

    public void setDisplayOnlyImage(boolean displayOnlyImage) {
        this.displayOnlyImage = displayOnlyImage;
    }

    public void setDisplayFullWidthImage(boolean displayFullWidthImage) {
        this.displayFullWidthImage = displayFullWidthImage;
    }

    @Override
    public Fragment getItem(int i) {
        return OffersItemFragment.newInstance(news.get(i), displayOnlyImage, displayFullWidthImage);
    }

    @Override
    public int getCount() {
        return news.size();
    }
}
