/*
 * Adds a main menu entry that opens ApplicationsListActivity, using the applications list title
 * and sidebar icon. The entry is enabled only when service_requests access is allowed, has the
 * visibility key applications.list.menu and the ordering value 250.
 */
package ru.garvefen.module.applications.fixed;

import ru.garvefen.mobilebanksdk.helpers.AccessAttributesHelper;
import ru.garvefen.mobilebanksdk.modulity.facilities.MainMenuItem;
import ru.garvefen.mobilebanksdk.modulity.module.CommonModule;
import ru.garvefen.mobilebanksdk.modulity.module.MainMenuItemUser;
import ru.garvefen.module.applications.fixed.activity.ApplicationsListActivity;

public class StaticApplicationModule implements MainMenuItemUser, CommonModule
{
	@Override
	public MainMenuItem getMainMenuItem() 
	{
		// A new MainMenuItem is built on each call.
		return new MainMenuItem<>(R.string.title_menu_applications_list,
				R.drawable.ic_sidebar_applications, ApplicationsListActivity.class);
	}

	@Override
	public String getMenuVisibilityKey() 
	{
		return "applications.list.menu";
	}

	@Override
	public boolean isEnabled() 
	{
		return AccessAttributesHelper.isAllowed("service_requests");
	}

	@Override
	public int getMainMenuPositionOrder() 
	{
		return 250;
	}
}
