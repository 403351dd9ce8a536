package com.garratro.android.module.phonebook.dto

import android.net.Uri

/**
 * One phone number of a device contact; uri points at that number's row in ContactsContract.
 */
data class Contact(
    val uri: Uri,
    val name: String,
    val number: String,
    val isChecked: Boolean
)
