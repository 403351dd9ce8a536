/*
 * Feeds a ViewPager with tabs given as pairs of a title and a fragment factory, and records the
 * FragmentManager tag of each fragment the pager instantiates. The tags are keyed by position.
 * They let the adapter find the current page's fragment for filtering and reach every instantiated
 * fragment to refresh its location.
 */
package ru.garvefen.mobilebank.android.adapter

import android.util.SparseArray
import android.view.ViewGroup
import androidx.core.util.Pair
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import ru.garvefen.mobilebank.android.fragment.PointsContract
import ru.garvefen.mobilebank.android.fragment.PointsGoogleMapFragment
import ru.garvefen.mobilebank.android.fragment.PointsListFragment

class PointsPagerAdapter(
        private val fragmentManager: FragmentManager,
        private val tabs: List<Pair<String, () -> Fragment>>,
        private val viewPager: ViewPager
): FragmentPagerAdapter(fragmentManager) {

    /**
     * Filled only in instantiateItem, so a position has no tag until the pager has created or
     * restored its fragment.
     */
    val fragmentTags = SparseArray<String>()
    val currentFragment: Fragment? get() = getFragment(viewPager.currentItem)
    val currentFragmentTag: String? get() = getFragmentTag(viewPager.currentItem)

    /**
     * Each call runs the factory and builds a new fragment; FragmentPagerAdapter calls getItem
     * only when no fragment is already attached for the position.
     */
    override fun getItem(position: Int) = tabs[position].second!!.invoke()

    override fun getCount() = tabs.size

    override fun getPageTitle(position: Int) = tabs[position].first

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        // The superclass returns either a fragment found under its generated tag or a new one from
        // getItem, and the tag is recorded in both cases.
        val fragment: Any = super.instantiateItem(container, position)

        if (fragment is Fragment) {
            val tag = fragment.tag
            fragmentTags.put(position, tag)
        }

        return fragment
    }

    fun filterCurrentFragment(filters: Long) {
        // Does nothing when the current page has no recorded fragment or is not a
        // PointsListRepresentation.
        currentPointsListRepresentationFragmentOrNull?.setFilter(filters)
    }

    fun updateFragments() {
        for (i in 0 until fragmentTags.size()) {

            // If a recorded tag's fragment has been removed, this yields null, which matches
            // neither check below.
            val fragment = fragmentManager.findFragmentByTag(fragmentTags.valueAt(i))
            if (fragment is PointsListFragment) {
                fragment.updateLocation()
            }

            if (fragment is PointsGoogleMapFragment) {
                fragment.updateLocation()
                fragment.handlePermissionsRequestFinish()
            }
        }
    }

    private fun getFragment(position: Int): Fragment? {
        val tag = fragmentTags.get(position)
        return fragmentManager.findFragmentByTag(tag)
    }

    private fun getFragmentTag(position: Int): String? {
        return fragmentTags.get(position)
    }

    private val currentPointsListRepresentationFragmentOrNull: PointsContract.PointsListRepresentation? get() {
        val currentFragment = currentFragment
        return currentFragment as? PointsContract.PointsListRepresentation
    }

}
