/*
 * Immutable holder of the title, image and fragment-title resource ids for a menu entry.
 */
package ru.garvefen.mobilebanksdk.modulity.facilities;

public class MenuItem {
    private final int titleId;
    private final int imageId;
    private final int fragmentTitleId;

    /**
     * The fragment title defaults to the menu title; for example, MenuItem(5, 9) gives title 5,
     * image 9 and fragment title 5.
     */
    public MenuItem(int stringRes, int drawableRes) {
        this(stringRes, drawableRes, stringRes);
    }

    public MenuItem(int titleId, int imageId, int fragmentTitleId) {
        this.fragmentTitleId = fragmentTitleId;
        this.titleId = titleId;
        this.imageId = imageId;
    }

    public int getFragmentTitleId() {
        return fragmentTitleId;
    }

    public int getTitleId() {
        return titleId;
    }

    public int getImageId() {
        return imageId;
    }
}
