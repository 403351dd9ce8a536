/*
 * Returns a fixed list of five card application modules, 501 through 505 in ascending order. Each
 * call creates them anew in a new list.
 */
package ru.garvefen.module.applications.fixed;

import java.util.ArrayList;
import java.util.List;

import ru.garvefen.mobilebanksdk.modulity.facilities.ApplicationsList;
import ru.garvefen.mobilebanksdk.modulity.module.ApplicationUser;
import ru.garvefen.module.applications.fixed.applications.Module501CardReIssue;
import ru.garvefen.module.applications.fixed.applications.Module502CardReplacement;
import ru.garvefen.module.applications.fixed.applications.Module503StopCardRenewal;
import ru.garvefen.module.applications.fixed.applications.Module504CardRenewal;
import ru.garvefen.module.applications.fixed.applications.Module505SupplementaryCard;

public class BankmedApplicationsList implements ApplicationsList {
    @Override
    public List<ApplicationUser> getListOfApplications() {
        List<ApplicationUser> list = new ArrayList<>();
        // Unlike the twelve-module lists, this one has no PIN mailer, address, credit limit, MAD,
        // collection date or liability account modules.
        list.add(new Module501CardReIssue());
        list.add(new Module502CardReplacement());
        list.add(new Module503StopCardRenewal());
        list.add(new Module504CardRenewal());
        list.add(new Module505SupplementaryCard());
        return list;
    }
}
