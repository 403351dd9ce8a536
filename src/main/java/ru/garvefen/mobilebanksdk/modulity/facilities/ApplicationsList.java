package ru.garvefen.mobilebanksdk.modulity.facilities;

import java.util.List;

import ru.garvefen.mobilebanksdk.modulity.module.ApplicationUser;

/**
 * An interface that defines access to objects of list of applications.
 */
public interface ApplicationsList {

    /**
     * Returns list of custom applications
     * @return list of custom application
     */
    List<ApplicationUser> getListOfApplications();

}
