/*
 * Returns a fixed list of twelve application modules. The order is the order callers receive: PIN
 * mailer reprinting (508) first, then 501 to 505, then 512, 506, 507, 513, 509 and 510. Each call
 * creates new module instances in a new list.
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
import ru.garvefen.module.applications.fixed.applications.Module506ChangeEBillingAddress;
import ru.garvefen.module.applications.fixed.applications.Module507ChangeBillingAddress;
import ru.garvefen.module.applications.fixed.applications.Module508PinMailerRePrinting;
import ru.garvefen.module.applications.fixed.applications.Module509ModifyCollectionDate;
import ru.garvefen.module.applications.fixed.applications.Module510ModifyLiabilityCBSAccountNumber;
import ru.garvefen.module.applications.fixed.applications.Module512ChangeCreditLimit;
import ru.garvefen.module.applications.fixed.applications.Module513ChangeMAD;

public class AmkApplicationsList implements ApplicationsList
{
    @Override
    public List<ApplicationUser> getListOfApplications() {
        List<ApplicationUser> list = new ArrayList<>();
        // Insertion order, not module numbering, sets the sequence, which is why 512 sits before
        // 506 and 513 before 509.
        list.add(new Module508PinMailerRePrinting());
        list.add(new Module501CardReIssue());
        list.add(new Module502CardReplacement());
        list.add(new Module503StopCardRenewal());
        list.add(new Module504CardRenewal());
        list.add(new Module505SupplementaryCard());
        list.add(new Module512ChangeCreditLimit());
        list.add(new Module506ChangeEBillingAddress());
        list.add(new Module507ChangeBillingAddress());
        list.add(new Module513ChangeMAD());
        list.add(new Module509ModifyCollectionDate());
        list.add(new Module510ModifyLiabilityCBSAccountNumber());
        // A new mutable list is built on every call, so a caller that changes it does not affect
        // later calls.
        return list;
    }
}
