/*
 * Binds a list of Contact values to recycler rows and reports each tap through the constructor's
 * callback. The owner replaces the whole list with setContacts. Each bind looks up the row's
 * contact by position, fills in the name and number, and shows the check mark only for a checked
 * contact.
 */
package com.garratro.android.module.phonebook.data.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.garratro.android.module.phonebook.R
import com.garratro.android.module.phonebook.dto.Contact

/**
 * Rows of name and number; a checked number shows a mark.
 */
class ContactsAdapter(private val onContactClick: (Contact) -> Unit) : RecyclerView.Adapter<ContactsAdapter.ContactHolder>() {

    /**
     * Starts empty, so the list shows no rows until setContacts is called.
     */
    private var contacts: List<Contact> = emptyList()

    fun setContacts(contacts: List<Contact>) {
        this.contacts = contacts
        // Every row is rebound, because the new list is never compared with the old one.
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ContactHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.list_item_contact, parent, false)
        return ContactHolder(view)
    }

    override fun getItemCount() = contacts.size

    override fun onBindViewHolder(holder: ContactHolder, position: Int) {
        val contact = contacts[position]
        holder.textName.text = contact.name
        holder.textNumber.text = contact.number
        holder.imageChecked.visibility = if (contact.isChecked) View.VISIBLE else View.GONE
        holder.itemView.setOnClickListener { onContactClick(contact) }
    }

    class ContactHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val textName: TextView = itemView.findViewById(R.id.text_contact_name)
        val textNumber: TextView = itemView.findViewById(R.id.text_contact_number)
        val imageChecked: ImageView = itemView.findViewById(R.id.image_contact_checked)
    }
}
