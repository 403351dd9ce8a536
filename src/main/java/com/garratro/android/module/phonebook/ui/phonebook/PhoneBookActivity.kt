/*
 * Shows a searchable contact list driven by a presenter. The launch intent carries a serializable
 * presenter creator, which onCreate uses to build the presenter and pass it to acceptToLifecycle.
 * Search typing and contact taps go to the presenter, which sends results back through
 * displayContacts.
 */
package com.garratro.android.module.phonebook.ui.phonebook

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import androidx.appcompat.widget.SearchView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.garratro.android.module.phonebook.R
import com.garratro.android.module.phonebook.data.adapter.ContactsAdapter
import com.garratro.android.module.phonebook.dto.Contact
import com.garratro.android.pdk.presenter.interfaces.PresenterCreator
import java.io.Serializable
import ru.garvefen.mobilebanksdk.activity.common.NavigationDrawerActivity

class PhoneBookActivity : NavigationDrawerActivity(), PhoneBookContract.View {

    companion object {

        /**
         * A creator that isn't Serializable throws ClassCastException here; onCreate reads the
         * same "presenter_creator" key.
         */
        fun getStarterIntent(context: Context, creator: PresenterCreator<PhoneBookContract.Presenter, PhoneBookContract.View>): Intent {
            val intent = Intent()
            intent.setClass(context, PhoneBookActivity::class.java)
            intent.putExtra("presenter_creator", creator as Serializable)
            return intent
        }
    }

    private var searchView: SearchView? = null

    private lateinit var presenter: PhoneBookContract.Presenter

    /**
     * The adapter exists before onCreate sets presenter, so its click lambda depends on onCreate
     * having already run.
     */
    private val adapter = ContactsAdapter { contact ->
        presenter.contactClick(contact.uri)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_simple_recycler)

        initRecycler()

        // The extra must be a PhoneBookPresenterCreator or this cast fails; initRecycler runs
        // first, so the adapter is attached before the presenter can push contacts.
        presenter = (intent.getSerializableExtra("presenter_creator") as PhoneBookPresenterCreator).create(this)
        acceptToLifecycle(presenter)
    }

    private fun initRecycler() {
        with(findViewById<RecyclerView>(R.id.recycler)) {
            layoutManager = LinearLayoutManager(this@PhoneBookActivity, RecyclerView.VERTICAL, false)
            adapter = this@PhoneBookActivity.adapter
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_phone_book, menu)
        // If the action view isn't a SearchView, searchView stays null and no listener is set.
        searchView = menu.findItem(R.id.action_search).actionView as? SearchView
        searchView?.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextChange(newText: String?): Boolean {
                // A null query becomes an empty string, so clearing the field also reaches the
                // presenter.
                presenter.search(newText ?: "")
                return true
            }

            override fun onQueryTextSubmit(query: String?): Boolean {
                // Submit adds nothing because results already update on every change.
                return true
            }
        })
        return super.onCreateOptionsMenu(menu)
    }

    override fun displayContacts(contacts: List<Contact>) {
        adapter.setContacts(contacts)
    }
}
