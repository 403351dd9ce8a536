/*
 * Routes the main module's navigation commands either to activity launches or to fragment
 * displays. execute tries executeActivity first and falls back to executeFragment only when the
 * command id is not a known activity id. Fragment commands cover the first step, the after-login
 * step, and any command id that names a Fragment subclass. It also supplies the login activity
 * class to other code.
 */
package ru.garvefen.mobilebank.android.flow

import android.content.Intent
import android.os.Bundle
import android.svat.garratro.com.modulesplash.SplashActivity
import androidx.fragment.app.Fragment
import com.garratro.android.pdk.flow.CommandData
import com.garratro.android.pdk.flow.FlowState
import com.garratro.android.pdk.flow.navagator.ActivityNavigatorIntent
import com.garratro.android.pdk.flow.navagator.FragmentNavigatorIntent
import java.io.Serializable
import ru.garvefen.mobilebank.android.activity.login.BaseLoginActivity
import ru.garvefen.mobilebank.android.activity.login.LoginActivity
import ru.garvefen.mobilebank.android.di.MainActivityFactory
import ru.garvefen.mobilebanksdk.flow.EndSessionCommandData
import ru.garvefen.mobilebanksdk.flow.FirstStepFlow
import ru.garvefen.mobilebanksdk.flow.LoginActivityClassProvider
import ru.garvefen.mobilebanksdk.flow.PasswordViewStepCommandData
import ru.garvefen.mobilebanksdk.helpers.ModulesManagerHelper

open class MainFlow : FirstStepFlow("module.main"), LoginActivityClassProvider {

    override fun execute(commandId: String, commandData: CommandData?, state: FlowState?) {
        if (executeActivity(commandId, commandData)) {
            return
        }
        executeFragment(commandId, commandData)
    }

    //region Activity
    protected open fun executeActivity(commandId: String, commandData: CommandData?): Boolean {
        // Together these flags start the activity in a fresh task and clear the existing one; the
        // plain activity.login case leaves them out.
        val commons = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        val intent = when (commandId) {
            "activity.main", "activity.main.newtask" -> {
                val mainActivityClass = MainActivityFactory.getMainActivityClass()
                ActivityNavigatorIntent(mainActivityClass, null, commons)
            }
            "activity.login.newtask" -> {
                // Alert text reaches login only when the command data is EndSessionCommandData
                // with a non-null alertTest; otherwise no extras are passed.
                val ended = (commandData as? EndSessionCommandData)?.alertTest
                val extras = if (ended != null) BaseLoginActivity.createBundle(ended) else null
                ActivityNavigatorIntent(loginActivityClass, extras, commons)
            }
            "activity.splash" -> {
                ActivityNavigatorIntent(SplashActivity::class.java, null, commons)
            }
            "activity.login" -> {
                ActivityNavigatorIntent(loginActivityClass, null)
            }
            else -> return false
        }
        navigator.startActivity(intent)
        return true
    }
    //endregion

    //region Fragment
    protected open fun executeFragment(commandId: String, data: CommandData?): Boolean {
        val fragmentIntent = if (commandId == "first.step") {
            // If createFirstStepIntent yields null, the command is reported as not handled.
            createFirstStepIntent(data) ?: return false
        } else if (commandId == "after.login.step") {
            val password = (data as? PasswordViewStepCommandData)?.password
            // The helper is told whether a non-empty password was supplied, and a null result
            // leaves the command unhandled.
            val afterLoginFragment = ModulesManagerHelper.getNextAfterLoginOptionFragment(!password.isNullOrEmpty()) ?: return false
            FragmentNavigatorIntent(afterLoginFragment).apply(false, true)
        } else {
            // Any other command id is treated as a fully qualified class name; a missing class, or
            // a class that is not a Fragment, makes the method return false.
            val fragmentClass = try {
                Class.forName(commandId)
            } catch (e: Exception) {
                null
            } ?: return false
            if (!Fragment::class.java.isAssignableFrom(fragmentClass)) {
                return false
            }
            FragmentNavigatorIntent(fragmentClass.asSubclass(Fragment::class.java)).apply(false, true)
        }
        val args = Bundle()
        // Only the after-login step carries the password, under the key password; every other
        // command gets an empty Bundle.
        if (data is PasswordViewStepCommandData && commandId == "after.login.step") {
            args.putSerializable("password", data.password as Serializable?)
        }
        fragmentIntent.apply(args)
        navigator.showFragment(fragmentIntent)
        return true
    }
    //endregion

    override val loginActivityClass: Class<*>
        get() = LoginActivity::class.java

}
