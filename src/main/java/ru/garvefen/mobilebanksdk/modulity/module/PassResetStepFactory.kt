/*
 * Builds each fragment of the password reset flow from the login, restore type or dynamic step
 * that fragment needs; any method may return null.
 */
package ru.garvefen.mobilebanksdk.modulity.module

import androidx.fragment.app.Fragment
import ru.garvefen.mobilebanksdk.dto.item.DynamicStep

interface PassResetStepFactory {

    fun createPasswordResetSettingsFragment(): Fragment?

    fun createPassResetFragment(restoreType: String): Fragment?

    fun createPassResetStepFragment(step: DynamicStep?, login: String, restoreType: String?): Fragment?

    fun createPassResetConfirmFragment(login: String): Fragment?

    /**
     * Создание фрагмента ввода начального пароля
     */
    fun createEnterInitPassFragment(): Fragment?
}
