/*
 * Loads the operation groups of one type and routes the user by how many there are. The first
 * successful result is cached in groups and reused by later requests. A single group or a single
 * operation is opened directly instead of being listed.
 */
package com.garratro.android.module.fpe.ui.grouplist

import com.garratro.android.module.fpe.net.FPEWebService
import com.garratro.android.module.fpe.net.dto.item.DynamicOperationGroup
import com.garratro.android.module.fpe.net.dto.item.DynamicOperationGroupType
import com.garratro.android.module.fpe.ui.operationlist.OperationListActivity
import com.garratro.android.pdk.presenter.interfaces.CommonPresenterAbs
import ru.garvefen.mobilebanksdk.utils.addSubscription
import rx.Single

class OperationGroupListPresenter(
        private val view: OperationGroupListContract.View,
        private val type: DynamicOperationGroupType
) : CommonPresenterAbs(), OperationGroupListContract.Presenter {

    //region Lifecycle
    override fun onViewCreated() {
        super.onViewCreated()
        requestOperations()
    }

    //endregion

    //region Requests
    /**
     * Получение списка операций
     */
    fun requestOperations() {
        // Cancelling the progress closes the screen.
        view.showProgress { view.close() }
        getRequestSingle()
                .subscribe({
                    view.hideProgress()
                    groups = it
                    // With 3 groups the list is shown, and with exactly 1 the presenter goes
                    // straight to groupSelected, so no list appears. A null or empty result shows
                    // the empty message.
                    when {
                        !it.isNullOrEmpty() -> with (it) {
                            if (size > 1) {
                                view.displayGroups(this)
                            } else {
                                groupSelected(get(0))
                            }
                        }
                        else -> view.displayEmptyMessage()
                    }
                }, {
                    view.hideProgress()
                    // On failure nothing is cached, the error is reported and the screen is
                    // closed.
                    view.errorHandler.handle(it)
                    view.close()
                }).addSubscription(this)
    }

    private fun getRequestSingle(): Single<List<DynamicOperationGroup>> {
        // Copied to a local so the null check can smart-cast the mutable property.
        val groups = this.groups
        return (if (groups != null) Single.just(groups) else null)
                ?: FPEWebService.getDynamicOperationGroupsRequest(type)
    }

    private var groups: List<DynamicOperationGroup>? = null

    override fun groupSelected(group: DynamicOperationGroup) {
        // Null or empty operations do nothing. More than one opens OperationListActivity for the
        // group, and exactly one is shown through displayOperation.
        group.operations?.let { operations ->
            (if (operations.isNotEmpty()) operations else null)?.also {
                if (it.size > 1) {
                    view.startActivity(OperationListActivity::class.java, OperationListActivity.createBundleForStart(group))
                } else {
                    view.displayOperation(it[0])
                }
            }
        }
    }
}
