/*
 * Supplies the bank point types this bank offers through the BankPointTypeList interface.
 */
package ru.garvefen.module.bank.alp

import ru.garvefen.mobilebanksdk.dto.item.BranchPoint
import ru.garvefen.mobilebanksdk.modulity.facilities.BankPointTypeList

class AlpBankPointTypeList : BankPointTypeList {
    /**
     * As a getter, every read builds a new list in this fixed order: ATM, BRANCH, AGENT, MERCHANT.
     */
    override val bankPointTypesList: List<BranchPoint.Type> get() {
        val typesList = ArrayList<BranchPoint.Type>()
        typesList.add(BranchPoint.Type.ATM)
        typesList.add(BranchPoint.Type.BRANCH)
        typesList.add(BranchPoint.Type.AGENT)
        typesList.add(BranchPoint.Type.MERCHANT)
        return typesList
    }
}
