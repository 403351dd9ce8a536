/*
 * Builds the application list from the service requests reported by the Capabilities singleton.
 * For each request it asks ModuleApplicationsFactory for a module by the request's id, and it
 * keeps only the modules that come back non-null.
 */
package ru.garvefen.module.applications.fixed;

import java.util.ArrayList;
import java.util.List;

import ru.garvefen.mobilebanksdk.DI.capabilities.Capabilities;
import ru.garvefen.mobilebanksdk.dto.item.ServiceRequest;
import ru.garvefen.mobilebanksdk.modulity.facilities.ApplicationsList;
import ru.garvefen.mobilebanksdk.modulity.module.ApplicationUser;
import ru.garvefen.mobilebanksdk.modulity.module.CommonApplicationUser;
import ru.garvefen.module.applications.fixed.applications.ModuleApplicationsFactory;

public class AlpApplicationList implements ApplicationsList
{
	@Override
	public List<ApplicationUser> getListOfApplications() 
	{
		List<ApplicationUser> list = new ArrayList<>();
		for (ServiceRequest appType : Capabilities.getInstance().getServiceRequests()) {
			CommonApplicationUser application = ModuleApplicationsFactory.Factory.createModule(appType.getId());
			// A null result is dropped, so the list holds only created modules and is empty when
			// none match.
			if (application != null) {
				list.add(application);
			}
		}		
		return list;
	}
}
