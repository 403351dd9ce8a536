/*
 * Declares the two sides of the group list screen: the view renders groups, an empty message or a
 * single operation, and the presenter reacts to a chosen group.
 */
package com.garratro.android.module.fpe.ui.grouplist

import com.garratro.android.module.fpe.net.dto.item.DynamicOperation
import com.garratro.android.module.fpe.net.dto.item.DynamicOperationGroup
import com.garratro.android.pdk.presenter.interfaces.FragmentCommonView

interface OperationGroupListContract {

    interface View : FragmentCommonView {

        fun displayGroups(groups: List<DynamicOperationGroup>)

        fun displayEmptyMessage()

        fun displayOperation(operation: DynamicOperation)
    }

    interface Presenter {

        fun groupSelected(group: DynamicOperationGroup)

    }
}
