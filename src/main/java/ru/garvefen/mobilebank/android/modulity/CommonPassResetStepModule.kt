/*
 * Supplies the fragments of the password reset flow through PassResetStepFactory, each method
 * building one screen. Most methods pass their arguments unchanged to that fragment's newInstance.
 * The class is open, so a subclass can override single factory methods.
 */
package ru.garvefen.mobilebank.android.modulity

import android.os.Bundle
import androidx.fragment.app.Fragment
import ru.garvefen.mobilebank.android.modulity.facilities.authcore.fragment.EnterInitPassFragment
import ru.garvefen.mobilebank.android.modulity.facilities.authcore.fragment.PassResetConfirmFragment
import ru.garvefen.mobilebank.android.modulity.facilities.authcore.fragment.PassResetFragment
import ru.garvefen.mobilebank.android.modulity.facilities.authcore.fragment.PassResetStepFragment
import ru.garvefen.mobilebank.android.modulity.facilities.authcore.fragment.PasswordResetSettingsFragment
import ru.garvefen.mobilebanksdk.dto.item.DynamicStep
import ru.garvefen.mobilebanksdk.modulity.module.PassResetStepFactory
import ru.garvefen.mobilebanksdk.utils.put

open class CommonPassResetStepModule : PassResetStepFactory {
  /**
   * This fragment gets its arguments here instead: a new Bundle holding flow_id set to
   * "module.main".
   */
  override fun createEnterInitPassFragment(): Fragment = EnterInitPassFragment().apply {
    arguments = Bundle()
    arguments?.put("flow_id", "module.main")
  }

  override fun createPassResetConfirmFragment(policy: String): Fragment {
    return PassResetConfirmFragment.newInstance(policy)
  }

  override fun createPassResetStepFragment(step: DynamicStep?, login: String, passwordCreationMethod: String?): Fragment {
    return PassResetStepFragment.newInstance(step, login, passwordCreationMethod)
  }

  override fun createPassResetFragment(restoreSettings: String): Fragment {
    return PassResetFragment.newInstance(restoreSettings)
  }

  /**
   * Created with no arguments bundle.
   */
  override fun createPasswordResetSettingsFragment(): Fragment = PasswordResetSettingsFragment()
}
