/*
 * ActivityNavigator that also shows fragments in the container fragmentLayoutId, hiding the
 * fragment found there and replacing it in one transaction.
 */
package com.garratro.android.pdk.flow.navagator

import androidx.fragment.app.Fragment
import com.garratro.android.pdk.flow.ui.FlowActivity

class ActivityWithFragmentNavigator(private val activity: FlowActivity,
    private val fragmentLayoutId: Int) : ActivityNavigator(activity) {

    override fun showFragment(intent: FragmentNavigatorIntent) {
        val fm = activity.supportFragmentManager

        val prevFrag = fm.findFragmentById(fragmentLayoutId)
        // The fragment is created before the duplicate check and needs a public no-argument
        // constructor; a class that is not a Fragment gives null, and then the transaction only
        // hides the previous one.
        val frag = intent.clazz.newInstance() as? Fragment
        // With both flags true and the same class already in the container, it returns before any
        // transaction.
        if (intent.isSaveToBackStackHistory && intent.isCheckDuplicates
            && prevFrag?.javaClass == intent.clazz) {
            return // fragment opened already - do nothing
        }
        frag?.arguments = intent.bundle

        val ft1 = fm.beginTransaction()
        if (prevFrag != null) {
            ft1.hide(prevFrag)
        }
        if (frag != null) {
            ft1.replace(fragmentLayoutId, frag)
        }
        // Nothing is pushed while the manager holds no fragments, so the first fragment shown is
        // never a back stack entry.
        if (intent.isSaveToBackStackHistory && !fm.fragments.isEmpty()) {
            ft1.addToBackStack(intent.clazz.simpleName)
        }
        ft1.commitAllowingStateLoss()
    }
}
