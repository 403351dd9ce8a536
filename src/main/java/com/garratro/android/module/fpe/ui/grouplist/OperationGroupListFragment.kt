/*
 * Shows operation groups of one type in a swipe-to-refresh list and forwards user actions to
 * OperationGroupListPresenter. The type comes from the fragment arguments in onCreate, where the
 * presenter is also built. Views are bound in onViewCreated before the presenter is attached to
 * the lifecycle, because its callbacks use swipeRefreshLayout and the adapter. Each display method
 * stops the refresh spinner and replaces the adapter contents.
 */
package com.garratro.android.module.fpe.ui.grouplist

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.garratro.android.module.fpe.R
import com.garratro.android.module.fpe.net.dto.item.DynamicOperation
import com.garratro.android.module.fpe.net.dto.item.DynamicOperationGroup
import com.garratro.android.module.fpe.net.dto.item.DynamicOperationGroupType
import com.garratro.android.module.fpe.ui.listitem.EmptyListReplacementItem
import com.garratro.android.module.fpe.ui.listitem.GroupItem
import com.garratro.android.module.fpe.ui.steps.StepsFlow
import com.xwray.groupie.GroupAdapter
import com.xwray.groupie.GroupieViewHolder
import ru.garvefen.mobilebanksdk.BaseBankApplication
import ru.garvefen.mobilebanksdk.DI.image.ImageWebService
import ru.garvefen.mobilebanksdk.commonview.CommonMBFragment
import ru.garvefen.mobilebanksdk.utils.argument
import ru.garvefen.mobilebanksdk.utils.put

private const val ARG_TYPE = "type"

class OperationGroupListFragment : CommonMBFragment(), OperationGroupListContract.View {

    val adapter = GroupAdapter<GroupieViewHolder>()
    private lateinit var type: DynamicOperationGroupType

    private lateinit var presenter: OperationGroupListPresenter
    private val imageWebService = ImageWebService()

    private lateinit var swipeRefreshLayout: SwipeRefreshLayout
    private lateinit var recycler: RecyclerView

    companion object {
        fun newInstance(type: DynamicOperationGroupType) =
                OperationGroupListFragment().apply {
                    // The type travels in the arguments bundle, so it is available again when the
                    // fragment is recreated.
                    arguments = Bundle().put(ARG_TYPE, type)
                }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Throws if the argument is missing, since the cast target is non-null.
        type = argument(ARG_TYPE) as DynamicOperationGroupType
        presenter = OperationGroupListPresenter(this, type)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.view_refreshable_recycler, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bindView(view)
        setupRefreshLayout()
        setupRecycler()
        // Runs last, because presenter callbacks read swipeRefreshLayout, which only bindView
        // initializes.
        acceptToLifecycle(presenter)
    }

    private fun bindView(view: View) {
        swipeRefreshLayout = view.findViewById(R.id.swipe_refresh_layout)
        recycler = view.findViewById(R.id.recycler)
    }

    private fun setupRefreshLayout() {
        swipeRefreshLayout.setOnRefreshListener {
            // The presenter reuses the groups cached from the first successful load, so a refresh
            // does not fetch them again from the network.
            presenter.requestOperations()
        }
    }

    private fun setupRecycler() {
        recycler.layoutManager = LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false)
        recycler.adapter = adapter
    }

    override fun displayGroups(groups: List<DynamicOperationGroup>) {
        swipeRefreshLayout.isRefreshing = false
        // Each item's click passes its group to presenter.groupSelected, and update diffs against
        // the current items instead of resetting the list.
        adapter.update(groups.map { GroupItem(it, { presenter.groupSelected(it) }, imageWebService) })
    }

    override fun displayEmptyMessage() {
        swipeRefreshLayout.isRefreshing = false
        adapter.update(listOf(EmptyListReplacementItem(getString(R.string.message_groups_list_empty))))
    }

    override fun showProgress(onCancelListener: DialogInterface.OnCancelListener?) {
        // Skips the progress dialog while the swipe spinner is showing, so a pull-to-refresh shows
        // one indicator instead of two.
        if (!swipeRefreshLayout.isRefreshing) {
            super.showProgress(onCancelListener)
        }
    }

    override fun displayOperation(operation: DynamicOperation) {
        // Starts the fpe.steps flow with a bundle built from the operation id.
        BaseBankApplication.getApp().flowFactory.start(requireContext(), "fpe.steps", StepsFlow.createBundleById(operation.id))
    }
}
