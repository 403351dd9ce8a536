/*
 * Creates one PDFPageFragment per page, giving each the pager position as its page index and the
 * same file path. The page count comes from the caller.
 */
package ru.garvefen.mobilebanksdk.service.viewer;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

public class PDFPagerAdapter extends FragmentPagerAdapter {

    private int pageCount;
    private String path;

    public PDFPagerAdapter(FragmentManager fragmentManager, int pageCount, String path) {
        super(fragmentManager);
        this.pageCount  = pageCount;
        this.path = path;
    }

    @Override
    public Fragment getItem(int position) {
        return PDFPageFragment.newInstance(position, path);
    }

    @Override
    public int getCount() {
        return pageCount;
    }
}
