/*
 * Request body for executeModifyLiabilityCBSAccountNumber with a card, the liability account
 * number and a reason text; it has no comment field because it extends CardBody directly.
 */
package ru.garvefen.module.applications.fixed.net.dto.item;

public class ModifyLiabilityCBSAccountNumberBody extends CardBody {

    /**
     * Liability CBS account number
     */
    public String liabilityAccount;

    /**
     * reason
     */
    public String liabilityReason;

    public ModifyLiabilityCBSAccountNumberBody(String card, String liabilityAccount, String liabilityReason) {
        super(card);
        this.liabilityAccount = liabilityAccount;
        this.liabilityReason = liabilityReason;
    }
}
