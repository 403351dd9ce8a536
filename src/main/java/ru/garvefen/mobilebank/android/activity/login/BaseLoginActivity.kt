/*
 * Base screen for the login flow: each creation marks the application as started, ends the current
 * session, loads the subclass's layout and then lets the subclass add its own views. It shows an
 * alert text passed in the intent extras and a warning on rooted devices. It keeps the toolbar's
 * up arrow and the default content in step with the fragment back stack.
 */
package ru.garvefen.mobilebank.android.activity.login

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import androidx.fragment.app.FragmentManager
import com.garratro.android.pdk.flow.navagator.ActivityWithFragmentNavigator
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import ru.garvefen.mobilebank.android.R
import ru.garvefen.mobilebank.android.di.RootCheckerFactory
import ru.garvefen.mobilebanksdk.DI.SessionHolder
import ru.garvefen.mobilebanksdk.activity.common.TabMenuUserActivity
import ru.garvefen.mobilebanksdk.activity.common.ToolBarActivity
import ru.garvefen.mobilebanksdk.errors.AlertManager
import ru.garvefen.mobilebanksdk.utils.listeners.OpenFragmentListener
import ru.garvefen.mobilebanksdk.utils.put

abstract class BaseLoginActivity : ToolBarActivity(), FragmentManager.OnBackStackChangedListener,
    OpenFragmentListener, TabMenuUserActivity {
    /**
     * A new navigator bound to content_frame is built on every access of this property.
     */
    override val navigator: ActivityWithFragmentNavigator
        get() = ActivityWithFragmentNavigator(this, R.id.content_frame)

    /**
     * Supplied by each subclass and passed to setContentView during onCreate.
     */
    protected abstract val layoutId: Int

    override fun onCreate(savedInstanceState: Bundle?) {
        // Set before super.onCreate, so anything the superclass's onCreate reads from
        // sessionHolder already sees the flag set.
        sessionHolder.setApplicationStarted(true)
        super.onCreate(savedInstanceState)
        // Runs on every creation, recreation included, so reaching this screen ends the session
        // held by sessionHolder.
        sessionHolder.endSession()
        SessionHolder.getInstance().isFirstEntry = false
        setContentView(layoutId)
        // Without this registration onBackStackChanged is never called, and neither the up arrow
        // nor the default content would follow the stack.
        supportFragmentManager.addOnBackStackChangedListener(this)
        supportActionBar?.setDisplayHomeAsUpEnabled(false)
        // Called after setContentView so that subclasses can look up views in the layout, as
        // LoginActivity does for view_menu.
        initAdditionalView()

        // Show an alert text passed in the intent extras
        val extras = intent.extras
        if (extras != null) {
            val alertText = extras.getString(EXTRA_KEY_ALERT_TEXT)
            // TextUtils.isEmpty treats a missing alert_text the same as an empty one, so no alert
            // is built in either case.
            if (!TextUtils.isEmpty(alertText)) {
                AlertManager(this).buildAlert(alertText)
            }
        }
        // The check runs on each creation, recreation included, and only shows an alert.
        if (RootCheckerFactory.getRootChecker().checkDeviceRooted()) {
            BaseLoginActivity.showRootedDeviceDialog(this)
        }
    }

    override fun onBackStackChanged() {
        supportActionBar?.setDisplayHomeAsUpEnabled(
            supportFragmentManager.backStackEntryCount > 0
        )
        // An empty stack brings back the subclass's default content, and the up arrow has already
        // been hidden by the line above.
        if (supportFragmentManager.backStackEntryCount == 0) {
            openDefaultTab()
        }
    }

    protected open fun initAdditionalView() {}

    private fun checkPlayServices(): Boolean {
        val apiAvailability = GoogleApiAvailability.getInstance()
        val resultCode = apiAvailability.isGooglePlayServicesAvailable(this)
        if (resultCode != ConnectionResult.SUCCESS) {
            if (apiAvailability.isUserResolvableError(resultCode)) {
                apiAvailability.getErrorDialog(
                    this,
                    resultCode,
                    PLAY_SERVICES_RESOLUTION_REQUEST
                )?.show()
            }
            return false
        }
        return true
    }

    override fun openFragment(fragment: androidx.fragment.app.Fragment, titleId: Int) {
        setTitle(titleId)
        openFragment(fragment)
    }

    override fun openFragment(fragment: androidx.fragment.app.Fragment) {
        val tag = fragment.javaClass.name
        // Only the fragment's class name reaches execute, as the tag, with null as the second
        // argument.
        execute(tag, null)
    }

    companion object {
        private const val PLAY_SERVICES_RESOLUTION_REQUEST = 9000
        private const val EXTRA_KEY_ALERT_TEXT = "alert_text"

        /**
         * Pairs with onCreate: an activity started with this bundle as its extras shows alertTest
         * as an alert.
         */
        fun createBundle(alertTest: String): Bundle {
            return Bundle().put(EXTRA_KEY_ALERT_TEXT, alertTest)
        }

        /**
         * Static so that other code can show the warning with just a Context; a null context does
         * nothing.
         */
        fun showRootedDeviceDialog(context: Context?) {
            if (context != null) {
                AlertManager(context).buildAlert(R.string.rooted_device_detected)
            }
        }
    }
}
