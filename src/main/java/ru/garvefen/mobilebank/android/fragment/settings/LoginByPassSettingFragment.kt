/*
 * Lets the user turn login by pass on or off with one switch backed by SharedPreferencesHelper.
 * The switch is set from the stored flag before the listener is attached, so loading the value
 * does not save it again. Each later toggle goes through changeActivation, which refuses to turn
 * the method off when it is the last active login method.
 */
package ru.garvefen.mobilebank.android.fragment.settings

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import ru.garvefen.mobilebank.android.R
import ru.garvefen.mobilebank.android.modulity.module.LoginByPassEnterMethodActivationChecker
import ru.garvefen.mobilebanksdk.commonview.CommonMBFragment
import ru.garvefen.mobilebanksdk.helpers.ModulesManagerHelper
import ru.garvefen.mobilebanksdk.helpers.SharedPreferencesHelper
import ru.garvefen.mobilebanksdk.ui.views.CustomSwitch

class LoginByPassSettingFragment : CommonMBFragment() {

  private lateinit var switchLoginByPass: CustomSwitch

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View? {
    return inflater.inflate(R.layout.fragment_login_by_pass_setting, container, false)
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)

    setTitle(R.string.settings_title_login_by_pass)

    bindView(view)
    switchLoginByPass.setCheckedProgrammatically(SharedPreferencesHelper.isLoginByPassEnabled())
    switchLoginByPass.setOnCheckedChangeListener { _, isChecked -> changeActivation(isChecked) }
  }

  private fun bindView(view: View) {
    switchLoginByPass = view.findViewById(R.id.switch_login_by_pass)
  }

  private fun changeActivation(isChecked: Boolean) {
    if (!isChecked) {
      val hasMoreActiveMethods =
        ModulesManagerHelper.checkLoginMethodAtLeastOneActive(LoginByPassEnterMethodActivationChecker::class.java)
      // Only an explicit false blocks the change: the switch is turned back on, an error is shown
      // and nothing is stored. A null result lets the change through and saves it.
      if (hasMoreActiveMethods != null && !hasMoreActiveMethods) {
        switchLoginByPass.setCheckedProgrammatically(true)
        showErrorMessage(R.string.error_one_login_method)
        return
      }
    }
    SharedPreferencesHelper.setLoginByPassEnabled(isChecked)
  }
}
