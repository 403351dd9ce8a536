/*
 * Keeps, per key, a set of logins in a private preferences file that is opened lazily from the
 * application context on first use.
 */
package ru.garvefen.mobilebanksdk.helpers

import android.content.Context
import android.content.SharedPreferences
import ru.garvefen.mobilebanksdk.BaseBankApplication

object AfterLoginPreferencesHelper {

    private const val PREFERENCES = "after_login"

    private val sp: SharedPreferences by lazy {
        BaseBankApplication.getContext()
            .getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE)
    }

    /**
     * An absent key yields a new empty set.
     */
    fun getListOfUsersAfterLoginShown(key: String): MutableSet<String> =
        sp.getStringSet(key, mutableSetOf())!!

    /**
     * Writes the copied set back asynchronously with apply; adding a login already in the set
     * leaves it unchanged.
     */
    fun addUserToShownAfterLoginList(key: String, login: String) {
        // The set returned by SharedPreferences must not be modified in place
        val list = getListOfUsersAfterLoginShown(key).toMutableSet()
        list.add(login)
        sp.edit().putStringSet(key, list).apply()
    }
}
