/*
 * Maps an integer module code to a new CommonApplicationUser instance through a companion-object
 * lookup. Each call builds a fresh object.
 */
package ru.garvefen.module.applications.fixed.applications

import ru.garvefen.mobilebanksdk.modulity.module.CommonApplicationUser

class ModuleApplicationsFactory {
    companion object Factory {
        /**
         * Callers must handle null: 511 and any code outside 501–513 fall to the else branch, as
         * in createModule(511) returning null.
         */
        fun createModule(code: Int): CommonApplicationUser? = when(code) {
                    501 -> Module501CardReIssue()
                    502 -> Module502CardReplacement()
                    503 -> Module503StopCardRenewal()
                    504 -> Module504CardRenewal()
                    505 -> Module505SupplementaryCard()
                    506 -> Module506ChangeEBillingAddress()
                    507 -> Module507ChangeBillingAddress()
                    508 -> Module508PinMailerRePrinting()
                    509 -> Module509ModifyCollectionDate()
                    510 -> Module510ModifyLiabilityCBSAccountNumber()
                    512 -> Module512ChangeCreditLimit()
                    513 -> Module513ChangeMAD()
                    else -> null
        }
    }
}
