/*
 * Forwards each password-reset fragment request to the PassResetStepFactory module registered in
 * ModulesManager. Each of the five creators is a plain pass-through, and each may return null.
 */
package ru.garvefen.mobilebank.android.modulity.facilities.authcore.fragment

import androidx.fragment.app.Fragment

import kotlin.NotImplementedError

import ru.garvefen.mobilebanksdk.dto.item.DynamicStep
import ru.garvefen.mobilebanksdk.modulity.ModulesManager
import ru.garvefen.mobilebanksdk.modulity.module.PassResetStepFactory

object PassResetFragmentFactory {

    /**
     * The getter runs on every access and is not cached, so each create call looks the module up
     * again. If no factory is registered, every call throws NotImplementedError.
     */
    private val factory: PassResetStepFactory
        get() =
            ModulesManager.getModule(PassResetStepFactory::class.java)
                    ?: throw NotImplementedError("ModulesManager doesn't have PassResetStepFactory")

    fun createPasswordResetSettingsFragment(): Fragment? {
        return factory.createPasswordResetSettingsFragment()
    }

    fun createPassResetFragment(restoreSettings: String): Fragment? {
        return factory.createPassResetFragment(restoreSettings)
    }

    fun createPassResetStepFragment(step: DynamicStep?, login: String, passwordCreationMethod: String?): Fragment? {
        return factory.createPassResetStepFragment(step, login, passwordCreationMethod)
    }

    fun createPassResetConfirmFragment(policy: String): Fragment? {
        return factory.createPassResetConfirmFragment(policy)
    }

    fun createEnterInitPassFragment(): Fragment? {
        return factory.createEnterInitPassFragment()
    }

}
