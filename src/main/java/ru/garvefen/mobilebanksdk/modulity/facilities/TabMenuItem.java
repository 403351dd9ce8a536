package ru.garvefen.mobilebanksdk.modulity.facilities;

import androidx.fragment.app.Fragment;

/**
 * A tab of the tab bar: its title, its icon when inactive and when active, and the fragment it
 * opens.
 */
public class TabMenuItem<T extends Fragment> extends MenuItem {
    private final int activeImageId;
    private final Class<T> fragmentClass;

    public TabMenuItem(int titleId, int imageId, int activeImageId, Class<T> fragmentClass) {
        super(titleId, imageId);
        this.activeImageId = activeImageId;
        this.fragmentClass = fragmentClass;
    }

    public int getActiveImageId() {
        return activeImageId;
    }

    public Class<T> getFragmentClass() {
        return fragmentClass;
    }
}
