/*
 * Backs a FragmentStatePagerAdapter with a list of fragment and title pairs, and builds a custom
 * tab view for each page. Both halves of each pair must be non-null by the time the pager asks for
 * them, because getItem and getPageTitle dereference them with !! and would throw on null.
 */
package ru.garvefen.mobilebanksdk.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView

import androidx.core.util.Pair
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter

import ru.garvefen.mobilebanksdk.R
import ru.garvefen.mobilebanksdk.fragments.CommonOperationListFragment

open class PeriodPagerAdapter(fm: FragmentManager,
                              val items: List<Pair<CommonOperationListFragment?, String>>)
    : FragmentStatePagerAdapter(fm) {

    override fun getCount(): Int = items.size

    override fun getPageTitle(position: Int): CharSequence = items[position].second!!

    override fun getItem(position: Int): Fragment = items[position].first!!

    /**
     * Inflates period_tab_item without a parent, so the caller must attach it. With three or more
     * pages, the first and last tabs get left and right edge backgrounds. With two pages,
     * positions 0 and 1 both keep the layout's own background.
     */
    fun getTabView(context: Context, position: Int): View {
        val view = LayoutInflater.from(context).inflate(R.layout.period_tab_item, null)
        if (items.size >= 3) {
            if (position == 0) {
                view.setBackgroundResource(R.drawable.bg_period_tab_left_selector)
            }
            if (position == items.size - 1) {
                view.setBackgroundResource(R.drawable.bg_period_tab_right_selector)
            }
        }
        (view.findViewById(R.id.text1) as TextView).text = getPageTitle(position).toString()
        return view
    }

}
