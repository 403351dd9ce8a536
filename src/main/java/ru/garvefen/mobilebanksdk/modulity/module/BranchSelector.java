/*
 * Starts branch-point selection for a result from either an activity or a fragment, taking a
 * request code and varargs point types.
 */
package ru.garvefen.mobilebanksdk.modulity.module;

import android.app.Activity;

import androidx.fragment.app.Fragment;

import ru.garvefen.mobilebanksdk.dto.item.BranchPoint;

public interface BranchSelector {
    void startForSelect(Activity activity, int resultRequestCode, BranchPoint.Type... types);
    void startForSelect(Fragment fragment, int resultRequestCode, BranchPoint.Type... types);
}
