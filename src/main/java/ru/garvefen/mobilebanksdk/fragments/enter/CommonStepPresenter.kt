/*
 * Drives the user-entry steps. It can reset authorisation and restart registration as the first
 * flow step. After login it either runs a follow-up step or lets the view finish the login. All
 * navigation goes through the view's clearBackStack, execute and completeLogin.
 */
package ru.garvefen.mobilebanksdk.fragments.enter

import com.garratro.android.pdk.presenter.interfaces.Callback
import com.garratro.android.pdk.presenter.interfaces.CommonPresenterAbs

import ru.garvefen.mobilebanksdk.BaseBankApplication
import ru.garvefen.mobilebanksdk.flow.FirstViewStepCommandData
import ru.garvefen.mobilebanksdk.flow.PasswordViewStepCommandData
import ru.garvefen.mobilebanksdk.helpers.ModulesManagerHelper
import ru.garvefen.mobilebanksdk.modulity.module.EnterUser

public abstract class CommonStepPresenter<T : StepContract.View>(val view: T) : CommonPresenterAbs(),StepContract.Presenter {

    fun startRegistration() {
        BaseBankApplication.getApp().sdkConfig.loginManager.resetUserAuthorisation()
        // The back stack is cleared and "first.step" is run only when a registration-priority
        // module is found; otherwise only the authorisation reset takes effect.
        val fragment = ModulesManagerHelper.getPrioritizeEnterUser(EnterUser.Priority.REGISTRATION)
        fragment?.let {
            view.clearBackStack()
            view.execute("first.step", FirstViewStepCommandData(EnterUser.Priority.REGISTRATION))
        }
    }

    override fun restart() {
        view.clearBackStack()
        startRegistration()
    }

    open fun completeLogin(password: String?) {
        val onClose = Callback {
            view.hideProgress()
        }


        // An empty password counts as absent for this lookup, yet below it is still wrapped in
        // PasswordViewStepCommandData; only a null password sends null data.
        val fragment = ModulesManagerHelper.getNextAfterLoginOptionFragment(!password.isNullOrEmpty())
        fragment?.let {
            if (password == null) view.execute("after.login.step",null)
            else  view.execute("after.login.step",PasswordViewStepCommandData(password))
            return
        }
        // Reached only when no follow-up fragment exists; the callback hides progress when it is
        // invoked.
        view.completeLogin(onClose)
    }
}
