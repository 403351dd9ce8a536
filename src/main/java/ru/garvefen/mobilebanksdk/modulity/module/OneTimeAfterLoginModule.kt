/*
 * Shows an after-login module once per login. It is disabled when the user has joined, or when the
 * current login is already in the list stored under the subclass's preferences key.
 */
package ru.garvefen.mobilebanksdk.modulity.module

import android.text.TextUtils
import ru.garvefen.mobilebanksdk.helpers.AfterLoginPreferencesHelper
import ru.garvefen.mobilebanksdk.helpers.SharedPreferencesHelper

/**
 * одноразовый модуль [AfterLoginOptionUser]
 */
abstract class OneTimeAfterLoginModule : AfterLoginOptionUser, CommonModule {

    override fun isEnabled(): Boolean {
        val currentUsername = SharedPreferencesHelper.getLogin()
        return !(SharedPreferencesHelper.isUserJoined() ||
            wasShownToUser(currentUsername))
    }

    private fun wasShownToUser(login: String): Boolean {
        // An empty login never counts as shown, so the module stays enabled unless the user has
        // joined.
        return if (TextUtils.isEmpty(login)) {
            false
        } else
            AfterLoginPreferencesHelper.getListOfUsersAfterLoginShown(getPreferencesKey()).contains(login)
    }

    abstract fun getPreferencesKey(): String
}
