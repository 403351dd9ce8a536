/*
 * Presenter that decides, once the view is created, how to show a group's operations, and forwards
 * clicks from the list to the step screen.
 */
package com.garratro.android.module.fpe.ui.operationlist

import com.garratro.android.module.fpe.net.dto.item.DynamicOperation
import com.garratro.android.module.fpe.net.dto.item.DynamicOperationGroup
import com.garratro.android.pdk.presenter.interfaces.CommonPresenterAbs

class OperationListPresenter(
        private val view: OperationListContract.View,
        private val group: DynamicOperationGroup
) : CommonPresenterAbs(), OperationListContract.Presenter {

	override fun onViewCreated() {
		super.onViewCreated()
		displayOperationsList(group.operations)
	}

	private fun displayOperationsList(operations: List<DynamicOperation>?) {
		// A null or empty list shows nothing. A single operation skips the list, opens its first
		// step and closes this view, while two or more operations are listed.
		if (operations.isNullOrEmpty()) return
		if (operations.size > 1) view.displayOperationsList(operations)
		else {
			view.displayOperationFirstStep(operations[0])
			view.close()
		}
	}

	override fun displayOperation(operation: DynamicOperation) {
        view.displayOperationFirstStep(operation)
    }
}
