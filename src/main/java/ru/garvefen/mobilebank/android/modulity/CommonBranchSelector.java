/*
 * Implements branch selection by handing each request straight to PointsActivity. One overload
 * takes an activity host and one takes a fragment host. The request code and any type filters pass
 * through unchanged.
 */
package ru.garvefen.mobilebank.android.modulity;

import android.app.Activity;

import androidx.fragment.app.Fragment;

import ru.garvefen.mobilebank.android.activity.info.PointsActivity;
import ru.garvefen.mobilebanksdk.dto.item.BranchPoint;
import ru.garvefen.mobilebanksdk.modulity.module.BranchSelector;

public class CommonBranchSelector implements BranchSelector {

    @Override
    public void startForSelect( Activity activity, int requestCode, BranchPoint.Type... filterTypes ) {
        PointsActivity.startForSelect( activity, requestCode, filterTypes );
    }

    @Override
    public void startForSelect( Fragment fragment, int requestCode, BranchPoint.Type... filterTypes ) {
        PointsActivity.startForSelect( fragment, requestCode, filterTypes );
    }

}
