/*
 * Drives the filtering select screen for a list of SelectionListEntry. It shows their labels,
 * narrows them by case-insensitive substring match and returns the chosen entry. filteredValues
 * mirrors the list on screen, so that a position from the view maps back to the right entry.
 */
package ru.garvefen.mobilebanksdk.activity.select

import android.app.Activity
import android.content.Intent
import com.garratro.android.pdk.presenter.interfaces.CommonPresenterAbs
import com.garratro.android.pdk.presenter.interfaces.PresenterCreator
import com.garratro.inputs.dto.SelectionListEntry

class FilteringSelectEntryPresenter(private val view: FilteringSelectContract.View,
                                    private val title: String?,
                                    private val values: List<SelectionListEntry>) : CommonPresenterAbs(), FilteringSelectContract.Presenter {

    /**
     * Starts as the full list, matching what onViewCreated shows before any filtering.
     */
    private var filteredValues: List<SelectionListEntry> = values

    override fun onViewCreated() {
        super.onViewCreated()
        view.setTitle(title)
        view.showItems(values.map { it.label ?: "" })
    }


    override fun onSelect(position: Int) {
        val result = Intent().apply {
            // For example, with labels Cash, Card and Bond, filtering by "CA" leaves Cash and
            // Card, so position 1 returns Card, not Bond.
            putExtra(FilteringSelectContract.EXTRA_KEY_SELECTED_ITEM, filteredValues[position])
        }
        view.setResult(Activity.RESULT_OK, result)
        view.close()
    }

    override fun filter(filterValue: String) {
        // Entries without a label are treated as empty text, as in onViewCreated
        filteredValues = values.filter { (it.label ?: "").contains(filterValue, true) }
        // An empty filter string matches every label, so the full list comes back.
        view.showItems(values.filter { (it.label ?: "").contains(filterValue, true) }.map { it.label ?: "" })
    }

    class Creator(val title: String?, val values: List<SelectionListEntry>) : PresenterCreator<FilteringSelectEntryPresenter, FilteringSelectContract.View> {
        override fun create(view: FilteringSelectContract.View): FilteringSelectEntryPresenter {
            return FilteringSelectEntryPresenter(view, title, values)
        }
    }
}
