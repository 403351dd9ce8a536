/*
 * Shows a searchable list of strings and forwards typing and taps to a presenter carried in the
 * launching Intent. createIntent stores a Serializable PresenterCreator under "presenter_creator".
 * onCreate reads it back, creates the presenter with this activity as its view and registers it
 * with acceptToLifecycle. Each change in the search field calls presenter.filter, which answers
 * through showItems. A tap calls presenter.onSelect with the tapped position.
 */
package ru.garvefen.mobilebanksdk.activity.select

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.garratro.android.pdk.presenter.interfaces.PresenterCreator
import java.io.Serializable
import ru.garvefen.mobilebanksdk.R
import ru.garvefen.mobilebanksdk.activity.common.NavigationDrawerActivity
import ru.garvefen.mobilebanksdk.ui.adapter.FilteringSelectAdapter
import ru.garvefen.mobilebanksdk.ui.views.SuggestionEditText

class FilteringSelectActivity : NavigationDrawerActivity(), FilteringSelectContract.View {
    private lateinit var recycler: RecyclerView
    private lateinit var editSearch: SuggestionEditText
    private lateinit var presenter: FilteringSelectContract.Presenter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_select_filtering)
        bindView()
        val extras = intent?.extras
        // If the extra is missing or is not a PresenterCreator, the safe cast gives null and !!
        // throws NullPointerException, so the activity must be started through createIntent.
        val presenterCreator = (extras?.get("presenter_creator") as? PresenterCreator<FilteringSelectContract.Presenter, FilteringSelectContract.View>)!!
        presenter = presenterCreator.create(this)
        acceptToLifecycle(presenter)
        editSearch.setTextInputListener({ editable ->
            presenter.filter(editable.toString())
        }, 0, 0)
    }

    private fun bindView() {
        recycler = findViewById(R.id.recycler)
        editSearch = findViewById(R.id.edit_search)
    }


    /**
     * Each call builds a new layout manager and adapter, so the reported positions always index
     * the list passed in last.
     */
    override fun showItems(items: List<String>) {
        recycler.layoutManager = LinearLayoutManager(this)

        val adapter = FilteringSelectAdapter(items)
        adapter.setOnClickListener { _, adapterPosition ->
            presenter.onSelect(adapterPosition!!)
        }
        recycler.adapter = adapter
    }

    companion object {
        fun createIntent(context: Context, creator: PresenterCreator<out FilteringSelectContract.Presenter, FilteringSelectContract.View>): Intent {
            val intent = Intent(context, FilteringSelectActivity::class.java)
            // The creator must really implement Serializable, or this cast throws
            // ClassCastException.
            intent.putExtra("presenter_creator", creator as Serializable)
            return intent
        }
    }
}
