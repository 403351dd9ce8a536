package ru.garvefen.mobilebank.android.modulity.module

import ru.garvefen.mobilebanksdk.dto.item.BranchPoint
import ru.garvefen.mobilebanksdk.modulity.facilities.BankPointTypeList

/**
 * Bank point list by default contains only ATM and BRANCH
 */
class CommonBankPointTypeList : BankPointTypeList {

    override val bankPointTypesList: List<BranchPoint.Type>
    get() {
        // A new list is built on every read, in the order ATM, then BRANCH.
        val list = ArrayList<BranchPoint.Type>()
        list.add(BranchPoint.Type.ATM)
        list.add(BranchPoint.Type.BRANCH)
        return list
    }
}
