/*
 * Screen that lists the operations of one group received through its intent. onCreate reads the
 * group, sets an optional subtitle header and hands the group to OperationListPresenter. The
 * presenter answers through displayOperationsList or displayOperationFirstStep. Rows sit in two
 * Groupie sections, title above operations, and each section's contents are replaced wholesale on
 * update.
 */
package com.garratro.android.module.fpe.ui.operationlist

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.garratro.android.module.fpe.R
import com.garratro.android.module.fpe.net.dto.item.DynamicOperation
import com.garratro.android.module.fpe.net.dto.item.DynamicOperationGroup
import com.garratro.android.module.fpe.net.dto.item.DynamicOperationGroupType
import com.garratro.android.module.fpe.ui.listitem.GroupOperationItem
import com.garratro.android.module.fpe.ui.listitem.OperationsGroupTitleItem
import com.garratro.android.module.fpe.ui.steps.StepsFlow
import com.xwray.groupie.GroupAdapter
import com.xwray.groupie.GroupieViewHolder
import com.xwray.groupie.Section
import ru.garvefen.mobilebanksdk.BaseBankApplication
import ru.garvefen.mobilebanksdk.DI.image.ImageWebService
import ru.garvefen.mobilebanksdk.activity.common.NavigationDrawerActivity

class OperationListActivity : NavigationDrawerActivity(), OperationListContract.View {
	private lateinit var presenter: OperationListContract.Presenter
	private val imageWebService = ImageWebService()
	private val titleSection = Section()
	private val operationsSection = Section()
	/**
	 * Both sections are registered once here, so later updates to either section refresh the
	 * adapter and the header always stays above the operations.
	 */
	private val adapter = GroupAdapter<GroupieViewHolder>().apply {
		update(listOf(titleSection, operationsSection))
	}

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		setContentView(R.layout.activity_simple_recycler)
		setupRecycler()
		// The group must be present under EXTRA_KEY_OPERATION_GROUP, as placed by
		// createBundleForStart; a missing or mistyped extra makes the !! throw.
		val operationGroup = (intent?.extras?.get(EXTRA_KEY_OPERATION_GROUP) as? DynamicOperationGroup)!!
		setupTitle(operationGroup)
		presenter = OperationListPresenter(this, operationGroup)
		acceptToLifecycle(presenter)
	}

	private fun setupTitle(operationGroup: DynamicOperationGroup) {
		setTitle(operationGroup.label)
		// Only PAYMENT groups get a subtitle, and for any other type the header section is
		// emptied. For example, a PAYMENT group shows one header row and other groups show none.
		val subtitle = when (operationGroup.type) {
			DynamicOperationGroupType.PAYMENT -> R.string.subtitle_dynamic_group_payment
			else -> null
		}?.let { getString(it) }
		titleSection.update(
				if (subtitle != null) {
					listOf(OperationsGroupTitleItem(subtitle))
				} else {
					emptyList()
				}
		)
	}

	private fun setupRecycler() {
		findViewById<RecyclerView>(R.id.recycler).apply {
			layoutManager = LinearLayoutManager(this@OperationListActivity, LinearLayoutManager.VERTICAL, false)
			adapter = this@OperationListActivity.adapter
		}
	}

	override fun displayOperationsList(operations: List<DynamicOperation>) {
		// Rows are ordered by ordinalNumber, ascending, and each click forwards that row's
		// operation to the presenter.
		val items = operations.sortedBy {
			it.ordinalNumber
		}.map {
			GroupOperationItem(it, { presenter.displayOperation(it) }, imageWebService)
		}
		operationsSection.update(items)
	}

	override fun displayOperationFirstStep(operation: DynamicOperation) {
		// Starts the registered fpe.steps flow with a bundle that holds only the operation's id.
		BaseBankApplication.getApp().flowFactory.start(this, "fpe.steps", StepsFlow.createBundleById(operation.id))
	}

	companion object {
		const val EXTRA_KEY_OPERATION_GROUP = "operation"

		fun getStarterIntent(context: Context, operation: DynamicOperationGroup) =
				Intent().apply {
					setClass(context, OperationListActivity::class.java)
					putExtras(createBundleForStart(operation))
				}

		/**
		 * Stores the group as a Serializable under the key that onCreate reads back.
		 */
		fun createBundleForStart(group: DynamicOperationGroup): Bundle {
			return Bundle().apply {
				putSerializable(EXTRA_KEY_OPERATION_GROUP, group)
			}
		}
	}
}
