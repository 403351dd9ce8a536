/*
 * Callback for showing a fragment, either where the implementer chooses or in the container with
 * the given view id.
 */
package ru.garvefen.mobilebanksdk.utils.listeners;

import androidx.fragment.app.Fragment;

public interface OpenFragmentListener {

    void openFragment(Fragment fragment);
    void openFragment(Fragment fragment, int containerId);
}
