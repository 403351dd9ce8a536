/*
 * Drives the phone book screen. When the view is created, it queries the contacts provider once,
 * keeps the list in memory and shows it. Each search term then narrows that list. A tapped
 * number's row uri comes back as an OK result, and the screen closes. Subclasses only choose which
 * numbers get a check mark.
 */
package com.garratro.android.module.phonebook.ui.phonebook

import android.app.Activity
import android.content.ContentUris
import android.content.Intent
import android.net.Uri
import android.provider.ContactsContract.CommonDataKinds.Phone
import com.garratro.android.module.phonebook.R
import com.garratro.android.module.phonebook.dto.Contact
import com.garratro.android.pdk.presenter.interfaces.CommonPresenterAbs
import ru.garvefen.mobilebanksdk.BaseBankApplication

/**
 * Lists every phone number of the device's contacts, filters them by name or number, and returns
 * the picked number's row uri as the result data (PhoneInputDelegate.getPhone reads it).
 */
internal abstract class BasePhoneBookPresenter(private val view: PhoneBookContract.View) : CommonPresenterAbs(), PhoneBookContract.Presenter {

    /**
     * Filled in onViewCreated; a search before that filters an empty list.
     */
    private var contacts: List<Contact> = emptyList()

    /**
     * Marks a number in the list; each variant decides which.
     */
    abstract fun isNumberChecked(number: String): Boolean

    override fun onViewCreated() {
        super.onViewCreated()
        view.setTitle(R.string.phone_book_title)
        contacts = loadContacts()
        view.displayContacts(contacts)
    }

    override fun search(term: String) {
        // Names match case-insensitively and numbers match exactly as typed: ann finds Anna, but
        // the term 900 123 misses a number stored as 900123.
        view.displayContacts(contacts.filter { it.name.contains(term, true) || it.number.contains(term) })
    }

    override fun contactClick(uri: Uri) {
        view.setResult(Activity.RESULT_OK, Intent().setData(uri))
        view.close()
    }

    private fun loadContacts(): List<Contact> {
        val result = ArrayList<Contact>()
        val projection = arrayOf(Phone._ID, Phone.DISPLAY_NAME, Phone.NUMBER)
        BaseBankApplication.getContext().contentResolver
            .query(Phone.CONTENT_URI, projection, null, null, Phone.DISPLAY_NAME + " ASC")
            ?.use { cursor ->
                while (cursor.moveToNext()) {
                    // Rows with no number are skipped; a row with no name uses its number as the
                    // name.
                    val number = cursor.getString(2) ?: continue
                    result.add(Contact(
                        ContentUris.withAppendedId(Phone.CONTENT_URI, cursor.getLong(0)),
                        cursor.getString(1) ?: number,
                        number,
                        isNumberChecked(number)))
                }
            }
        return result
    }
}
