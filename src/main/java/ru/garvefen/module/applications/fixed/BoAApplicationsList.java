/*
 * Returns a fixed list of four application modules in the order 508, 502, 505, 506. Each call
 * creates them anew in a new list.
 */
package ru.garvefen.module.applications.fixed;

import java.util.ArrayList;
import java.util.List;

import ru.garvefen.mobilebanksdk.modulity.facilities.ApplicationsList;
import ru.garvefen.mobilebanksdk.modulity.module.ApplicationUser;
import ru.garvefen.module.applications.fixed.applications.Module502CardReplacement;
import ru.garvefen.module.applications.fixed.applications.Module505SupplementaryCard;
import ru.garvefen.module.applications.fixed.applications.Module506ChangeEBillingAddress;
import ru.garvefen.module.applications.fixed.applications.Module508PinMailerRePrinting;

public class BoAApplicationsList implements ApplicationsList
{
	@Override
	public List<ApplicationUser> getListOfApplications() 
	{
		List<ApplicationUser> list = new ArrayList<>();
		// PIN mailer reprinting goes first, matching its place in the other fixed lists that
		// include it.
		list.add(new Module508PinMailerRePrinting());
		list.add(new Module502CardReplacement());
		list.add(new Module505SupplementaryCard());
		list.add(new Module506ChangeEBillingAddress());
		return list;
	}
}
