/*
 * Describes the templates feature to the module system: the side-menu entry, its visibility key,
 * the activity it opens and its menu order. The module counts as enabled only while the
 * "templates" access attribute is allowed.
 */
package ru.garvefen.mobilebank.android.modulity.facilities;

import android.app.Activity;

import ru.garvefen.mobilebank.android.R;
import ru.garvefen.mobilebank.android.activity.TemplatesActivity;
import ru.garvefen.mobilebanksdk.helpers.AccessAttributesHelper;
import ru.garvefen.mobilebanksdk.modulity.facilities.MainMenuItem;
import ru.garvefen.mobilebanksdk.modulity.module.CommonModule;
import ru.garvefen.mobilebanksdk.modulity.module.MainMenuItemUser;
import ru.garvefen.mobilebanksdk.modulity.module.TemplatesModuleUser;

/**
 * Class that implements features of Templates.
 */
public class TemplatesModule implements TemplatesModuleUser, MainMenuItemUser, CommonModule {

    @Override
    public MainMenuItem getMainMenuItem() {
        return new MainMenuItem<>( R.string.templates, R.drawable.ic_sidebar_templates, TemplatesActivity.class );
    }

    @Override
    public String getMenuVisibilityKey() {
        return "templates_menu";
    }

    @Override
    public boolean isEnabled() {
        return AccessAttributesHelper.isAllowed( "templates" );
    }

    @Override
    public Class<? extends Activity> getModuleMainActivity() {
        return TemplatesActivity.class;
    }

    @Override
    public int getMainMenuPositionOrder() {
        // Menu order value. Transfers return 200, so the two entries are placed by comparing 200
        // and 300.
        return 300;
    }
}
