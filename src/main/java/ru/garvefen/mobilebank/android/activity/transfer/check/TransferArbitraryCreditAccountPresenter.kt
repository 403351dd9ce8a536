/*
 * Adds a branch (subsidiary) selector to the account-transfer screen. For supported flavors,
 * prepareParameters first fetches the subsidiaries over the network and keeps them sorted in
 * branches as name-to-code pairs. Only then does it hand over to the parent's preparation.
 * createParameters appends a selection input built from that map to the parent's inputs. AVERS and
 * FINANCE skip the request and the selector.
 */
package ru.garvefen.mobilebank.android.activity.transfer.check

import com.garratro.inputs.dto.SelectionListEntry
import com.garratro.inputs.dto.input.SelectInput
import com.garratro.inputs.views.transfer.ParameterInput
import ru.garvefen.mobilebank.android.R
import ru.garvefen.mobilebanksdk.BankFlavor
import ru.garvefen.mobilebanksdk.BankFlavor.AVERS
import ru.garvefen.mobilebanksdk.BankFlavor.FINANCE
import ru.garvefen.mobilebanksdk.activity.common.OperationActivityParams
import ru.garvefen.mobilebanksdk.activity.common.command.CheckExecutionAdapter
import ru.garvefen.mobilebanksdk.activity.common.operation.check.OperationCheckContract
import ru.garvefen.mobilebanksdk.activity.common.operation.check.OperationCheckData
import ru.garvefen.mobilebanksdk.activity.common.operation.check.OperationCheckPresenterCreator
import ru.garvefen.mobilebanksdk.dto.item.Subsidiary
import ru.garvefen.mobilebanksdk.dto.item.template.OperationTemplate
import ru.garvefen.mobilebanksdk.modulity.facilities.MoneyStorageEntry
import ru.garvefen.mobilebanksdk.net.WebService

import java.util.Collections

class TransferArbitraryCreditAccountPresenter(data: OperationCheckData):
        TransferAnotherAccountPresenter(data) {

    /**
     * Maps each branch name to its code. It is filled only in the request callback. As a
     * LinkedHashMap it keeps the comparator's order for the selection list.
     */
    private val branches = mutableMapOf<String, String>()
    /**
     * Computed once, when the presenter is built.
     */
    private val isSupportedFlavor = BankFlavor.current() != AVERS && BankFlavor.current() != FINANCE

    override fun prepareParameters() {
        if (isSupportedFlavor) {
            // Progress is shown before the request, and both the success and the error callbacks
            // hide it before calling the parent, so the parent's preparation runs in either case.
            view.showProgress { }
            addSubscription(WebService.getSubsidiariesRequest().subscribe({
                if (it.isSuccess) {
                    val result = it.subsidiaries
                    // Sorts the returned list in place before it is copied into the map, so the
                    // insertion order is the sorted order.
                    Collections.sort(result, Subsidiary.SubsidiaryTypeComparator())
                    // An empty or failed response leaves branches as it was. Two entries with the
                    // same name keep the code of the later one.
                    if (result.isNotEmpty()) {
                        branches.clear()
                        result.forEach {
                            branches[it.name] = it.code
                        }
                    }
                }
                view.hideProgress()
                super.prepareParameters()
            }, {
                view.hideProgress()
                super.prepareParameters()
            }))
        } else {
            super.prepareParameters()
        }
    }

    override fun createParameters(): List<ParameterInput>? {
        // A null list from the parent gives null here. The selector is added only when the request
        // has already filled branches.
        return super.createParameters()?.toMutableList()?.apply {
            if (isSupportedFlavor && branches.isNotEmpty()) {
                val branchesLabels = view.getString(R.string.filial)
                add(view.inputFactory.createInput(
                        SelectInput(
                                id = TAG_SPINNER,
                                label = branchesLabels,
                                selectionList = branches.map {
                                    // Each entry shows the branch name and carries its code as the
                                    // value sent under the "subsidiary" id.
                                    SelectionListEntry().apply {
                                        label = it.key
                                        value = it.value
                                    }
                                }
                        )
                )!!)
            }
        }
    }

    class Creator(
            private val supportedSource: MoneyStorageEntry,
            private val params: OperationActivityParams,
            private val executionAdapter: CheckExecutionAdapter,
            private val template: OperationTemplate<*>?)
        : OperationCheckPresenterCreator {

        override fun create(view: OperationCheckContract.View): OperationCheckContract.Presenter {
            return TransferArbitraryCreditAccountPresenter(OperationCheckData(
                    supportedSource,
                    template = template,
                    operationViewParams = params,
                    executionAdapter = executionAdapter)
            )
        }
    }
}

private const val TAG_SPINNER = "subsidiary"
