/*
 * Settings entry that opens a fragment given either by its class or by a Callable that constructs
 * it. Each constructor sets one of the two, and the other stays null, so readers must check which
 * one is present.
 */
package ru.garvefen.mobilebanksdk.modulity.facilities;

import androidx.fragment.app.Fragment;

import java.util.concurrent.Callable;

public class SettingsListItem<T extends Fragment> extends MenuItem {

    private Class<T> fragmentClass = null;
    private Callable<T> fragmentConstructor;

    /**
     * fragmentClass keeps its null initial value here.
     */
    public SettingsListItem(int titleId, int fragmentTitleId, int imageId, Callable<T> fragmentConstructor) {
        // The argument order differs from MenuItem's (title, image, fragment title); this call
        // maps them into the right positions.
        super(titleId, imageId, fragmentTitleId);
        this.fragmentConstructor = fragmentConstructor;
    }

    /**
     * fragmentConstructor stays null here.
     */
    public SettingsListItem(int titleId, int fragmentTitleId, int imageId, Class<T> fragmentClass) {
        super(titleId, imageId, fragmentTitleId);
        this.fragmentClass = fragmentClass;
    }

    public SettingsListItem(int titleId, int imageId, Class<T> fragmentClass) {
        // The fragment title defaults to the menu title id.
        this(titleId, titleId, imageId, fragmentClass);
    }

    public SettingsListItem(int titleId, int imageId, Callable<T> fragmentConstructor) {
        // The fragment title defaults to the menu title id.
        this(titleId, titleId, imageId, fragmentConstructor);
    }

    public Class<T> getFragmentClass() {
        return fragmentClass;
    }

    public Callable<T> getFragmentConstructor() {
        return fragmentConstructor;
    }
}
