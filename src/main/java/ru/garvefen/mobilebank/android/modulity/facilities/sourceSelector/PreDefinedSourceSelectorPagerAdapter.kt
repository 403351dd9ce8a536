/*
 * Builds the pages of a source selector pager. Each non-empty PreDefinedMoneyStorages group is
 * matched to the first StorageSelectorUser whose types include the group's type, and each match
 * becomes one page. That user supplies the page fragment and title, and moneyStorageEntry is
 * passed to every fragment. The page list is fixed once construction ends.
 */
package ru.garvefen.mobilebank.android.modulity.facilities.sourceSelector

import android.os.Parcelable
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import ru.garvefen.mobilebanksdk.BaseBankApplication
import ru.garvefen.mobilebanksdk.modulity.facilities.MoneyStorageEntry
import ru.garvefen.mobilebanksdk.modulity.facilities.PreDefinedMoneyStorages
import ru.garvefen.mobilebanksdk.modulity.module.StorageSelectorUser

/**
 * PagerAdapter that manages pre-defined source selector necessary steps. For each PreDefinedMoneyStorages set accounts adapter class
 * to create view pages.
 */
class PreDefinedSourceSelectorPagerAdapter(fm: FragmentManager, storageSelectorUsers: List<StorageSelectorUser>,
                                           preDefinedMoneyStorages: List<PreDefinedMoneyStorages<*>>,
                                           val moneyStorageEntry: MoneyStorageEntry?) : FragmentStatePagerAdapter(fm) {
    /**
     * The capacity is the group count, which is an upper bound because empty or unmatched groups
     * are dropped.
     */
    private val items: MutableList<ListItem> = ArrayList(preDefinedMoneyStorages.size)

    private class ListItem(val user: StorageSelectorUser, val storages: PreDefinedMoneyStorages<*>)

    init {

        for(preDefinedStirages in preDefinedMoneyStorages) {
            if(preDefinedStirages.storages.isEmpty())
                continue
            for(storageSelectorUser in storageSelectorUsers) {
                // A group with no matching user gets no page. If two users cover the same type,
                // only the first in storageSelectorUsers is used, so list order decides.
                if(storageSelectorUser.types.contains(preDefinedStirages.type)) {
                    items += ListItem(storageSelectorUser, preDefinedStirages)
                    break
                }
            }
        }
    }

    override fun getItem(position: Int): Fragment {
        val item = items[position]
        // If the user returns a null fragment, this throws, because a page cannot be empty.
        return item.user.getSelectionListFragment(item.storages, moneyStorageEntry)!!
    }

    override fun getCount(): Int {
        return items.size
    }

    override fun getPageTitle(position: Int): CharSequence? {
        val activity = BaseBankApplication.getContext()
        return activity.getString(items[position].user.fragmentTitleResID)
    }


    // pager state is not saved
    override fun saveState(): Parcelable? = null
}
