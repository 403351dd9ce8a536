/*
 * Shows an account's operation history as swipeable tabs, one per period, plus a date filter
 * panel. onViewCreated reads accountId from the host activity's intent and a
 * HistoryFragmentFactory from the arguments that create stores. From these it builds the TabPeriod
 * list and one child list fragment per tab, in the same order. currentPosition links the selected
 * page to both lists; refresh, the filter callback and the menu toggle all act on that entry. With
 * the periodic panel disabled, a single month tab with no dates is shown, and the tabs, filter and
 * swiping are turned off.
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
import androidx.fragment.app.FragmentManager
import androidx.viewpager.widget.ViewPager

import com.google.android.material.tabs.TabLayout

import java.util.Calendar
import java.util.Date
import java.util.GregorianCalendar

import kotlin.jvm.JvmStatic

import ru.garvefen.mobilebanksdk.R
import ru.garvefen.mobilebanksdk.dto.request.HistoryRequest
import ru.garvefen.mobilebanksdk.modulity.facilities.HistoryFragmentFactory
import ru.garvefen.mobilebanksdk.settings.ModuleProperties
import ru.garvefen.mobilebanksdk.ui.MaterialPeriodFilterView
import ru.garvefen.mobilebanksdk.ui.PeriodFilterView
import ru.garvefen.mobilebanksdk.ui.adapter.PeriodPagerAdapter
import ru.garvefen.mobilebanksdk.ui.views.PagingDisalableViewPager

/**
 * Deprecated fragment APIs used below include the options-menu callbacks and
 * Bundle.getSerializable.
 */
@Suppress("DEPRECATION")
class OperationsTabsFragment : Fragment(), ViewPager.OnPageChangeListener {

    private lateinit var tabLayout: TabLayout
    private lateinit var viewPager: PagingDisalableViewPager
    private lateinit var periodFilter: MaterialPeriodFilterView
    /**
     * Index into fragments and tabPeriodList, kept in step with the pager by onPageSelected.
     */
    private var currentPosition: Int = 0
    /**
     * Each entry pairs the list fragment built from a tab's request with the tab title the adapter
     * shows.
     */
    private val fragments: ArrayList<Pair<CommonOperationListFragment?, String>> = arrayListOf()
    /**
     * Assigned only in onViewCreated, when both accountId and the factory are present.
     */
    private lateinit var tabPeriodList: List<TabPeriod>

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view: View = inflater.inflate(R.layout.fragment_operations_tabs, container, false)
        bind(view)
        return view
    }

    private fun bind(v: View) {
        tabLayout = v.findViewById(R.id.tabs)
        viewPager = v.findViewById(R.id.pager)
        periodFilter = v.findViewById(R.id.viewFilter)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val accountId = activity?.intent?.getStringExtra("accountId")
        val historyFragmentFactory = arguments?.getSerializable(HISTORY_FRAGMENT_FACTORY_EXTRA) as? HistoryFragmentFactory
        // If either value is missing, nothing is wired: no adapter, no menu and no filter
        // callback.
        if (accountId != null && historyFragmentFactory != null) {
            setHasOptionsMenu(true)
            periodFilter.setActivityRef(activity)
            // Dates chosen in the filter re-query only the list on the current page.
            periodFilter.setRefreshCallback { start: Date, end: Date -> updateDateInCurrentFragment(start, end) }
            tabPeriodList = createTabPeriodList(accountId, requireContext())
            // Cleared so that a recreated view does not append a second set of pages to the list
            // this instance keeps.
            fragments.clear()
            tabPeriodList.forEach {
                fragments.add(Pair(historyFragmentFactory.create(it.request), it.name))
            }

            val adapter = createPagerAdapter(childFragmentManager, fragments)

            viewPager.adapter = adapter
            tabLayout.setupWithViewPager(viewPager)
            tabLayout.tabGravity = TabLayout.GRAVITY_FILL

            viewPager.addOnPageChangeListener(this)

            // setupWithViewPager creates one tab per adapter page; each tab gets the adapter's
            // custom view when one is returned.
            for (position in 0 until tabLayout.tabCount) {
                val tabAt = tabLayout.getTabAt(position)
                val tab = adapter.getTabView(requireContext(), position)
                tab?.let { tabAt?.customView = it }
            }
            // The pager does not report its initial page, so page 0's dates are pushed into the
            // filter here and currentPosition is set.
            onPageSelected(0)

            // Only one tab exists in this mode, so the tab strip, filter and swiping are hidden.
            if (!ModuleProperties.isPeriodicPanelEnabled()) {
                periodFilter.visibility = View.GONE
                tabLayout.visibility = View.GONE
                viewPager.setPagingEnabled(false)

            }
        }

    }

    fun createPagerAdapter(fragmentManager: FragmentManager,
                           fragments: ArrayList<Pair<CommonOperationListFragment?, String>>): PeriodPagerAdapter {
        return PeriodPagerAdapter(fragmentManager, fragments)
    }

    /**
     * Does nothing before the pages are built; otherwise it clears the current list's cache and
     * then reloads it.
     */
    fun refresh() {
        if (fragments.size > 0) {
            fragments[currentPosition]?.first?.clearCache()
            fragments[currentPosition]?.first?.refresh()
        }
    }

    override fun onPageScrollStateChanged(state: Int) {}

    override fun onPageScrolled(position: Int, positionOffset: Float,
                                positionOffsetPixels: Int) {
    }

    /**
     * For example, selecting index 1 (the week tab) puts that tab's start date and its end, the
     * creation time, into the filter.
     */
    override fun onPageSelected(position: Int) {
        val tabPeriod = tabPeriodList[position]
        periodFilter.setDateFilter(tabPeriod.request.startDate, tabPeriod.request.endDate)
        currentPosition = position
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.operations_list_menu, menu)
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onPrepareOptionsMenu(menu: Menu) {
        super.onPrepareOptionsMenu(menu)
        if (!ModuleProperties.isPeriodicPanelEnabled()) {
            val item = menu.findItem(R.id.filter)
            item?.isVisible = false
        }
    }

    /**
     * The filter item toggles between two modes: the filter panel, with tabs hidden and paging
     * locked, and the tabs. Leaving the filter resets the current list to its tab's own dates.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.filter) {
            if (periodFilter.visibility != View.VISIBLE) {
                periodFilter.visibility = View.VISIBLE
                tabLayout.visibility = View.GONE
                viewPager.setPagingEnabled(false)
            } else {
                periodFilter.visibility = View.GONE
                tabLayout.visibility = View.VISIBLE
                viewPager.setPagingEnabled(true)
                fragments[currentPosition].first
                        ?.updateRequest(tabPeriodList[currentPosition].request.startDate, tabPeriodList[currentPosition].request.endDate)

            }
        }
        // The filter item is always consumed; other items go to the superclass.
        return item.itemId == R.id.filter || super.onOptionsItemSelected(item)
    }

    private fun updateDateInCurrentFragment(startDate: Date, endDate: Date) {
        fragments[currentPosition].first
                ?.updateRequest(startDate, endDate)
    }

    class TabPeriod(var period: PeriodFilterView.Period, var name: String, var request: HistoryRequest)

    companion object {
        const val HISTORY_FRAGMENT_FACTORY_EXTRA = "historyFragmentFactory"

        @JvmStatic
        fun create(factory: HistoryFragmentFactory): OperationsTabsFragment {
            val bundle = Bundle()
            bundle.putSerializable(HISTORY_FRAGMENT_FACTORY_EXTRA, factory)
            val instance = OperationsTabsFragment()
            instance.arguments = bundle
            return instance
        }

        /**
         * Builds the tabs in day, week, month order, all ending at the moment of the call. A
         * single month tab without dates is built when the panel is disabled.
         */
        internal fun createTabPeriodList(moneyResourceID: String, context: Context): List<TabPeriod> {
            val tabPeriodList: MutableList<TabPeriod> = ArrayList()
            if (ModuleProperties.isPeriodicPanelEnabled()) {
                val endCalendar = Calendar.getInstance()
                val endDate = endCalendar.time // now
                val calendar = GregorianCalendar()
                calendar.time = endDate
                // Truncates to midnight today, the day tab's start; the same calendar is then
                // moved back for the week and the month.
                calendar[Calendar.HOUR_OF_DAY] = 0
                calendar[Calendar.MINUTE] = 0
                calendar[Calendar.SECOND] = 0
                calendar[Calendar.MILLISECOND] = 0
                val oneDayDate = calendar.time
                // In start-of-period mode, week and month snap to calendar boundaries; otherwise
                // they are rolling windows counted back from today's midnight.
                if (ModuleProperties.operationsHistoryByStartOfPeriod()) {
                    // Moves to Monday of the calendar's current week, whose bounds are set to
                    // start on Monday regardless of the locale.
                    calendar.firstDayOfWeek = Calendar.MONDAY
                    // For example, if today is a Wednesday, this lands on the Monday two days
                    // earlier, at midnight.
                    calendar[Calendar.DAY_OF_WEEK] = Calendar.MONDAY
                } else {
                    // For example, if today is a Wednesday, this gives the previous Wednesday at
                    // midnight.
                    calendar.add(Calendar.DATE, -7)
                }
                val oneWeekDate = calendar.time
                if (ModuleProperties.operationsHistoryByStartOfPeriod()) {
                    // Applied to the week start, not to today, so when that Monday falls in the
                    // previous month, the month tab begins on that month's 1st.
                    calendar[Calendar.DAY_OF_MONTH] = 1
                } else {
                    // Moves back one month from the week start computed above.
                    calendar.add(Calendar.MONTH, -1)
                }
                val oneMonthDate = calendar.time
                tabPeriodList.add(TabPeriod(PeriodFilterView.Period.DAY,
                        context.getString(R.string.forDay),
                        HistoryRequest(moneyResourceID, 1, oneDayDate, endDate)))
                tabPeriodList.add(TabPeriod(PeriodFilterView.Period.WEEK,
                        context.getString(R.string.forWeek),
                        HistoryRequest(moneyResourceID, 1, oneWeekDate, endDate)))
                tabPeriodList.add(TabPeriod(PeriodFilterView.Period.MONTH,
                        context.getString(R.string.forMonth),
                        HistoryRequest(moneyResourceID, 1, oneMonthDate, endDate)))
            } else {
                // Null start and end dates leave the range unset in the request.
                tabPeriodList.add(TabPeriod(PeriodFilterView.Period.MONTH,
                        context.getString(R.string.forMonth),
                        HistoryRequest(moneyResourceID, 1, null, null)))
            }
            return tabPeriodList
        }
    }
}
