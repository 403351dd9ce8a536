/*
 * Adds the credits activation screen to the main menu at order 22, with the credits title and
 * icon, shown only when the "accounts" attribute is allowed.
 */
package ru.garvefen.module.accounts;

import ru.garvefen.mobilebanksdk.helpers.AccessAttributesHelper;
import ru.garvefen.mobilebanksdk.modulity.facilities.MainMenuItem;
import ru.garvefen.mobilebanksdk.modulity.module.CommonModule;
import ru.garvefen.mobilebanksdk.modulity.module.MainMenuItemUser;
import ru.garvefen.module.accounts.activity.credits.CreditsActivateActivity;

public class CreditsActivateModule implements MainMenuItemUser, CommonModule {

	@Override
	public MainMenuItem getMainMenuItem() {
		return new MainMenuItem<>(R.string.credits_menu, R.drawable.ic_sidebar_credits,
				CreditsActivateActivity.class);
	}

	@Override
	public String getMenuVisibilityKey() {
		// Same visibility key as CreditsModule, so both credits items are looked up under one key.
		return "module.accounts.credits_menu";
	}

	@Override
	public boolean isEnabled() {
		return AccessAttributesHelper.isAllowed("accounts");
	}

	@Override
	public int getMainMenuPositionOrder() {
		return 22;
	}
}
