/*
 * Declares a list of BranchPoint types that implementers must supply.
 */
package ru.garvefen.mobilebanksdk.modulity.facilities

import ru.garvefen.mobilebanksdk.dto.item.BranchPoint

interface BankPointTypeList {

    val bankPointTypesList: List<BranchPoint.Type>

}
