/*
 * Shows an account's operation history as pager pages, one entry per tab period built from the
 * account id in the host activity's intent, each with a list fragment made by the factory stored
 * in arguments. The period filter view and the pager are kept in step. Checking a filter button
 * moves the pager, and selecting a page sets the filter's dates and checked button. Date changes
 * in the filter go to the fragment at currentPosition. The host activity must implement
 * SwipeRefreshLayout.OnRefreshListener, or attaching throws.
 */
package ru.garvefen.mobilebanksdk.fragments

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.core.util.Pair
import androidx.fragment.app.Fragment
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.viewpager.widget.ViewPager
import java.util.Date
import ru.garvefen.mobilebanksdk.DI.capabilities.SystemSettings
import ru.garvefen.mobilebanksdk.R
import ru.garvefen.mobilebanksdk.modulity.facilities.HistoryFragmentFactory
import ru.garvefen.mobilebanksdk.settings.ModuleProperties
import ru.garvefen.mobilebanksdk.ui.PeriodFilterView
import ru.garvefen.mobilebanksdk.ui.adapter.PeriodPagerAdapter
import ru.garvefen.mobilebanksdk.ui.views.PagingDisalableViewPager

class SegmentedOperationsFragment : Fragment(), ViewPager.OnPageChangeListener {

	companion object {
		@JvmStatic
		fun create(factory: HistoryFragmentFactory): SegmentedOperationsFragment {
			return SegmentedOperationsFragment().apply {
				arguments = Bundle().apply {
					putSerializable("historyFragmentFactory", factory)
				}
			}
		}
	}

	//Может быть null
	private val fragments = ArrayList<Pair<CommonOperationListFragment?, String>>()
	/**
	 * Changed only in onPageSelected; every method acting on the current page reads it, and it
	 * stays 0 until a page is selected.
	 */
	private var currentPosition = 0
	private lateinit var viewPager: PagingDisalableViewPager
	private var refreshListener: SwipeRefreshLayout.OnRefreshListener? = null
	private lateinit var periodFilter: PeriodFilterView
	private lateinit var tabPeriodList: List<OperationsTabsFragment.TabPeriod>

	override fun onAttach(context: Context) {
		super.onAttach(context)
		if (context is SwipeRefreshLayout.OnRefreshListener) {
			refreshListener = context
		} else {
			throw IllegalStateException(("Parent Activity must implement ${SwipeRefreshLayout.OnRefreshListener::class.java.simpleName} interface"))
		}
	}

	override fun onCreateView(
		inflater: LayoutInflater,
		container: ViewGroup?,
		savedInstanceState: Bundle?
	): View? = inflater.inflate(R.layout.fragment_operations_segment, container, false)

	@Suppress("DEPRECATION")
	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)

		// Without an account id, fragments stays empty and tabPeriodList uninitialized, so the
		// pager gets an empty adapter.
		val accountId = activity?.intent?.getStringExtra("accountId")
		val requestFactory =
			this@SegmentedOperationsFragment.arguments?.getSerializable("historyFragmentFactory") as HistoryFragmentFactory
		val period =
			(activity?.intent?.getSerializableExtra("period") as PeriodFilterView.Period?)
				?: PeriodFilterView.Period.UNDEFINED
		setHasOptionsMenu(true)
		periodFilter = view.findViewById(R.id.viewFilter)
		periodFilter.setActivityRef(activity)
		periodFilter.setStartDayLimit(SystemSettings.Searching.dateRangeLimit())

		// Buttons map to pages as day 0, week 1, month 2, the same mapping used for the starting
		// page and by checkPeriod; changing the page then runs onPageSelected.
		periodFilter.setOnCheckedChangeListener { _, checkedId ->
			when (checkedId) {
				R.id.forDay -> {
					viewPager.currentItem = 0
				}
				R.id.forWeek -> {
					viewPager.currentItem = 1
				}
				R.id.forMonth -> {
					viewPager.currentItem = 2
				}
			}
			periodFilter.check(checkedId)
		}

		// The changed and refresh callbacks both send the new range only to the fragment on the
		// current page.
		periodFilter.setChangedCallback { from: Date, to: Date ->
			updateDateInCurrentFragment(
				from,
				to
			)
		}
		periodFilter.setRefreshCallback { from: Date, to: Date ->
			updateDateInCurrentFragment(
				from,
				to
			)
		}

		viewPager = view.findViewById(R.id.pager)

		if (accountId != null) {
			// The list field outlives the view, so clearing it keeps a recreated view from
			// doubling the entries.
			fragments.clear()
			tabPeriodList =
				OperationsTabsFragment.createTabPeriodList(accountId, requireContext()).run {
					forEach {
						val historyParams = requestFactory.create(it.request)
						fragments.add(Pair(historyParams, it.name))
					}
					// run returns the tab list itself, so tabPeriodList has the same order as
					// fragments.
					this
				}
		}

		val adapter = PeriodPagerAdapter(childFragmentManager, fragments)
		viewPager.adapter = adapter

		// A period from the intent picks the starting page, for example WEEK opens page 1;
		// UNDEFINED or any other value opens page 0.
		when (period) {
			PeriodFilterView.Period.DAY -> {
				viewPager.currentItem = 0
			}
			PeriodFilterView.Period.WEEK -> {
				viewPager.currentItem = 1
			}
			PeriodFilterView.Period.MONTH -> {
				viewPager.currentItem = 2
			}
			else -> {
				viewPager.currentItem = 0
			}
		}

		// The listener is added after the starting page is set, so onPageSelected is called
		// directly to load that page's dates and button into the filter.
		viewPager.addOnPageChangeListener(this)
		onPageSelected(viewPager.currentItem)
		if (!ModuleProperties.isPeriodicPanelEnabled()) {
			periodFilter.visibility = View.GONE
		}
	}

	private fun updateDateInCurrentFragment(start: Date, end: Date) {
		fragments[currentPosition].first?.updateRequest(start, end)
	}

	override fun onPageScrolled(
		position: Int,
		positionOffset: Float,
		positionOffsetPixels: Int
	) {
	}

	override fun onPageSelected(position: Int) {
		// Returns early when no account id was given, since there are no tabs to read.
		if (!::tabPeriodList.isInitialized) return
		val tab = tabPeriodList[position]
		currentPosition = position
		periodFilter.setDateFilter(tab.request.startDate, tab.request.endDate)
		checkPeriod(tab.period)
	}

	override fun onPageScrollStateChanged(state: Int) {
	}

	private fun checkPeriod(period: PeriodFilterView.Period) {
		when (period) {
			PeriodFilterView.Period.DAY -> {
				periodFilter.check(R.id.forDay)
			}
			PeriodFilterView.Period.WEEK -> {
				periodFilter.check(R.id.forWeek)
			}
			PeriodFilterView.Period.MONTH -> {
				periodFilter.check(R.id.forMonth)
			}
			else -> {
			}
		}
	}

	override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
		inflater.inflate(R.menu.operations_list_menu, menu)
		super.onCreateOptionsMenu(menu, inflater)
	}

	fun refreshCurrentFragment() {
		fragments[currentPosition].first?.refresh()
	}

	fun clearCacheAllFragments() {
		fragments.forEach { fragment ->
			fragment.first?.clearCache()
		}
	}

	override fun onPrepareOptionsMenu(menu: Menu) {
		super.onPrepareOptionsMenu(menu)
		if (!ModuleProperties.isPeriodicPanelEnabled()) {
			menu.findItem(R.id.filter)?.run {
				isVisible = false
			}
		}
	}

	override fun onOptionsItemSelected(item: MenuItem): Boolean {
		if (item.itemId == R.id.filter) {
			// The pager's paging is set to whatever toggle returns.
			viewPager.setPagingEnabled(periodFilter.toggle())
			return true
		}
		return super.onOptionsItemSelected(item)
	}

	/**
	 * Returns null when the current entry holds no fragment.
	 */
	fun setRefreshing(refreshing: Boolean): Unit? =
		fragments[currentPosition].first?.setRefreshing(refreshing)

	fun refresh(): Unit? =
		fragments[currentPosition].first?.refresh()
}
