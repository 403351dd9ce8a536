/*
 * Module contract for a tab bar inside an activity, with the isEnabled switch inherited from
 * CommonModule.
 */
package ru.garvefen.mobilebanksdk.modulity.module;

import android.app.Activity;
import android.view.ViewGroup;

import com.garratro.android.pdk.presenter.interfaces.ActivityStarter;

public interface ActivityTabMenuConfigurator extends CommonModule{
    /**
     * Shared key string whose value equals its own name.
     */
    String TAB_MENU_ACTIVE_TAB = "TAB_MENU_ACTIVE_TAB";
    int getDefaultActiveTabOrder(Activity activity);
    void initTabBar(ViewGroup container, int activeTabOrder, ActivityStarter activityStarter);
    boolean isEnabledForActivity(Activity activity);
}
